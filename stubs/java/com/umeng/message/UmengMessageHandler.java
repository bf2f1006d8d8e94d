/* Stand-in for the push SDK's message handler (see PushAgent): builds the message's notification. */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public void handleMessage(Context context, UMessage msg) {
        getNotification(context, msg);
    }

    public Notification getNotification(Context context, UMessage msg) {
        return new Notification.Builder(context).setContentTitle(msg.title).setContentText(msg.text).build();
    }
}
