/*
 * Tagged Event subtype whose payload is a Boolean, passed straight to Event.
 */
package com.kl.common_base.event;

public class DeviceDisconnectedEvent extends Event<Boolean> {
    public DeviceDisconnectedEvent(String tag, Boolean data) {
        super(tag, data);
    }
}
