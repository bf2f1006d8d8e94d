/*
 * Sends error and info messages to Android's Log. String.valueOf turns a null message into the
 * text "null".
 */
package com.sytarex.android.dsm.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
