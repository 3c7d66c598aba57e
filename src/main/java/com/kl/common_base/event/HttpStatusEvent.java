/*
 * Event with an Integer payload and no tag, built through Event's data-only constructor.
 */
package com.kl.common_base.event;

public class HttpStatusEvent extends Event<Integer> {
    public HttpStatusEvent(Integer data) {
        super(data);
    }
}
