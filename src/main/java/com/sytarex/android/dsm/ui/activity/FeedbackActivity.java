/*
 * Loads the feedback web page into a WebView with JavaScript, zoom, file access and DOM storage
 * enabled. The address is built from the "role", "dm" and optional "user" intent extras, and the
 * back button finishes the screen.
 */
package com.sytarex.android.dsm.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.utils.LogUtils;

/**
 * 反馈与建议界面
 *
 */
public class FeedbackActivity extends BaseActivity{

	private WebView mWeb;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_native_web);
		initView();
		initValue();
	}
	
	private void initValue() {
		Intent intent = getIntent();
		String mDm = intent.getStringExtra("dm");
		String mUser = intent.getStringExtra("user");
		String mRole = intent.getStringExtra("role");
		String URL;
		// With no user extra, the user path segment is dropped; role and dm are concatenated as
		// given, and Java string concatenation writes a null extra as the text "null".
		if (TextUtils.isEmpty(mUser)) {
			URL = "https://1.feedback-host.example/jxgl/Opinion/opinion/role/"+mRole+"/dm/"+mDm ;
		}else{
			URL = "https://1.feedback-host.example/jxgl/Opinion/opinion/role/"+mRole+"/dm/"+mDm+"/user/"+mUser;
		}
		
		LogUtils.e("mWeb", URL);
		mWeb.loadUrl(URL);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		mWeb = (WebView) findViewById(R.id.wv_web);
		WebSettings webSettings = mWeb.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);
		mWeb.setWebChromeClient(new WebChromeClient());
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		mWeb.setWebViewClient(new WebViewClient());
	}
	
	@Override
	public void onClick(View v) {
		finish();
	}

}
