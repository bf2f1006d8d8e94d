/*
 * Title-less dialog that only shows the item_coachyukao_search_pop layout; the window feature is
 * requested before setContentView, as Android requires.
 */
package com.sytarex.android.dsm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.sytarex.android.dsm.R;

/**
 * 教练管理预考搜索弹出的Dialog
 * 
 * 
 */
public class CoachYukaoSearchDialog extends Dialog {

	public CoachYukaoSearchDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除title

		// 设置布局
		setContentView(R.layout.item_coachyukao_search_pop);

	}

}
