/*
 * Starts the app's shared services once per process: the database and its version config, a
 * main-thread handler for server replies, the DB singleton, the image loader, push settings, the
 * push service and xUtils. The handler and context are kept in static fields so other classes can
 * post to them or use them after onCreate. The push service started here is stopped again in
 * onTerminate.
 */
package com.sytarex.android.dsm.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.message.PushAgent;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.db.DB;
import com.sytarex.android.dsm.service.push.PushService;
import com.zxsm.jiakao.db.DatabaseHelper;
import com.zxsm.jiakao.db.DbConfig;

import org.xutils.x;

public class BaseApp extends Application {


	private String TAG = this.getClass().getCanonicalName();
	public static Context mContext;
	
	private static BaseApp mDsmApp;
	
	/**
	 * Returns the instance saved in onCreate; it builds one itself only when called before
	 * onCreate has run.
	 */
	public static BaseApp getInstance(){
		
		if (mDsmApp == null) {
			mDsmApp = new BaseApp();
		}
		return mDsmApp;
	}
	

	public static Handler handler;
	@Override
	public void onCreate() {
		super.onCreate();
		mDsmApp = this;
		
		//数据库启动时创建
		DatabaseHelper db = new DatabaseHelper(getApplicationContext(),getResources().getString(R.string.db_name));
		db.getWritableDatabase();
		db.close();
		//设置数据库版本号
		new DbConfig(getApplicationContext());
		// Built inside onCreate, so it uses the main thread's looper and its toasts run on the UI
		// thread. what 1 carries the reply to a driving-school submission and what 2 the reply to
		// feedback, each as a raw string in obj.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {				
				super.handleMessage(msg);
				switch (msg.what) {				
				case 1:
					String result = (String) msg.obj;
					//提交驾校信息回复
					if (result!=null&&!result.equals("")) {
						// Only the second colon-separated piece is checked. The reply "ret":"ok"
						// splits into "ret" and "ok" and shows the success toast, and "no" shows
						// the failure toast. Any other value, or a reply with no colon, shows
						// nothing.
						String[] ret = result.split(":");
						if (ret.length>=2) {
							if (ret[1].equals("\"ok\"")) {
								Toast.makeText(BaseApp.this, "提交驾校信息成功！", Toast.LENGTH_SHORT).show();
							}
							else if (ret[1].equals("\"no\"")) {
								Toast.makeText(BaseApp.this, "未能成功提交驾校信息", Toast.LENGTH_SHORT).show();
							}
						}
					}
					break;
				case 2:
					result = (String) msg.obj;
					//问题反馈回复
					if (result!=null&&!result.equals("")) {
						String[] ret = result.split(":");
						if (ret.length>=2) {
							if (ret[1].equals("\"ok\"")) {
								Toast.makeText(BaseApp.this, "问题反馈成功！", Toast.LENGTH_SHORT).show();
							}
							else if (ret[1].equals("\"no\"")) {
								Toast.makeText(BaseApp.this, "问题反馈失败！", Toast.LENGTH_SHORT).show();
							}
						}
					}
					break;
				}
			}
		};
		mContext = getApplicationContext();
		DB.getInstance(mContext);
		DB.init();
		//程序启动时载入图片缓存
		initImageLoader(getApplicationContext());
		
		//友盟推送消息
		PushAgent mPushAgent = PushAgent.getInstance(mContext);
		mPushAgent.setMuteDurationSeconds(10); //应用内部的静音时间段
		mPushAgent.setDisplayNotificationNumber(5);
		mPushAgent.enable();
		
		Intent intent_push = new Intent(mContext, PushService.class);
		mContext.startService(intent_push);
		
		//XUtil
		x.Ext.init(this);

	}

	//程序启动缓存设置
	public static void initImageLoader(Context context) {
		// Loads on thread priority NORM_PRIORITY - 2, which is 3, and keeps one size per image in
		// memory. Disk files are named by MD5 hash, the disk cache is capped at 50 * 1024 * 1024 =
		// 52,428,800 bytes, and the most recently queued request is served first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.diskCacheSize(50 * 1024 * 1024) // 50 Mb
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.writeDebugLogs()
			.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		Intent intent_push = new Intent(getApplicationContext(), PushService.class);
		getApplicationContext().stopService(intent_push);
	}


}
