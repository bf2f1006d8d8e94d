/*
 * Passes straight through to GsonUtils.parseJSON and adds no handling of its own, so any parse
 * error reaches the caller.
 */
package com.sytarex.android.dsm.utils;

/**
 * json 解析，失败时抛出异常由调用者处理
 */
public class TGson {

	public static <T> T fromJson(String json, Class<T> cls) {
		return GsonUtils.parseJSON(json, cls);
	}
}
