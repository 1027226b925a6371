/*
 * Static wrappers around the default greenrobot EventBus, so every caller registers, posts and
 * unregisters on the same bus. Posts are wrapped in an EventMessage carrying a code, a text and an
 * optional parameter map.
 */
package com.elnerel.poetry.event;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * EventBus帮助类
 */
public class EventBusHelper {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public static void post(int code, String msg) {
        // The two-argument form sends the message with a null parameter map.
        post(code, msg, null);
    }

    public static void post(int code, String msg, Map<String, Object> params) {
        EventBus.getDefault().post(new EventMessage(code, msg, params));
    }

    /**
     * 移除粘性事件
     */
    public static void removeAllStickyEvents(Object subscriber) {
        // Clears every sticky event held by the default bus.
        EventBus.getDefault().removeAllStickyEvents();
    }
}
