/*
 * Tagged Event subtype carrying a Boolean payload, forwarded to Event unchanged.
 */
package com.kl.common_base.event;

public class MineBarChangeEvent extends Event<Boolean> {
    public MineBarChangeEvent(String tag, Boolean data) {
        super(tag, data);
    }
}
