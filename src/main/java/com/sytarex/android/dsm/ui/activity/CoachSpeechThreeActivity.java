/*
 * Fills the shared speech layout with the subject 3 title and text. The back image is the only
 * registered click source, so any click closes the page.
 */
package com.sytarex.android.dsm.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytarex.android.dsm.R;

/**
 * 科目3语音提示的文字
 */
public class CoachSpeechThreeActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_speech);
		findViewById(R.id.img_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("科目3");
		((TextView) findViewById(R.id.tv_speech)).setText(R.string.speech_km3);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
