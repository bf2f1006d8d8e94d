/*
 * Stand-in for the push service's client (Umeng push SDK): no push server can be had here.
 * Registering answers at once, on the main thread, with a device token made on this device;
 * deliver(...) hands a message to the handlers the app set, as an arriving push would.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private String registrationId = "";
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setMuteDurationSeconds(int seconds) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void enable() {
        enable(null);
    }

    public void enable(final IUmengRegisterCallback callback) {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onRegistered(registrationId);
                }
            }
        });
    }

    public void disable(final IUmengUnregisterCallback callback) {
        final String old = registrationId;
        registrationId = "";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onUnregistered(old);
                }
            }
        });
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    public void onAppStart() {
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public boolean isRegistered() {
        return !registrationId.isEmpty();
    }

    /** A push message arrives: the handler builds its notification; clicked, the click handler opens the app. */
    public void deliver(UMessage message, boolean clicked) {
        messageHandler.handleMessage(context, message);
        if (clicked) {
            clickHandler.launchApp(context, message);
        }
    }
}
