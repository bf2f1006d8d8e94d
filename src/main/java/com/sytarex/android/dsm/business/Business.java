/*
 * Keeps one process-wide Business that stores the context for DB lookups of the push device ID,
 * starts push registration and hands out rolling session numbers.
 */
package com.sytarex.android.dsm.business;

import android.content.Context;

import com.sytarex.android.dsm.comm.push.Push;
import com.sytarex.android.dsm.db.DB;

public class Business {
	private String TAG = "Business";
	private static Context mContext;
	private int tag;
	private static Business instance;

	public static Business getInstance() {
		if (instance == null) {
			instance = new Business();
		}
		return instance;
	}

	
	public void initBusiness(Context context) {
		mContext = context;
		//初始化友盟
		Push.initPushAgent(context);
	}


	public String getPushDevID() {
		DB.getInstance(mContext);
		return DB.getPushDevID();
	}

	public void setPushDevID(String value) {
		DB.getInstance(mContext);
		DB.setPushDevID(value);	
	}
	
	/**
	 * Counts 1, 2, ... 256 and then wraps: the call that would give 257 returns 0, so values stay
	 * within 0 to 256.
	 */
	public int getSessionID() {
		tag++;
		if (tag > 256) {
			tag = 0;
		}
		return tag;
	}

}
