/*
 * Title-less dialog that only shows the item_coach_traininfo_dialog layout; the feature request
 * must come before setContentView.
 */
package com.sytarex.android.dsm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.sytarex.android.dsm.R;

public class CoachTrainInfoDialog extends Dialog {
	
	
	
	public CoachTrainInfoDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除title
		
		// 设置布局
		setContentView(R.layout.item_coach_traininfo_dialog);
	
	}
	

}
