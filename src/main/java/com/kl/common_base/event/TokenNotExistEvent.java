/*
 * Extends the raw Event type and passes only a tag, carrying no data.
 */
package com.kl.common_base.event;

public class TokenNotExistEvent extends Event {
    public TokenNotExistEvent(String tag) {
        super(tag);
    }
}
