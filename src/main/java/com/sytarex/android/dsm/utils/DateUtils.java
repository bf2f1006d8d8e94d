/*
 * Formats timestamps given in seconds as text in several patterns, and parses a date picker's
 * yyyy-M-d text back to seconds. Each call builds its own SimpleDateFormat in the default time
 * zone, so no formatter object is shared between calls or threads.
 */
package com.sytarex.android.dsm.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：服务器时间戳以秒为单位
 */
public class DateUtils {

	private static String format(String pattern, long seconds) {
		// Seconds times 1000 gives the milliseconds Date expects; for example, 86400 becomes
		// 86400000, one day after the epoch.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
	}

	/** yyyy-MM-dd */
	public static String getDateToString(long seconds) {
		return format("yyyy-MM-dd", seconds);
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String getDateToStringlong(long seconds) {
		return format("yyyy-MM-dd HH:mm:ss", seconds);
	}

	/** yyyy-MM */
	public static String getDateToMonth(long seconds) {
		return format("yyyy-MM", seconds);
	}

	/** yyyy-MM-dd HH:mm */
	public static String formatTimeLong(Long seconds) {
		// The parameter is a boxed Long, so passing null throws a NullPointerException when it is
		// unboxed for format.
		return format("yyyy-MM-dd HH:mm", seconds);
	}

	/** 解析日期选择框的 yyyy-M-d，返回秒 */
	public static long getStringToDate(String date) {
		try {
			// Dividing by 1000 drops the milliseconds. Text that fails to parse gives 0 instead of
			// an exception.
			return new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(date).getTime() / 1000;
		} catch (ParseException e) {
			return 0;
		}
	}

	/** 当天，格式为 yyyy-M-d */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-M-d", Locale.CHINA).format(new Date());
	}
}
