/*
 * Loads the page whose address arrives in the "url" intent extra into a WebView with JavaScript,
 * zoom, file access and DOM storage enabled, and closes when its click listener fires.
 */
package com.sytarex.android.dsm.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sytarex.android.dsm.R;

/**
 * 通过WebView显示传入url页面的Activity
 */
public class SchoolStuCodeActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_stu_code);
		String url=getIntent().getStringExtra("url");
		findViewById(R.id.back).setOnClickListener(this);
		WebView mWeb=(WebView) findViewById(R.id.webview);
		WebSettings settings = mWeb.getSettings();
		settings.setJavaScriptEnabled(true);// 设置支持javascript脚本
		settings.setSupportZoom(true);// 设置可以支持缩放
		settings.setBuiltInZoomControls(true);// 设置出现缩放工具
		settings.setAllowFileAccess(true);// 设置可以访问文件
		settings.setDomStorageEnabled(true);// 设置开启 DOM storage API 功能
		mWeb.setWebChromeClient(new WebChromeClient());
		mWeb.setWebViewClient(new WebViewClient());//避免调用第三方内置浏览器
		mWeb.loadUrl(url);
	}
	@Override
	public void onClick(View v) {
		// Only the back view is registered with this listener, so any click here finishes the
		// activity.
		finish();
	}
}
