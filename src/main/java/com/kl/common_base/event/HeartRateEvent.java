/*
 * Tagged Event subtype with an Integer payload, both handed to Event's constructor.
 */
package com.kl.common_base.event;

public class HeartRateEvent extends Event<Integer> {
    public HeartRateEvent(String tag, Integer data) {
        super(tag, data);
    }
}
