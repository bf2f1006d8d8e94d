/*
 * Stand-in for the QR scanner screen (no camera here): a text field stands for what the camera
 * reads; "确定" returns it to the caller as the extra "result".
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
    public EditText scanned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        scanned = new EditText(this);
        scanned.setHint("二维码内容");
        layout.addView(scanned);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("result", scanned.getText().toString()));
                finish();
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }
}
