/*
 * Base for dialogs built on one shared layout with a title, a content area, and confirm and cancel
 * buttons. initView inflates the layout and binds the views, initValue sets the title, and
 * initEvent routes both buttons to onClick, which either cancels and then calls doCancel, or calls
 * doConfrim. The one-argument constructor runs the three steps itself. The titled constructor does
 * not, so subclasses that use it call initView, initValue and initEvent after storing their own
 * fields.
 */
package com.sytarex.android.dsm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.ui.listener.OnDlgFinishListener;

public abstract class BaseDialog extends Dialog implements View.OnClickListener{
	protected TextView mTvTitle;
	protected Button mBtnCancel;
	protected Button mBtnConfirm;
	/**
	 * Container that subclasses fill with their own content views after initView has bound it.
	 */
	protected LinearLayout mLinerContent;
	protected OnDlgFinishListener mListener;
	protected Context mContext;
	
	private int mTitleId;

	public BaseDialog(Context context,int titleId) {
		super(context,R.style.PubDialogStyle);
		this.mContext = context;
		this.mTitleId = titleId;
	}
	
	public BaseDialog(Context context) {
		super(context,R.style.PubDialogStyle);
		mContext = context;
		
		initView();
		initValue();
		initEvent();
	}
	
	protected void initValue() {
		// A zero id means no title was given, so the layout's own text is left in place.
		if(mTitleId != 0)
			mTvTitle.setText(mTitleId);
	}
	
	protected void initEvent() {
		mBtnConfirm.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}

	protected void initView() {
		setContentView(R.layout.flower_common_dialog);
		mLinerContent = (LinearLayout) findViewById(R.id.lay_dialog_content);
		mTvTitle = (TextView) findViewById(R.id.tv_dialog_title);
		mBtnConfirm = (Button) findViewById(R.id.btn_dialog_confirm);
		mBtnCancel = (Button) findViewById(R.id.btn_dialog_cancel);
	}
	
	public void setOnDlgFinishListener(OnDlgFinishListener listener) {
		this.mListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_dialog_cancel: 
			this.cancel();
			doCancel();
			break;
		case R.id.btn_dialog_confirm:
			doConfrim();
			break;
		}
	}
	
	protected void doCancel(){}
	protected void doConfrim(){}
}
