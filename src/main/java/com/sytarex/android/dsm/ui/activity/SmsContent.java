package com.sytarex.android.dsm.ui.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import com.sytarex.android.dsm.utils.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *	监听相应改变信息
 */
public class SmsContent extends ContentObserver {

	private Context activity = null;
	private EditText verifyText = null;
	// 定义数据字典
	public static final String SMS_URI_INBOX = "content://sms/inbox";
	private String TAG = getClass().getCanonicalName();
	final String SMS_URI_ALL;
	final String SMS_URI_SEND;
	final String SMS_URI_DRAFT;
	Cursor cursor = null;
	
	
	public SmsContent(Context act, Handler handler, EditText ed) {
		super(handler);
		SMS_URI_ALL = "content://sms/";
		SMS_URI_SEND = "content://sms/sent";
		SMS_URI_DRAFT = "content://sms/draft";
		activity = act;
		verifyText = ed;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

	}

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

	public String getCode() {
		ContentResolver cr = activity.getContentResolver();

		Uri uri = Uri.parse(SMS_URI_ALL);

		Cursor cur = null;
		
		try
        {
			LogUtils.e(TAG, "**** 没有符合查询的条件 --- 异11111*****");
			cur = cr.query(uri, 
					new String[] { "_id", "address", "body", "read" }, 
					"address=?", new String[] { "10690000" }, "date desc");
        }catch(Exception e){
        	LogUtils.e(TAG, "**** 没有符合查询的条件 --- 异常  *****");  
        }
		if (cur == null) {
			LogUtils.e(TAG, "**** 没有符合查询的条件 *****");
		} else {
			LogUtils.e(TAG, "**** 没有符合查询的条件 *** 4444 **： " + cur.getCount());

			if (cur.moveToFirst()) {
				int phoneNumberColumn = cur.getColumnIndex("address");// 手机号
				int smsbodyColumn = cur.getColumnIndex("body");// 短信内容

				String phoneNumber = cur.getString(phoneNumberColumn);
				String smsbody = cur.getString(smsbodyColumn);

				LogUtils.e(TAG, "*** phoneNumber： " + phoneNumber);
				
				return getyzm(smsbody, 6);
			}
		}
		return null;
	}

}
