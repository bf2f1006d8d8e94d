package com.sytarex.android.dsm.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.mode.CoachYuyueEnsure;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听广播
 */
public class SmsReciver extends BroadcastReceiver {
	private String TAG = getClass().getCanonicalName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			/**
			 * pdus为 android内置短信参数 identifier 通过pdus可以获得接收到的所有短信消息
			 */
			Object[] smsObj = (Object[]) bundle.get("pdus");
			for (Object object : smsObj) {
				/** 获得接收到的每条短信 ***/
				SmsMessage sms = SmsMessage.createFromPdu((byte[]) object);
				if (sms.getOriginatingAddress().equals("10690000")) {
					// 获得短信中的验证码
					String code = getyzm(sms.getMessageBody(), 6);
					if (code != null)
						sendCode(context, code);
				}
			}
		}

	}

	/**
	 * 发送验证码给服务器
	 * 
	 * @param context
	 * @param code
	 */
	private void sendCode(Context context, String code) {
		SharedPreferences sp = context.getSharedPreferences("studentArg",
				Context.MODE_PRIVATE);
		
		String mDm = sp.getString("dm", "");
		String mKey = sp.getString("key", "");
		String id_number = sp.getString("id_number", "");

		String url = "https://api.example/index.php/jxgl/AppStu/App/method/code" + "/dm/" + mDm + "/key/"
				+ mKey + "/id_number/" + id_number + "/code/" + code;
		// the key and the code are left out of the log
		LogUtils.e("Code", url.substring(0, url.indexOf("/key/")));
		HTTPUtils.get(context, url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				 CoachYuyueEnsure mCoachYuyueEnsure = GsonUtils.parseJSON(response,
				 CoachYuyueEnsure.class);

			}

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	/**
	 * 从短信内容中提取指定长度的验证码
	 * 
	 * @param body
	 * @param YZMLENGTH
	 * @return
	 */
	public static String getyzm(String body, int YZMLENGTH) {
		// 匹配模式
		Pattern pattern = Pattern
				.compile("(?<![a-zA-Z0-9])([a-zA-Z0-9]{" + YZMLENGTH
						+ "})(?![a-zA-Z0-9])");

		Matcher matcher = pattern.matcher(body);
		if (matcher.find()) {
			return matcher.group(0);
		}
		return null;
	}
}
