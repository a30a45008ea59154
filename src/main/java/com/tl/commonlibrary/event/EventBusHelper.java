/*
 * Wraps the default EventBus instance so callers never touch it directly.
 */
package com.tl.commonlibrary.event;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    public static void register(Object o) {
        // The registration check makes a repeated register call a no-op.
        if (!EventBus.getDefault().isRegistered(o)) {
            EventBus.getDefault().register(o);
        }
    }

    public static void unregister(Object o) {
        // Unregistering an object that was never registered does nothing.
        if (EventBus.getDefault().isRegistered(o)) {
            EventBus.getDefault().unregister(o);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
