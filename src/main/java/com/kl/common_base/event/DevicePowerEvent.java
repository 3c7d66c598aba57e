/*
 * Tagged Event subtype whose payload is an Integer, passed straight to Event.
 */
package com.kl.common_base.event;

public class DevicePowerEvent extends Event<Integer> {
    public DevicePowerEvent(String tag, Integer data) {
        super(tag, data);
    }
}
