/*
 * Base for native pages. The title bar is removed before super.onCreate, and each subclass is its
 * own click listener, so it must implement onClick.
 */
package com.sytarex.android.dsm.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

/**
 * 原生页面的基类：无标题栏，点击事件交给 onClick 处理
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so subclasses call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public abstract void onClick(View v);
}
