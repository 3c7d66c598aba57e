/*
 * Wraps the default EventBus. register and unregister each check the current registration first,
 * so a repeated call is skipped.
 */
package com.kl.common_base.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unRegister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static boolean isRegister(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public static void sendEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void sendStickyEvent(Object event) {
        // A sticky event stays with the bus after posting, so a subscriber that registers later
        // still receives the latest one of its type.
        EventBus.getDefault().postSticky(event);
    }
}
