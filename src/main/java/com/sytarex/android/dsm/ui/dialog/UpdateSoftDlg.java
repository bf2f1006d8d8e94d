/*
 * Dialog on BaseDialog's shared layout that shows a title plus a text message added to the content
 * area. It reports the user's choice to the listener: true for confirm and false for cancel,
 * closing the dialog first in both cases.
 */
package com.sytarex.android.dsm.ui.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.ui.listener.OnDlgFinishListener;

/**
 * 发现新版本提示对话框
 * 
 */
public class UpdateSoftDlg extends BaseDialog{

	private int mTitle;
	private String content;
	private OnDlgFinishListener mListner;
	
	public UpdateSoftDlg(Context context,int titleId,String content) {
		super(context,titleId);
		mTitle = titleId;
		// content must be stored before initView runs, because initView copies it into the new
		// TextView.
		this.content = content;
		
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
		TextView tv = new TextView(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(lp);
		tv.setPadding(40, 40, 40, 40);
		tv.setText(this.content);
		tv.setTextColor(mContext.getResources().getColor(R.color.tv_50514f));
		tv.setTextSize(15);
		// The message view is appended to the shared content container, below anything the layout
		// already holds there.
		mLinerContent.addView(tv);
	}
	
	@Override
	protected void doCancel() {
		super.doCancel();
		this.cancel();
		// Both handlers call the listener without a null check, so setOnListener must be called
		// before either button can be pressed.
		mListner.OnDlgFinish(false, null);
	}
	@Override
	protected void doConfrim() {
		super.doConfrim();
		//强制关闭
		this.cancel();
		mListner.OnDlgFinish(true, null);
	}
	
	public void setOnListener(OnDlgFinishListener listener) {
		mListner = listener;
	}
	
	/**
	 * Exposes the cancel button so callers can adjust it directly after construction.
	 */
	public Button getCancelBtn(){
		return mBtnCancel;
	}

}
