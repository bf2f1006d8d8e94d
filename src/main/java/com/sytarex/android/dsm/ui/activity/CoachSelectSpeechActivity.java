/*
 * Menu screen with two choices: one click target opens CoachSpeechTwoActivity, the other opens
 * CoachSpeechThreeActivity, and the back image closes the screen.
 */
package com.sytarex.android.dsm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sytarex.android.dsm.R;

/**
 * 选择科目二或科目三
 */
public class CoachSelectSpeechActivity extends BaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_select_speech);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.ll_km2).setOnClickListener(this);
        findViewById(R.id.ll_km3).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three views share this listener, so the view id picks the action. The two choices
        // start a new activity without finishing this one, so pressing back returns here.
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_km2:
                Intent intentTo=new Intent(this, CoachSpeechTwoActivity.class);
                startActivity(intentTo);
                break;
            case R.id.ll_km3:
                Intent intentTh=new Intent(this, CoachSpeechThreeActivity.class);
                startActivity(intentTh);

                break;
        }
    }
}
