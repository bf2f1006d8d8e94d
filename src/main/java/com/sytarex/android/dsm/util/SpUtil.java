/*
 * Static access to one private SharedPreferences file named by SpConstant.FILE_NAME. The file is
 * looked up through BaseApp.mContext on every call, so that context must be set before any method
 * here runs. Writes use apply, which changes the in-memory values at once and saves them to disk
 * in the background.
 */
package com.sytarex.android.dsm.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytarex.android.dsm.app.BaseApp;
import com.sytarex.android.dsm.constant.SpConstant;

/***
 * description ：SharedPreferences 工具类，文件名 SpConstant.FILE_NAME
 */
public class SpUtil {

    private static SharedPreferences sp() {
        return BaseApp.mContext.getSharedPreferences(SpConstant.FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getStr(String key) {
        // A missing key reads as the empty string, not null.
        return sp().getString(key, "");
    }

    public static void putStr(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        // A missing key reads as 0.
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
