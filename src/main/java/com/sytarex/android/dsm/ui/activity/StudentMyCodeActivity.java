/*
 * Shows a QR code that encodes a stuinfo URL built from the dm and stuid stored in the
 * "studentArg" preferences, and closes when back is pressed.
 */
package com.sytarex.android.dsm.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.sytarex.android.dsm.R;
import com.zxing.encoding.EncodingHandler;

public class StudentMyCodeActivity extends BaseActivity {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_my_code);
		
		findViewById(R.id.back).setOnClickListener(this);
		
		ImageView image_showcode = (ImageView) findViewById(R.id.img_code);
		SharedPreferences spstudent = this.getSharedPreferences("studentArg", Context.MODE_PRIVATE);
		String mDm = spstudent.getString("dm", "");
		String mStuid = spstudent.getString("stuid", "");

		String url = "https://api.drivingschool.example/index.php/jxgl/Opinion/stuinfo/dm/" + mDm + "/stuid/" + mStuid;
		
		Bitmap createQRCode;
		try {
			// 350 is passed to EncodingHandler as the code size. If encoding throws
			// WriterException, the stack trace is printed and the image view stays empty.
			createQRCode = EncodingHandler.createQRCode(url, 350);
			image_showcode.setImageBitmap(createQRCode);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {

		// Any click closes the screen, and back is the only view this activity registers.
		finish();
	}
}
