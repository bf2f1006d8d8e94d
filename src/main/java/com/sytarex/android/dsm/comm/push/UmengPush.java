/*
 * Runs push registration with the push SDK as a two-step sequence. Each registration first
 * disables the agent, and the unregister callback then calls registerPushAgent again. That second
 * call enables the agent with the register callback, installs the message and click handlers and
 * stores any registration ID through Business. A 20-second repeating timer re-runs registration
 * until the register callback reports a non-empty ID. Incoming notifications go to the Push
 * listener and out as a dialog broadcast, and taps open the news screen with coach or student
 * arguments read from shared preferences.
 */
package com.sytarex.android.dsm.comm.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.sytarex.android.dsm.business.Business;
import com.sytarex.android.dsm.ui.activity.CoachMyNewsActivity;
import com.sytarex.android.dsm.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class UmengPush {

	private static String TAG = "com.xingzheng.android.future.comm.push.UmengPush";

	/**
	 * True between the disable step and the enable step; it decides which half of
	 * registerPushAgent runs and whether onUnregistered starts registration again.
	 */
	private static Boolean mIsWaitBind = false; // 等待绑定，接收反注册回调用，反注册后再注册Push
	private static boolean mIsRegisterReback = false; // 用于返回注册是否成功

	private static Timer timer;
	private static TimerTask task = new TimerTask() {

		@Override
		public void run() {
			// 发起handler操作
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	private static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				LogUtils.e(TAG, "**** 用定时器去判断是否有回调成功: "
						+ mIsRegisterReback);
				// Until a callback succeeds, the whole disable-then-enable sequence is repeated;
				// after one succeeds, the timer and task stop and the flag is reset to false.
				if (!mIsRegisterReback) {
					registerPushAgent();
				} else {
					if (task != null) {
						task.cancel();
					}
					if (timer != null) {
						timer.cancel();
					}
					mIsRegisterReback = false;
				}
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	// 注册
	private static IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

		@Override
		public void onRegistered(String registrationId) {
			Log.e(TAG, "onRegistered:" + registrationId);
			// Only a non-empty ID marks success and is saved, but Push is told it is bound in
			// either case.
			if (!StringUtils.isEmpty(registrationId)) {
				mIsRegisterReback = true;
				Business.getInstance().setPushDevID(registrationId);
			}
			Push.onBind(registrationId);
		}
	};

	// 反注册
	private static IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {

		@Override
		public void onUnregistered(String registrationId) {
			Log.e(TAG, "onUnregistered:" + registrationId + " mIsWaitBind: "
					+ mIsWaitBind);

			// Only an unregister started by registerPushAgent goes on into registration;
			// unregisterPushAgent clears mIsWaitBind first, so its callback stops here.
			if (mIsWaitBind) {
				if (Push.isRegister()) {
					Push.onUnbind();
				}
				registerPushAgent();
			}
		}
	};

	// 消息处理
	private static UmengMessageHandler messageHandler = new UmengMessageHandler() {

		@Override
		public void dealWithCustomMessage(final Context context,
				final UMessage msg) {
		}

		@Override
		public void handleMessage(Context context, UMessage msg) {
			super.handleMessage(context, msg);
		}

		/**
		 * 该方法用于生成自定义的推送通知如Notification等
		 */
		@Override
		public Notification getNotification(Context context, UMessage msg) {
			// Runs for each notification the SDK builds. The custom data goes to the Push
			// listener, and the title and text go out in a show_dialog broadcast before the
			// default notification is returned.
			Log.e(TAG, "dealWithCustomMessage:" + msg.custom);
			Push.onMessage(msg.custom);

			Intent intent = new Intent();
			intent.setAction("show_dialog");
			intent.putExtra("title", msg.title);
			intent.putExtra("text", msg.text);
			context.sendBroadcast(intent);
			return super.getNotification(context, msg);
		}
	};

	// 点击处理 （先判断为coach 还是 student， coach|dm|coachid|0, student|dm|coachid|1）
	private static UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

		@Override
		public void launchApp(Context context, UMessage msg) {
			Log.e(TAG, "dealWithCustomMessage:" + msg);
			// The role is the last character of custom, for example "coach|dm|coachid|0" gives
			// "0". An empty or absent custom, like other endings, opens nothing.
			String role = TextUtils.isEmpty(msg.custom) ? "" : msg.custom.substring(msg.custom.length() - 1, msg.custom.length());
			//教练角色
			if(role.equals("0")){
				CoachMessage(context);
			}
			//学员角色
			else if(role.equals("1")){
				StudentMessage(context);
			}
		}

		@Override
		public void openActivity(Context context, UMessage msg) {
			// Every open-activity action goes to the coach screen, whatever the custom data holds.
			CoachMessage(context);
		}
	};
	
	//教练消息跳转处理
	private static void CoachMessage(Context context) {
		Intent intent_coach = new Intent(context,CoachMyNewsActivity.class);
		// Needed because the context passed in need not be an Activity. Missing preferences below
		// become empty strings, so push_msg_type can be "||0".
		intent_coach.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//设置标志位
		SharedPreferences sp_coach = context.getSharedPreferences("coachArg", Context.MODE_PRIVATE);
		//取出的参数可能为空
		String mDm_coa = sp_coach.getString("dm", "");
		String mCoachid = sp_coach.getString("coachid", "");
		String mKey_coach = sp_coach.getString("key", "");
		intent_coach.putExtra("push_msg_type", mDm_coa+"|"+mCoachid+"|0");
		intent_coach.putExtra("mKey", mKey_coach);
		context.startActivity(intent_coach);
	}
	
	//学员消息跳转处理
	private static void StudentMessage(Context context) {
		Intent intent_stu = new Intent(context,CoachMyNewsActivity.class);
		SharedPreferences sp_stu = context.getSharedPreferences("studentArg", Context.MODE_PRIVATE);
		intent_stu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//设置标志位
		String mDm_stu = sp_stu.getString("dm", "");
		String mStuid = sp_stu.getString("stuid", "");
		String mKey_stu = sp_stu.getString("key", "");
		intent_stu.putExtra("push_msg_type", mDm_stu+"|"+mStuid+"|1");
		intent_stu.putExtra("mKey", mKey_stu);
		context.startActivity(intent_stu);
	}

	/* 友盟注册 */
	public static void registerPushAgent() {
		Log.e(TAG, "registerPushAgent");
		if (!mIsRegisterReback) {
			// 用于验证registerPush是否有回调成功
			if (timer == null) {
				timer = new Timer();
				timer.schedule(task, 1000 * 20, 1000 * 20);
			}
		} else {
			if (task != null) {
				task.cancel();
			}
			if (timer != null) {
				timer.cancel();
			}
		}
		PushAgent mPushAgent = PushAgent.getInstance(Push.mContext);
		// 未等待绑定时先反注册
		if (!mIsWaitBind) {
			Log.e(TAG, "---- 友盟反注册 ----");
			mIsWaitBind = true;
			mPushAgent.disable(mUnregisterCallback);
		} else {
			// 反注册回调
			mIsWaitBind = false;
			mPushAgent.enable(mRegisterCallback);

			mPushAgent.setMessageHandler(messageHandler);
			mPushAgent.setNotificationClickHandler(notificationClickHandler);

			// 应用统计
			mPushAgent.onAppStart();

			String deviceToken = mPushAgent.getRegistrationId();
			// An ID the agent already holds is stored at once instead of waiting for onRegistered.
			if (!StringUtils.isEmpty(deviceToken)) {
				Log.e(TAG, "registerPushAgent ok, id:" + deviceToken);
				Business.getInstance().setPushDevID(deviceToken);
			}
		}
	}

	/* 友盟反注册 */
	public static void unregisterPushAgent() {
		Log.e(TAG, "unregisterPushAgent");
		if (Push.isRegister()) {
			Push.onUnbind();
		}
		PushAgent mPushAgent = PushAgent.getInstance(Push.mContext);
		if (mPushAgent.isRegistered()) {
			// Clearing mIsWaitBind makes the unregister callback end without registering again.
			mIsWaitBind = false;
			mPushAgent.disable(mUnregisterCallback);
		}
	}

}
