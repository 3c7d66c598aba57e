/*
 * Event subtype carrying a Boolean payload with a tag, both forwarded unchanged to Event.
 */
package com.kl.common_base.event;

public class BindEvent extends Event<Boolean> {
    public BindEvent(String tag, Boolean data) {
        super(tag, data);
    }
}
