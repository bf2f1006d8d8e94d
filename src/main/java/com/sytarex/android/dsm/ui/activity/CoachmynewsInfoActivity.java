/*
 * Shows one message whose title, content and send time arrive as the intent extras "mynews_title",
 * "mynews_content" and "mynews_sendtime". The send time is a numeric string formatted through
 * DateUtils.getDateToStringlong.
 */
package com.sytarex.android.dsm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.utils.DateUtils;

/**
 * 教练端消息详情界面
 */
public class CoachmynewsInfoActivity extends BaseActivity {
	
	private TextView mTitle;
	private TextView mContent;
	private TextView mSendTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coachmynews_info);
		initView();
		initValue();
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.news_title);
		mContent = (TextView) findViewById(R.id.news_content);
		mSendTime = (TextView) findViewById(R.id.tv_send_time);
		findViewById(R.id.news_back).setOnClickListener(this);
	}

	private void initValue() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("mynews_title");
		String content = intent.getStringExtra("mynews_content");
		String sendtime = intent.getStringExtra("mynews_sendtime");
		mTitle.setText(title);
		mContent.setText(content);
		// The extra must parse as a long, so callers pass the raw time value rather than formatted
		// text.
		mSendTime.setText(DateUtils.getDateToStringlong(Long.parseLong(sendtime)));
	}

	@Override
	public void onClick(View v) {
		// Only the back view has this listener, so any click closes the page.
		finish();
	}

}
