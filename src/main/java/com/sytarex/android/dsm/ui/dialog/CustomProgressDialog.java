/*
 * Dialog holding a spinner and a loading label side by side. createDialog builds that content,
 * while the plain constructor leaves the dialog empty.
 */
package com.sytarex.android.dsm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的进度框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		LinearLayout layout = new LinearLayout(context);
		// A LinearLayout is horizontal by default, so spinner and label sit in one row, centred
		// vertically.
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("正在加载中...");
		layout.addView(text);
		dialog.setContentView(layout);
		return dialog;
	}
}
