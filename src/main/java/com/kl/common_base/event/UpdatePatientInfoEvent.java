/*
 * Typed on Integer but built only through Event's no-argument constructor, so it passes neither a
 * tag nor a payload.
 */
package com.kl.common_base.event;

public class UpdatePatientInfoEvent extends Event<Integer> {

    public UpdatePatientInfoEvent() {
        super();
    }
}
