/*
 * Lets a coach change their password. initValue loads dm, coachid, key and phone from the
 * "coachArg" preferences and shows the phone number. Pressing confirm validates the three input
 * fields in onClick, then ensure posts the old and new passwords, together with the stored values,
 * to updatePassword. The numeric ret code in the reply is mapped to a toast.
 */
package com.sytarex.android.dsm.ui.activity;

import android.content.Context;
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
import com.sytarex.android.dsm.ui.mode.CoachChangePass;
import com.sytarex.android.dsm.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class CoachChangePasswordActivity extends BaseActivity {
	
	/**
	 * Session values read once in initValue and sent with every password-change request.
	 */
	private String mDm;
	private String mCoachid;
	private String mKey;
	private String mPhone;
	private TextView mTv_phone;
	private EditText mOldPass;
	private EditText mNewPass;
	private EditText mNewPass2;
	private Button mEnsure;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		initView();
		initValue();
		initEvent();
	}

	private void initView() {
		mTv_phone = (TextView) findViewById(R.id.tv_phone);
		mOldPass = (EditText) findViewById(R.id.ed_oldpass);
		mNewPass = (EditText) findViewById(R.id.ed_username);
		mNewPass2 = (EditText) findViewById(R.id.ed_pass2);
		mEnsure = (Button) findViewById(R.id.btn_ensure);
		findViewById(R.id.back).setOnClickListener(this);
	}

	private void initValue() {
		SharedPreferences sp = getSharedPreferences("coachArg", Context.MODE_PRIVATE);
		mDm = sp.getString("dm", "");
		mCoachid = sp.getString("coachid", "");
		mKey = sp.getString("key", "");
		mPhone = sp.getString("phone", "");
		mTv_phone.setText(mPhone);
	}

	private void initEvent() {
		mEnsure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.btn_ensure:
			String oldpass = mOldPass.getText().toString().trim();
			String newPass = mNewPass.getText().toString().trim();
			String newPass2 = mNewPass2.getText().toString().trim();
			// Each operand is a side-effect-free boolean, so the non-short-circuit & acts like &&.
			// All three trimmed fields must be non-empty; input of only spaces trims to "" and is
			// rejected.
			if(!oldpass.isEmpty()&!newPass.isEmpty()&!newPass2.isEmpty()) {
				// The request is sent only when both new-password entries match exactly; otherwise
				// a toast says they differ.
				if (newPass.equals(newPass2)) ensure(oldpass,newPass);
				else Toast.makeText(CoachChangePasswordActivity.this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
			} else {
				// Shown when any of the three fields is empty; it asks the user to enter the
				// account password.
				Toast.makeText(CoachChangePasswordActivity.this, "请输入账号密码", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void ensure(String oldpass, String newpass) {
		String url = "https://1.drivingschool.example/index.php/jxgl/AppCoach/App/method/updatePassword";
		Map<String, String> params = new HashMap<>();
		params.put("dm", mDm);
		params.put("coachid", mCoachid);
		params.put("key", mKey);
		params.put("oldpwd", oldpass);
		params.put("newpwd", newpass);
		HTTPUtils.post(this, url, params, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				CoachChangePass changePass = GsonUtils.parseJSON(response, CoachChangePass.class);
				// The ret codes map to toasts: -1 key error, 0 wrong old password, 1 changed
				// successfully, 2 invalid new password. Other codes show nothing, and success does
				// not close the screen.
				switch (changePass.ret) {
				case -1:
					Toast.makeText(CoachChangePasswordActivity.this, "密钥错误", Toast.LENGTH_SHORT).show();
					break;
				case 0:
					Toast.makeText(CoachChangePasswordActivity.this, "原密码错误", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(CoachChangePasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(CoachChangePasswordActivity.this, "新密码有误", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any request failure shows a network-error toast asking the user to retry later.
				Toast.makeText(CoachChangePasswordActivity.this, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
