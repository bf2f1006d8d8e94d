/*
 * Loads the feedback list page for the school whose "dm" value is stored in the "schoolArg" shared
 * preferences. initView configures the WebView with JavaScript on, zoom on, file access off and
 * default clients. initValue then builds the URL and loads it, and the back button finishes the
 * activity.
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

public class SchoolFeedbackActivity extends BaseActivity {

	private WebView mWeb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_feedback);
		
		initView();//初始化view
		// initView must run first, because initValue uses mWeb.
		initValue();//初始化数据
		initEvent();//初始化事件
	}

	@SuppressLint("SetJavaScriptEnabled")
	/**
	 * 初始化view
	 */
	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		mWeb = (WebView) findViewById(R.id.wv_school_feedback);
		WebSettings settings = mWeb.getSettings();
		settings.setJavaScriptEnabled(true);// 支持JavaScript
		settings.setSupportZoom(true);// 是否支持缩放
		settings.setAllowFileAccess(false); // 是否允许文件访问
		mWeb.setWebChromeClient(new WebChromeClient());// 其他操作
		// Setting a plain WebViewClient keeps link navigation inside this WebView instead of
		// handing it to an external browser.
		mWeb.setWebViewClient(new WebViewClient());
	}

	/**
	 * 初始化数据
	 */
	private void initValue() {
		SharedPreferences mSharedPreferences = getSharedPreferences("schoolArg", Context.MODE_PRIVATE);
		// If no "dm" value has been saved, the default "" is used and the URL ends right after
		// "/dm/".
		String dm = mSharedPreferences.getString("dm", "");
		String url = "https://app.school.example/index.php/jxgl/Opinion/opinion_list/dm/"+dm;
		mWeb.loadUrl(url);
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {

	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
