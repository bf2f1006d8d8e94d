/*
 * Static wrapper over one SharedPreferences file. getInstance with a non-null context must run
 * first to fill sp; until then sp is null for init and the push id accessors.
 */
package com.sytarex.android.dsm.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的应用数据：推送设备号等。
 */
public class DB {
	private static final String FILE_NAME = "dsm_db";
	private static final String PUSH_DEV_ID = "push_dev_id";
	private static SharedPreferences sp;

	public static SharedPreferences getInstance(Context context) {
		// A null context returns whatever was cached earlier, which may still be null.
		if (context != null) {
			sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		}
		return sp;
	}

	public static void init() {
		// Writes the empty default only when the key is absent, so a saved id survives.
		if (!sp.contains(PUSH_DEV_ID)) {
			sp.edit().putString(PUSH_DEV_ID, "").apply();
		}
	}

	public static String getPushDevID() {
		return sp.getString(PUSH_DEV_ID, "");
	}

	public static void setPushDevID(String id) {
		sp.edit().putString(PUSH_DEV_ID, id).apply();
	}
}
