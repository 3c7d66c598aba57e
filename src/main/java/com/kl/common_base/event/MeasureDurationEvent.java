/*
 * Typed on Long, but its only constructor passes a tag and no payload.
 */
package com.kl.common_base.event;

public class MeasureDurationEvent extends Event<Long> {
    public MeasureDurationEvent(String tag) {
        super(tag);
    }
}
