/*
 * Each start command calls onAppStart on the push agent. START_STICKY asks the system to re-create
 * the service after it is killed, and binding is not supported.
 */
package com.sytarex.android.dsm.service.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.umeng.message.PushAgent;

/**
 * 推送后台服务：应用启动时开启，保持友盟推送在后台运行。
 */
public class PushService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PushAgent.getInstance(this).onAppStart();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
