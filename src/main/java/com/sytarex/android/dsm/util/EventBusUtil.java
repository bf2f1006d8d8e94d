/*
 * Wraps an id and optional data into a MessageEvent and posts it on the default EventBus. The
 * one-argument form posts with null data.
 */
package com.sytarex.android.dsm.util;

import com.sytarex.android.dsm.entity.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/***
 * description ：发送页面间的事件
 */
public class EventBusUtil {

    public static void post(String id) {
        post(id, null);
    }

    public static void post(String id, Object data) {
        EventBus.getDefault().post(new MessageEvent(id, data));
    }
}
