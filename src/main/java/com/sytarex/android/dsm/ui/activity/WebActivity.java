/*
 * Shows a web portal in an embedded WebView whose address depends on the TYPE extra of the
 * launching Intent, with the username and password extras added to the path. onCreate sets the
 * layout, configures the WebView in initView, then loads the page in initValue, so the view exists
 * before any load. The back key works as a two-press exit: the first press shows a toast and sets
 * a flag that a Handler clears after three seconds, and a second press inside that window ends the
 * process.
 */
package com.sytarex.android.dsm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sytarex.android.dsm.R;

public class WebActivity extends BaseActivity{
	
	private WebView mWeb;
	/**
	 * Read once from the Intent: 1, 2 and 3 each choose a different portal path, and any other
	 * value, including the default 0, loads nothing.
	 */
	private int TYPE;
	
	private boolean isFirstExit;//记录是否是第一次退出
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_native_web);
		initView();
		initValue();
	}
	
	private void initView() {
		mWeb = (WebView) findViewById(R.id.wv_web);
		WebSettings webSettings = mWeb.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setAllowFileAccess(true);
		
		mWeb.setWebChromeClient(new WebChromeClient());
		mWeb.setWebViewClient(new WebViewClient());
		
	}
	
	private void initValue() {
		Intent intent = getIntent();
		TYPE = intent.getIntExtra("TYPE",0);
		String username = intent.getStringExtra("username"); 
		String password = intent.getStringExtra("password");  
		
		if (TYPE==1) {
			String URL = "https://weixin.school-portal.example/wexin/portal_coach/Home/AppLogin/map_school/username/"+username+"/password/"+password;
			mWeb.loadUrl(URL);
		}
		if (TYPE==2) {
			mWeb.loadUrl("https://weixin.school-portal.example/wexin/portal_stu/Home/AppLogin/map_school/username/"+username+"/password/"+password);
		}
		if (TYPE==3) {
			mWeb.loadUrl("https://weixin.school-portal.example/wexin/portal_school/Home/AppLogin/map_school/username/"+username+"/password/"+password);
		}
	} 
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isFirstExit){
				System.exit(0);
			}else{
				Toast.makeText(this, "再次点击退出应用程序", Toast.LENGTH_SHORT).show();
				isFirstExit = true;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isFirstExit = false;
					}
				}, 3000);
			}
			
		}
	
		// Returning true for the back key consumes it, so default back handling never finishes the
		// activity; other keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
