/*
 * Loads a practice web page into a WebView for the student, passing the stored dm and id_number as
 * query parameters, and closes on any click.
 */
package com.sytarex.android.dsm.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.utils.LogUtils;

@SuppressLint("SetJavaScriptEnabled")
public class StudentPracticeActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_practice);
		
		initView();
	}
	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);

		WebView mWeb = (WebView) findViewById(R.id.wv_stu_practice);
		SharedPreferences sp_stu = this.getSharedPreferences("studentArg", Context.MODE_PRIVATE);
		String mDm = sp_stu.getString("dm", "");
		String id_number = sp_stu.getString("id_number", "");

		WebSettings settings = mWeb.getSettings();
		// JavaScript, zoom, file access and DOM storage are switched on for the page.
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);
		mWeb.setWebChromeClient(new WebChromeClient());
		// A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
		// a browser app.
		mWeb.setWebViewClient(new WebViewClient());
		// The values are appended without URL encoding, so dm "A1" and id_number "X" give
		// "?dm=A1&sfz=X".
		mWeb.loadUrl("https://m.jiakao.com/?dm=" + mDm + "&sfz=" + id_number);

		LogUtils.e("StudentPracticeActivity", mDm + "---" + id_number);
	}
	@Override
	public void onClick(View v) {
		// Any click closes the screen, and back is the only view given this listener.
		finish();
	}

}
