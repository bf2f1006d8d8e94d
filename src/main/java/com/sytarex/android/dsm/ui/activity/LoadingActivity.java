/*
 * Splash screen that plays the logo animation over an ad page loaded from Constants.URL.AppAd into
 * a WebView, and shows the skip button only once the animation ends. Opening it also stores
 * "isAutoLogin" as true in the "loginstate" preferences. Tapping skip goes to the guide screen the
 * first time and to the login screen after that, records the first run in the "local" preferences,
 * then finishes.
 */
package com.sytarex.android.dsm.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.data.Constants;

/**
 * 广告页
 */
public class LoadingActivity extends Activity implements View.OnClickListener {
	private ImageView mImLoding;
	private WebView mWebView;
	private Button mSkip;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loding);
		initView();
		initValue();
		imageAnima();
	}

	private void initView() {
		mImLoding = (ImageView) findViewById(R.id.im_loding);
		mWebView = (WebView) findViewById(R.id.wv_ad);
		mSkip = (Button) findViewById(R.id.btn_skip);
		mSkip.setOnClickListener(this);
		SharedPreferences sp = getSharedPreferences("loginstate",
				MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// Written on every launch; commit writes synchronously, so the value is stored before any
		// later screen reads it.
		edit.putBoolean("isAutoLogin", true);
		edit.commit();
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void initValue() {
		WebSettings settings = mWebView.getSettings();
		// Mixed content mode exists only from Lollipop on; this setting lets the ad page load http
		// resources inside an https page.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		settings.setDomStorageEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(Constants.URL.AppAd);
	}

	/**
	 * 播放logo动画
	 */
	private void imageAnima() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.login);
		mImLoding.setAnimation(anim);
		// The end listener is the only place the skip button appears, and skip is the only way
		// onward from this screen.
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mImLoding.setVisibility(View.GONE);
				mSkip.setVisibility(View.VISIBLE);

			}
		});
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy to release its resources while the
		// activity still holds it.
		mWebView.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// 判断跳转到登录页或引导页
		SharedPreferences sp = getSharedPreferences("local", MODE_PRIVATE);
		// "is_first" is false on the first run and becomes true once the guide has been opened.
		boolean hasLogin = sp.getBoolean("is_first", false);
		if (hasLogin) {
			startActivity(new Intent(LoadingActivity.this,
					LoginActivity.class));
		} else {
			startActivity(new Intent(this, GuideActivity.class));
			// Set after the guide is launched so that later launches go to login.
			sp.edit().putBoolean("is_first", true).commit();
		}
		// Finishing keeps back from the next screen from returning to the splash.
		finish();
	}

}
