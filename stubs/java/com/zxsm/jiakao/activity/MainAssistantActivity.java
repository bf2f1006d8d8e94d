/*
 * Stand-in for the exam practice module's main screen (the maker's practice module can't be had):
 * a plain screen that says what it stands for.
 */
package com.zxsm.jiakao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainAssistantActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("模拟练习");
        setContentView(text);
    }
}
