/*
 * Registers one SmsReciver for incoming SMS broadcasts, but only when started with the SMS_CODE
 * extra set to true. It unregisters that receiver on destroy. After a sticky restart with a null
 * intent, the service runs but registers nothing.
 */
package com.sytarex.android.dsm.service.code;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.sytarex.android.dsm.ui.activity.SmsReciver;

/**
 * 学员登录后在后台接收驾校发来的验证码短信，由 SmsReciver 提交给服务器；退出登录时停止。
 */
public class GetCodeService extends Service {
	private SmsReciver mReceiver;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The null check on mReceiver stops repeated start commands from registering a second
		// receiver.
		if (mReceiver == null && intent != null && intent.getBooleanExtra("SMS_CODE", false)) {
			mReceiver = new SmsReciver();
			registerReceiver(mReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
