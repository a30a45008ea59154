/*
 * Wraps greenrobot's default EventBus so that registering or unregistering the same object twice
 * does no harm; posting goes straight through.
 */
package com.tl.commonlibrary.event;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 工具类
 */

public class EventBusUtil {

    /**
     * 注册事件（未注册时）
     */
    public static void register(Object obj){
        // The isRegistered check matters because EventBus.register throws an EventBusException for
        // a subscriber that is already registered.
        if(!EventBus.getDefault().isRegistered(obj)){
            EventBus.getDefault().register(obj);
        }
    }

    /**
     * 取消注册事件（已注册时）
     */
    public static void unregister(Object obj){
        if (EventBus.getDefault().isRegistered(obj)){
            EventBus.getDefault().unregister(obj);
        }
    }

    /**
     * 发送事件
     */
    public static void post(Object obj){
        EventBus.getDefault().post(obj);
    }
}
