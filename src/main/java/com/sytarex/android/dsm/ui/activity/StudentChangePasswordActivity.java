/*
 * Lets a student change their password: the screen shows the stored login phone, checks the three
 * entered fields locally, and sends the old and new password to the server in one GET request.
 * initValue reads the account values dm, stuid and key from the studentArg preferences, and ensure
 * later uses them to build the request path. The server's ret code decides which toast is shown.
 */
package com.sytarex.android.dsm.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.mode.StudentChangePass;
import com.sytarex.android.dsm.utils.GsonUtils;

public class StudentChangePasswordActivity extends BaseActivity {

	private EditText mOldPass;
	private EditText mNewPass;
	private EditText mNewPass2;
	private Button mEnsure;

	private String mStuid;
	private String mKey;
	private String mDm;
	private String mPhone;

	private TextView tv_phone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_change_passwordctivity);
		// initView must run before initValue, because initValue writes the stored phone into
		// tv_phone.
		initView();
		initValue();
		initEvent();
	}

	private void initView() {
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		mOldPass = (EditText) findViewById(R.id.ed_oldpass);
		// The field with id ed_username holds the first copy of the new password, which is
		// compared with mNewPass2 on submit.
		mNewPass = (EditText) findViewById(R.id.ed_username);
		mNewPass2 = (EditText) findViewById(R.id.ed_pass2);
		mEnsure = (Button) findViewById(R.id.btn_ensure);
	}

	private void initValue() {
		SharedPreferences sp = getSharedPreferences("studentArg", Context.MODE_PRIVATE);
		mDm = sp.getString("dm", "");
		mKey = sp.getString("key", "");
		mStuid = sp.getString("stuid", "");
		
		SharedPreferences sp1 = getSharedPreferences("loginstate", Context.MODE_PRIVATE);
		mPhone = sp1.getString("stuusername", "");
		
		tv_phone.setText(mPhone);
		
	}

	private void initEvent() {
		findViewById(R.id.back).setOnClickListener(this);
		mEnsure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_ensure:
			String oldpass = mOldPass.getText().toString().trim();
			String newPass = mNewPass.getText().toString().trim();
			String newPass2 = mNewPass2.getText().toString().trim();
			// Any field that is blank after trimming stops here, so only two identical non-empty
			// new passwords reach ensure.
			if (oldpass.equals("") | newPass.equals("") | newPass2.equals("")) {
				Toast.makeText(this, "请输入账号密码", Toast.LENGTH_SHORT).show();
			} else if (!newPass.equals(newPass2)) {
				Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
			} else {
				ensure(oldpass,newPass);
			}
			break;
		default:
			break;
		}
	}

	private void ensure(String oldpass,String newpass) {
		// Both passwords go through Uri.encode so characters such as '/' or spaces stay inside
		// their own path segment; dm, stuid and key are inserted as stored.
		String url = "https://app.school.example/index.php/jxgl/AppStu/App/method/updatePassword/dm/"
				+ mDm + "/stuid/" + mStuid +"/key/"+mKey+"/oldpwd/" + Uri.encode(oldpass) + "/newpwd/" + Uri.encode(newpass);
		HTTPUtils.get(this, url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				StudentChangePass changePass = GsonUtils.parseJSON(response,
						StudentChangePass.class);
				// ret 0 shows the wrong-old-password toast and 1 the success toast; any other code
				// shows nothing, and the screen stays open in every case.
				switch (changePass.ret) {
				case 0:
					Toast.makeText(StudentChangePasswordActivity.this, "原密码错误",
							Toast.LENGTH_SHORT).show();
					break;

				case 1:
					Toast.makeText(StudentChangePasswordActivity.this, "修改成功",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}



			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(StudentChangePasswordActivity.this, "网络异常，请稍后重试！",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

}
