/*
 * Application for the hybrid build. onCreate publishes the instance before the parent's startup
 * runs. init sends Logger output to logcat, and initUM enables push and saves the registration id.
 * The new-version flag lives only in memory and is reached through getInstance.
 */
package com.sytarex.android.dsm.app;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.sytarex.android.dsm.constant.MessageConstant;
import com.sytarex.android.dsm.constant.SpConstant;
import com.sytarex.android.dsm.util.EventBusUtil;
import com.sytarex.android.dsm.util.SpUtil;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * 混合版的 Application：在 BaseApp 的初始化之上，提供日志、友盟推送注册和新版本标记。
 */
public class BaseApplication extends BaseApp {

    private static BaseApplication instance;

    /*"1" 表示服务器有新版本*/
    private String hasNewApp = "0";

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate so code run by the parent's startup can already call
        // getInstance.
        instance = this;
        super.onCreate();
    }

    public void init() {
        // Clearing the adapters first means a second init call does not print every log line
        // twice.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    /*注册友盟推送，拿到设备标识后通知启动页*/
    public void initUM() {
        PushAgent.getInstance(this).enable(new IUmengRegisterCallback() {
            @Override
            public void onRegistered(String registrationId) {
                // The id is saved before the event is posted, so a subscriber reacting to
                // UM_REGISTER can read it from SpUtil.
                SpUtil.putStr(SpConstant.UMENG_PUSH_TOKEN, registrationId);
                EventBusUtil.post(MessageConstant.UM_REGISTER);
            }
        });
    }

    public String getHasNewApp() {
        return hasNewApp;
    }

    public void setHasNewApp(String hasNewApp) {
        this.hasNewApp = hasNewApp;
    }
}
