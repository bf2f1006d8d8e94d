/*
 * Shows the app name, then " V" and the installed version name, for example "name V1.0". The back
 * view closes the page. If the version lookup throws, the label keeps its layout text.
 */
package com.sytarex.android.dsm.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.service.update.CheckVerUpdate;

/**
 * 关于我们：应用名称与版本
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		// The back view is the only registered click source, which is why onClick just finishes.
		findViewById(R.id.back).setOnClickListener(this);
		try {
			((TextView) findViewById(R.id.version)).setText(getString(R.string.app_name) + " V" + CheckVerUpdate.getVersionNameWithTx(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
