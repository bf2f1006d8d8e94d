/*
 * Shows a web page in a WebView under a title bar, with the title and address taken from the
 * intent extras "Ad_Title" and "Ad_Url". onCreate reads both extras, configures the WebView
 * settings and loads the address. Both ways out, the back button and onDestroy, first load
 * about:blank.
 */
package com.sytarex.android.dsm.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sytarex.android.dsm.R;

@SuppressLint("NewApi")
public class AdWebActivity extends BaseActivity {

	private WebView mWebView;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_web);
		Intent intent = getIntent();
		String ad_Title = intent.getStringExtra("Ad_Title");
		String ad_Url = intent.getStringExtra("Ad_Url");
		//关闭
		findViewById(R.id.ad_back).setOnClickListener(this);
		//初始化标题
		TextView mTitle = (TextView) findViewById(R.id.ad_title);
		mTitle.setText(ad_Title);
		//初始化WebView
		mWebView = (WebView) findViewById(R.id.ad_webView);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);  
		settings.setSupportZoom(true); 
		settings.setAllowFileAccess(true); 
		settings.setAppCacheEnabled(true);  
		settings.setCacheMode(WebSettings.LOAD_NORMAL);  
		settings.setDatabaseEnabled(true);  
		// setMixedContentMode exists only from API 21, so older devices skip the call and keep
		// their default mixed-content handling.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		settings.setDomStorageEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient());  
		// Setting a plain WebViewClient keeps link navigation inside this WebView rather than
		// passing it to an external browser.
		mWebView.setWebViewClient(new WebViewClient()); 
		mWebView.loadUrl(ad_Url);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Loading a blank page before teardown stops the advertised page's content from continuing
		// to run.
		mWebView.loadUrl("about:blank");
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only ad_back has this listener, so every click clears the page and closes the screen.
		mWebView.loadUrl("about:blank");
		finish();
	}
}
