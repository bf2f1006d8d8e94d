/*
 * Tracks whether push registration is bound and holds a single message listener, and forwards
 * register and unregister calls to UmengPush only when that state allows it. UmengPush callbacks
 * change the state through onBind and onUnbind. initPushAgent must run first, because UmengPush
 * reads the context stored here.
 */
package com.sytarex.android.dsm.comm.push;

import android.content.Context;

import com.sytarex.android.dsm.ui.listener.OnPushMesListener;

public class Push {
	public static final String MESSAGE = "message";
	public static final String BIND = "bind";
	public static final String UNBIND = "unbind";

	private static String TAG = "com.xingzheng.android.future.comm.push.Push";

	public static Context mContext; // 上下文
	private static boolean mIsBinded = false; // 是否绑定推送
	private static long mTimeInterval = 30 * 60 * 1000; // 30分钟的时间间隔
	private static OnPushMesListener mListener;
	
	public static void initPushAgent(Context context) {
		mContext = context;
		mIsBinded = false;
		registerPushAgent();
	}

	public static void closePushAgent() {
		if (mIsBinded) {
			unregisterPushAgent();
		}
	}

	public static void registerPushAgent() {
		if (!mIsBinded) {
			UmengPush.registerPushAgent();
		}
	}

	public static void unregisterPushAgent() {
		if (mIsBinded) {
			mIsBinded = false;
			UmengPush.unregisterPushAgent();
		}
	}

	public static Boolean isRegister() {
		return mIsBinded;
	}

	public static void onBind(String deviceToken) {
		mIsBinded = true;
	}

	public static void onUnbind() {
		mIsBinded = false;
	}

	public static void onMessage(String message) {
		if(mListener != null){
			mListener.OnPushMes(true, message);
		}
	}
	
	/**处理注册的时间间隔**/
	public static void dealRegister(long curTime, long lastTime) {
		long timeInterval = curTime - lastTime;
		if(lastTime != 0 && (timeInterval > mTimeInterval)){
			UmengPush.registerPushAgent();
		}
	}
	/**注册监听器**/
	public static void setPushListener(OnPushMesListener listener) {
		mListener = listener;
	}
}
