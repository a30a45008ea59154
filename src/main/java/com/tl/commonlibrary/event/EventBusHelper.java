package com.tl.commonlibrary.event;

import org.greenrobot.eventbus.c;

public class EventBusHelper {

    public static void register(Object o) {
        if (!c.a().b(o)) {
            c.a().a(o);
        }
    }

    public static void unregister(Object o) {
        if (c.a().b(o)) {
            c.a().c(o);
        }
    }

    public static void post(Object event) {
        c.a().d(event);
    }
}
