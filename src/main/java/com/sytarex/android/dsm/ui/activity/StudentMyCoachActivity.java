/*
 * Shows the student's coach and lets the student rate that coach on three criteria and leave a
 * comment. onCreate runs initView, initData and initEvent. initView binds the views and fills
 * satiMap. initData reads dm, key and stuid from the "studentArg" preferences and requests the
 * coach record. initEvent wires the three rating groups and the buttons. When the response
 * arrives, iniViewData fills the views from info and preselects any earlier ratings. The ensure
 * button posts the ratings and the comment through commentCoach, unless info already holds a
 * comment.
 */
package com.sytarex.android.dsm.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.StudentCommentCoachs;
import com.sytarex.android.dsm.ui.mode.StudentMyCoach;
import com.sytarex.android.dsm.ui.mode.StudentMyCoachs;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.UILUtils;

import java.util.HashMap;
import java.util.Map;

public class StudentMyCoachActivity extends BaseActivity {

	private ImageView mPhoto;
	private TextView mCoachname;
	private TextView mPhone;
	private EditText mComment;
	/**
	 * Coach record from the last successful response. It is null until then, and onClick checks it
	 * before dialing or submitting.
	 */
	private StudentMyCoach info;
	/**
	 * mDm, mKey and mStuid come from preferences in initData. A missing entry reads as an empty
	 * string, which still goes into the URLs and the post body.
	 */
	private String mDm;
	private String mKey;
	private TextView mAvg_jxtd;
	private TextView mAvg_jxfs;
	private TextView mAvg_sljx;
	private Button mEnsure;
	private String mStuid;
	/**
	 * Rating codes "1" to "5" for the three groups. Only the group listeners in initEvent set
	 * them, and commentCoach sends them as jxtd, jxfs and sljx.
	 */
	private String mJxtd;
	private String mJxfs;
	private String mSljx;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_my_coach);

		// initView has to run before initEvent, because the group listeners look up satiMap and
		// initView is where that map is filled.
		initView();
		initData();
		initEvent();
	}

	private void initData() {
		SharedPreferences sp = this.getSharedPreferences("studentArg", Context.MODE_PRIVATE);
		mDm = sp.getString("dm", "");
		mKey = sp.getString("key", "");
		mStuid = sp.getString("stuid", "");

		// The path carries the parameters as segments, so dm "A1" and stuid "7" give
		// ".../method/coach/dm/A1/stuid/7", with "/key/" and the key appended after that.
		String baseUrl = "https://api.drivingschool.example/index.php/jxgl/AppStu/App/method/coach/dm/" + mDm + "/stuid/"
				+ mStuid;
		String url = baseUrl + "/key/" + mKey;
		// the key is left out of the log
		LogUtils.e("url", baseUrl);
		final CustomProgressDialog mDialog = CustomProgressDialog
				.createDialog(this);
		// The dialog ignores touches outside it. Both callbacks cancel it, so it stays up until
		// the request either succeeds or fails.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		HTTPUtils.get(this, url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				StudentMyCoachs myCoachs = GsonUtils.parseJSON(response,
						StudentMyCoachs.class);
				// Only the info object of the parsed StudentMyCoachs is kept, and iniViewData
				// reads it right away.
				info = myCoachs.getInfo();
				iniViewData();

				mDialog.cancel();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				mDialog.cancel();
			}
		});

	}

	private void initView() {
		mPhoto = (ImageView) findViewById(R.id.photo);
		mCoachname = (TextView) findViewById(R.id.coachname);
		mPhone = (TextView) findViewById(R.id.phone);
		mAvg_jxtd = (TextView) findViewById(R.id.avg_jxtd);
		mAvg_jxfs = (TextView) findViewById(R.id.avg_jxfs);
		mAvg_sljx = (TextView) findViewById(R.id.avg_sljx);
		mComment = (EditText) findViewById(R.id.comment);
		findViewById(R.id.callToCoach).setOnClickListener(this);

		// Turns the visible label of a rating button into the code the server expects, so 满意
		// becomes "4". A label that is not in the map gives null.
		satiMap = new HashMap<String, String>();
		satiMap.put("失望", "1");
		satiMap.put("不满意", "2");
		satiMap.put("一般", "3");
		satiMap.put("满意", "4");
		satiMap.put("很棒", "5");

	}

	private void initEvent() {

		RadioGroup radioGroupjxtd = (RadioGroup) findViewById(R.id.radioGroupjxtd);
		RadioGroup RadioGroupjxfs = (RadioGroup) findViewById(R.id.RadioGroupjxfs);
		RadioGroup RadioGroupsljx = (RadioGroup) findViewById(R.id.RadioGroupsljx);
		mEnsure = (Button) findViewById(R.id.ensure);
		mEnsure.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);

		radioGroupjxtd
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// checkedId is the id of the newly checked button, so its text is the
						// label that satiMap translates.
						RadioButton mRadioButton = (RadioButton) findViewById(checkedId);
						String sati = mRadioButton.getText().toString();

						mJxtd = satiMap.get(sati);
						LogUtils.e("setOnCheckedChangeListener", mJxtd);
					}
				});

		RadioGroupjxfs
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						RadioButton mRadioButton = (RadioButton) findViewById(checkedId);
						String sati = mRadioButton.getText().toString();

						mJxfs = satiMap.get(sati);
						LogUtils.e("setOnCheckedChangeListener", mJxfs);
					}
				});

		RadioGroupsljx
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						RadioButton mRadioButton = (RadioButton) findViewById(checkedId);
						String sati = mRadioButton.getText().toString();

						mSljx = satiMap.get(sati);
						LogUtils.e("setOnCheckedChangeListener", mSljx);
					}
				});

	}

	private void iniViewData() {

		RadioButton jxtd_sw = (RadioButton) findViewById(R.id.jxtd_sw);
		RadioButton jxtd_bmy = (RadioButton) findViewById(R.id.jxtd_bmy);
		RadioButton jxtd_yb = (RadioButton) findViewById(R.id.jxtd_yb);
		RadioButton jxtd_my = (RadioButton) findViewById(R.id.jxtd_my);
		RadioButton jxtd_hb = (RadioButton) findViewById(R.id.jxtd_hb);

		RadioButton jxfs_sw = (RadioButton) findViewById(R.id.jxfs_sw);
		RadioButton jxfs_bmy = (RadioButton) findViewById(R.id.jxfs_bmy);
		RadioButton jxfs_yb = (RadioButton) findViewById(R.id.jxfs_yb);
		RadioButton jxfs_my = (RadioButton) findViewById(R.id.jxfs_my);
		RadioButton jxfs_hb = (RadioButton) findViewById(R.id.jxfs_hb);

		RadioButton sljx_sw = (RadioButton) findViewById(R.id.sljx_sw);
		RadioButton sljx_bmy = (RadioButton) findViewById(R.id.sljx_bmy);
		RadioButton sljx_yb = (RadioButton) findViewById(R.id.sljx_yb);
		RadioButton sljx_my = (RadioButton) findViewById(R.id.sljx_my);
		RadioButton sljx_hb = (RadioButton) findViewById(R.id.sljx_hb);

		// If the response had no info, every view is left at its layout default.
		if (info != null) {
			String photourl = info.getFull_path();
			UILUtils.displayImage(photourl, mPhoto);

			mCoachname.setText(info.getCoachName());
			mPhone.setText(info.getPhone());
			mComment.setText(info.getComment());
			if (info.getAvg_jxtd() == null) {
				mAvg_jxtd.setText("");
			} else {
				// Only the first four characters of the average are kept, so "4.3333" shows as
				// "4.33分".
				mAvg_jxtd.setText(info.getAvg_jxtd().substring(0, 4) + "分");
			}
			
			if (info.getAvg_jxfs() == null) {
				mAvg_jxfs.setText("");
			} else {
				mAvg_jxfs.setText(info.getAvg_jxfs().substring(0, 4) + "分");
			}
			
			if (info.getAvg_sljx() == null) {
				mAvg_sljx.setText("");
			} else {
				mAvg_sljx.setText(info.getAvg_sljx().substring(0, 4) + "分");
			}
			

			String jxtd = info.getJxtd().toString();
			String jxfs = info.getJxfs().toString();
			String sljx = info.getSljx().toString();
			LogUtils.e("教学态度", jxtd);
			LogUtils.e("教学方式", jxfs);
			LogUtils.e("上路教学", sljx);

			// Each stored code checks the matching button, so "1" checks the 失望 button and "5" the
			// 很棒 button, and a code outside 1 to 5 leaves the group unchecked. If the initEvent
			// listeners are already registered, checking a button also fills mJxtd, mJxfs or mSljx
			// through them.
			if (jxtd.equals("1")) {
				jxtd_sw.setChecked(true);
			} else if (jxtd.equals("2")) {
				jxtd_bmy.setChecked(true);
			} else if (jxtd.equals("3")) {
				jxtd_yb.setChecked(true);
			} else if (jxtd.equals("4")) {
				jxtd_my.setChecked(true);
			} else if (jxtd.equals("5")) {
				jxtd_hb.setChecked(true);
			}
			if (jxfs.equals("1")) {
				jxfs_sw.setChecked(true);
			} else if (jxfs.equals("2")) {
				jxfs_bmy.setChecked(true);
			} else if (jxfs.equals("3")) {
				jxfs_yb.setChecked(true);
			} else if (jxfs.equals("4")) {
				jxfs_my.setChecked(true);
			} else if (jxfs.equals("5")) {
				jxfs_hb.setChecked(true);
			}
			if (sljx.equals("1")) {
				sljx_sw.setChecked(true);
			} else if (sljx.equals("2")) {
				sljx_bmy.setChecked(true);
			} else if (sljx.equals("3")) {
				sljx_yb.setChecked(true);
			} else if (sljx.equals("4")) {
				sljx_my.setChecked(true);
			} else if (sljx.equals("5")) {
				sljx_hb.setChecked(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.callToCoach:
			// 打电话
			if (info != null) dialPhoneNumber(info.getPhone());
			break;

		// A non-empty comment on the fetched record counts as an earlier submission, so a toast
		// asks the student not to submit again. Only an empty stored comment lets commentCoach
		// post.
		case R.id.ensure:
			if (info == null) break;
			if (!info.getComment().equals("")) {
				Toast.makeText(this, "请勿多次提交", Toast.LENGTH_SHORT).show();
			} else {
				commentCoach();
			}

			break;
		}

	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in but does not place the call. The
	 * resolveActivity check skips startActivity when no app can handle the intent, which avoids
	 * ActivityNotFoundException.
	 */
	public void dialPhoneNumber(String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phoneNumber));
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}

	Map<String, String> satiMap;

	private void commentCoach() {
		String time = DateUtils.getCurrentDate();
		// send_time is the current date string from DateUtils, converted back into a long by
		// getStringToDate.
		long sendTime = DateUtils.getStringToDate(time);
		String comment = mComment.getText().toString().trim();
		LogUtils.e("commentCoach", sendTime + "");
		String url = "https://api.drivingschool.example/index.php/jxgl/AppStu/App/method/comment/";
		Map<String, String> param = new HashMap<String, String>();

		param.put("dm", mDm);
		param.put("stuid", mStuid);
		param.put("coachid", info.getCoachid());
		param.put("key", mKey);
		// A rating group the student never checked puts null into its field here.
		param.put("sljx", mSljx);
		param.put("jxtd", mJxtd);
		param.put("jxfs", mJxfs);
		param.put("comment", comment);
		param.put("send_time", sendTime + "");
		HTTPUtils.post(this, url, param, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				StudentCommentCoachs commentCoachs = GsonUtils.parseJSON(
						response, StudentCommentCoachs.class);
				// Only ret == 1 counts as success. Any other value tells the student to check for
				// fields left blank.
				if (commentCoachs.ret == 1) {
					Toast.makeText(StudentMyCoachActivity.this, "评价成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(StudentMyCoachActivity.this, "请检查是否有漏填", Toast.LENGTH_SHORT)
							.show();
				}

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// Called when the request itself fails. It shows a network-error toast instead of
				// a server result.
				Toast.makeText(StudentMyCoachActivity.this, "网络异常，请稍后重试！", Toast.LENGTH_SHORT)
						.show();

			}
		});

	}

}
