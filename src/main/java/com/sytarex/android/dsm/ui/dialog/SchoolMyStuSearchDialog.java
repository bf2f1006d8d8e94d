/*
 * Title-less dialog that only shows the item_school_mystu_search_pop layout; the window feature is
 * requested before setContentView, as Android requires.
 */
package com.sytarex.android.dsm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.sytarex.android.dsm.R;

/**
 * 驾校管理我的学员搜索弹出的Dialog
 * 
 * 
 */
public class SchoolMyStuSearchDialog extends Dialog {

	public SchoolMyStuSearchDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除title

		// 设置布局
		setContentView(R.layout.item_school_mystu_search_pop);

	}

}
