/*
 * Parses JSON into an instance of the given class through one Gson object, created once and held
 * in a static field.
 */
package com.sytarex.android.dsm.utils;

import com.google.gson.Gson;

/**
 * json 解析
 */
public final class GsonUtils {
	private static final Gson GSON = new Gson();

	public static <T> T parseJSON(String json, Class<T> cls) {
		return GSON.fromJson(json, cls);
	}
}
