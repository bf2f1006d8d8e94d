/*
 * Lets the logged-in school account change its password. onCreate binds the views, loads "dm",
 * "key" and "username" from the "schoolArg" preferences and shows the username. It then routes
 * both the back and confirm buttons to onClick. Confirm trims the three fields, requires all of
 * them to be non-empty and the two new entries to match, then calls ensure. ensure sends a GET
 * whose path carries the URL-encoded old and new passwords and maps the server's numeric ret to a
 * toast.
 */
package com.sytarex.android.dsm.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.mode.StudentChangePass;
import com.sytarex.android.dsm.utils.GsonUtils;

/**
 * 驾校密码修改
 * 
 */
public class SchoolChangePasswordActivity extends BaseActivity {

	private TextView mUsername;
	private TextView mOldpass;
	private TextView mNewpass;
	private TextView mNewpass2;
	private Button mEnsure;

	/**
	 * Filled once by initValue and reused in ensure's URL, so initValue must run before any
	 * confirm click.
	 */
	private String mDm;
	private String mKey;
	private String username;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_change_password);

		initView();
		initValue();

		initEvent();
	}

	private void initView() {
		mUsername = (TextView) findViewById(R.id.tv_phone);
		mOldpass = (TextView) findViewById(R.id.ed_oldpass);
		mNewpass = (TextView) findViewById(R.id.ed_newpass);
		mNewpass2 = (TextView) findViewById(R.id.ed_newpass2);
		mEnsure = (Button) findViewById(R.id.btn_ensure);
	}

	private void initValue() {
		SharedPreferences sp = getSharedPreferences("schoolArg",
				Context.MODE_PRIVATE);
		mDm = sp.getString("dm", "");
		mKey = sp.getString("key", "");
		username = sp.getString("username", "");
		// An empty string is shown when no username is stored.
		mUsername.setText(username);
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
			String oldpass = mOldpass.getText().toString().trim();
			String newPass = mNewpass.getText().toString().trim();
			String newPass2 = mNewpass2.getText().toString().trim();
			// The bitwise | evaluates all three checks, which gives the same result as ||; any
			// empty field stops here, and break leaves the switch without sending a request.
			if (oldpass.equals("") | newPass.equals("") | newPass2.equals("")) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				break;
			}
			// Compared after trimming, so "abc " and "abc" count as equal.
			if (!newPass.equals(newPass2)) {
				Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
				break;
			}
			// Only reached when all three fields are filled and the new entries match.
			ensure(oldpass, newPass);

			break;
		default:
			break;
		}

	}

	/**
	 * 点击确定
	 * 
	 * @param oldpass
	 * @param newpass
	 */
	private void ensure(String oldpass, String newpass) {
		// 密码作为路径段，需编码
		String url = "https://api.school-portal.example/index.php/jxgl/AppSchool/App/method/updatePassword/dm/" + mDm
				+ "/username/" + username + "/oldpwd/" + Uri.encode(oldpass) + "/newpwd/"
				+ Uri.encode(newpass) + "/key/" + mKey;

		// Encoding keeps characters like "/" or "?" in a password from splitting or ending the
		// path; username, dm and key are inserted as stored.
		HTTPUtils.get(this, url, new VolleyListener() {

			@Override
			public void onResponse(String response) {

				StudentChangePass changePass = GsonUtils.parseJSON(response,
						StudentChangePass.class);
				// ret -1 reports a key error, 0 a wrong old password, 1 success and 2 an invalid
				// new password; any other value shows nothing.
				switch (changePass.ret) {
				case -1:
					Toast.makeText(SchoolChangePasswordActivity.this, "密钥错误",
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
					Toast.makeText(SchoolChangePasswordActivity.this, "原密码错误",
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(SchoolChangePasswordActivity.this, "修改成功",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(SchoolChangePasswordActivity.this, "新密码有误",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// Only network or HTTP failures reach here, and the fields keep their contents so
				// the user can retry.
				Toast.makeText(SchoolChangePasswordActivity.this,
						"网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
