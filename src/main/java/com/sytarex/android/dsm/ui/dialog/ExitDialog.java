/*
 * Dialog on BaseDialog's shared layout that shows the given title and, on confirm, closes and
 * reports true to the listener set through setOnListener.
 */
package com.sytarex.android.dsm.ui.dialog;

import android.content.Context;

import com.sytarex.android.dsm.ui.listener.OnDlgFinishListener;

/**
 * 退出程序对话框
 * 
 */
public class ExitDialog extends BaseDialog{

	private int mTitle;
	private OnDlgFinishListener mListner;
	
	public ExitDialog(Context context,int titleId) {
		super(context,titleId);
		mTitle = titleId;
		
		// The titled base constructor skips setup, so the three steps run here, after mTitle is
		// stored for initValue to read.
		initView();
		initValue();
		initEvent();
	}
	
	@Override
	protected void initValue() {
		super.initValue();
		mTvTitle.setText(mTitle);
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
	}
	
	@Override
	protected void initView() {
		super.initView();
	}
	
	@Override
	protected void doCancel() {
		super.doCancel();
		this.cancel();
	}
	
	@Override
	protected void doConfrim() {
		super.doConfrim();
		//强制关闭
		this.cancel();
		// The listener is called without a null check, so setOnListener must be used before
		// confirm is pressed.
		mListner.OnDlgFinish(true, null);
	}
	
	public void setOnListener(OnDlgFinishListener listener) {
		mListner = listener;
	}

}
