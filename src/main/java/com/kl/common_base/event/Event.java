package com.kl.common_base.event;

/**
 * Base of every EventBus event: an optional tag (a label only; subscribers pick events by class)
 * and an optional payload.
 */
public class Event<T> {

    private String tag;
    private T data;

    public Event() {
    }

    public Event(String tag) {
        this.tag = tag;
    }

    public Event(T data) {
        this.data = data;
    }

    public Event(String tag, T data) {
        this.tag = tag;
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
