/*
 * Runs background work that ends in a Result and hands it to subclass callbacks, optionally behind
 * a progress dialog. onPreExecute shows the dialog when asked, creating one whose cancellation
 * stops the running task. onPostExecute and onCancelled both dismiss the dialog, and onPostExecute
 * then dispatches on the result's flag.
 */
package com.sytarex.android.dsm.ui.asynctask;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.Result;

/**
 * 默认显示进度条的异步任务类,子类需重写doSuccess,doFail方法
 * 
 */
public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Result> {
	private Context mContext;
	/**
	 * Dialog supplied by the caller; when it is null and mIsShow is set, onPreExecute replaces it
	 * with a new progress dialog.
	 */
	private Dialog mDialog;
	private boolean mIsShow;

	public BaseAsyncTask(Context context,Dialog dialog, boolean isShow) {
		this.mContext = context;
		this.mDialog = dialog;
		this.mIsShow = isShow;
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		if(mDialog != null)
			mDialog.cancel();
		// Flag 0 calls doSuccess and flag 1 calls doFail, each with the result's extra; any other
		// flag calls neither.
		switch (result.getFlag()) {
		case 0:
			doSuccess(result.getExtra());
			break;
		case 1:
			doFail(result.getExtra());
			break;
		}

	}

	protected abstract void doSuccess(Object obj);

	protected abstract void doFail(Object obj);
	
	// 显示对话框
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 如果为展示，就显示mDialog
			if (mIsShow) {
				if (mDialog == null) {
					mDialog = CustomProgressDialog.createDialog(mContext);
					mDialog.setCanceledOnTouchOutside(false);
					mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) { 
							// Cancelling the dialog, such as with the back key, stops the task
							// only while it is still running.
							if (getStatus() == Status.RUNNING) {
								cancel(true);
							}
						}
					});
				}
				mDialog.show();
			}

		}
		
		//取消时
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if(mDialog != null)
				mDialog.cancel();
		}

}
