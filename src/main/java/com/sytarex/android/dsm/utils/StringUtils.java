/*
 * Null-tolerant string checks, plus capital(), which upper-cases only the first character and
 * returns null or empty input unchanged. For example, capital("ab") gives "Ab". isEmptyOrZero also
 * counts the exact text "0" as empty.
 */
package com.sytarex.android.dsm.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/** 首字母大写 */
	public static String capital(String s) {
		if (isEmptyOrNull(s)) {
			return s;
		}
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	public static boolean isEmptyOrNull(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isEmptyOrZero(String s) {
		return isEmptyOrNull(s) || "0".equals(s);
	}

	public static boolean isNotEmpty(String s) {
		return !isEmptyOrNull(s);
	}
}
