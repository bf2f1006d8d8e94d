/*
 * Reads the installed version name and offers an update in a dialog. When the user agrees, the
 * file is downloaded on a new thread into the cache directory. The outcome is reported with a
 * toast posted back to the main thread.
 */
package com.sytarex.android.dsm.service.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 版本检查与新版本下载
 */
public class CheckVerUpdate {

	public static String getVersionNameWithTx(Context context) throws Exception {
		// Throws when the package lookup fails, so callers must catch.
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	/** 提示更新，确定后下载 */
	public static void showUpdataDialog(final Context context, final String apkUrl, String description) {
		// Shows a dialog, so it needs an activity context on the main thread. The null negative
		// listener just closes the dialog.
		new AlertDialog.Builder(context).setTitle("发现新版本").setMessage(description)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downApk(context, apkUrl);
					}
				}).setNegativeButton("以后再说", null).show();
	}

	/** 在后台下载安装包到缓存目录 */
	public static void downApk(final Context context, final String apkUrl) {
		// Shown before the thread starts, so this method itself must be called on the main thread.
		Toast.makeText(context, "正在下载新版本", Toast.LENGTH_SHORT).show();
		// Bound to the main looper so the worker thread can show its result toast on the UI
		// thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok;
				try (InputStream in = new URL(apkUrl).openStream();
						OutputStream out = new FileOutputStream(new File(context.getCacheDir(), "dsm.apk"))) {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					ok = true;
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, from opening the address to writing the file, ends up as the
					// failure message.
					ok = false;
				}
				final String msg = ok ? "新版本下载完成" : "下载失败";
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}
}
