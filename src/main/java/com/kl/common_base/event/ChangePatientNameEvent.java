/*
 * Tagged Event with a Boolean payload; the primitive boolean argument is autoboxed when passed up.
 */
package com.kl.common_base.event;

public class ChangePatientNameEvent extends Event<Boolean> {
    public ChangePatientNameEvent(String tag, boolean data) {
        super(tag, data);
    }
}
