/*
 * Tagged Event subtype carrying a short array payload, handed to Event's constructor.
 */
package com.kl.common_base.event;

public class WaveDataEvent extends Event<short[]> {
    public WaveDataEvent(String tag, short[] data) {
        super(tag, data);
    }
}
