/*
 * Opens the server's add-student page in a WebView. initView configures the WebView with
 * JavaScript, zoom, file access and DOM storage enabled, and keeps navigation in-app. initValue
 * then loads a URL built from the dm and coachid saved in the "coachArg" preferences, so it must
 * run after initView, which creates mWeb.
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

public class CoachAddstuActivity extends BaseActivity{
	private WebView mWeb;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_addstu);
		initView();
		initValue();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		mWeb = (WebView) findViewById(R.id.wv_coach_addstu);
		WebSettings settings = mWeb.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true); 
		settings.setAllowFileAccess(true); 
		settings.setDomStorageEnabled(true);
		mWeb.setWebChromeClient(new WebChromeClient());
		mWeb.setWebViewClient(new WebViewClient());
	}
	

	private void initValue() {
		SharedPreferences sp = getSharedPreferences("coachArg", Context.MODE_PRIVATE);
		// Values that are missing default to "", which yields empty path segments such as
		// "/dm//coachid/".
		String dm = sp.getString("dm", "");
		String coachid = sp.getString("coachid", "");
		
		String url = "https://1.drivingschool.example/index.php/jxgl/Opinion/appAddStu/dm/" + dm+"/coachid/"+coachid;
		
		mWeb.loadUrl(url);
	}

	/**
	 * Only the back button is registered, so any click closes the screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}
