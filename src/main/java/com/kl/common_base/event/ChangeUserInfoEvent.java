/*
 * Extends the raw Event type and supplies only a tag, with no payload.
 */
package com.kl.common_base.event;

public class ChangeUserInfoEvent extends Event {
    public ChangeUserInfoEvent(String tag) {
        super(tag);
    }
}
