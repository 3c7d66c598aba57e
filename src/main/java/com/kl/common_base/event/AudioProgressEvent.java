/*
 * Event subtype that pairs a string tag with an Integer payload and forwards both to Event's
 * constructor.
 */
package com.kl.common_base.event;

public class AudioProgressEvent extends Event<Integer> {

    public AudioProgressEvent(String tag, Integer data) {
        super(tag, data);
    }
}
