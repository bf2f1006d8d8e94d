/*
 * Student profile hub: it fills the header from values cached in the studentArg and loginstate
 * preferences, sends each menu tap to another screen, checks the server for a newer app version
 * and handles logout. initValue turns the stored students_state and sq_drive into training-hour
 * progress text using four lookup tables built inline. getServerVersion stores the server's
 * version data in info, which compareVer uses to show the upgrade dot and upGrade reuses when
 * tapped. Logout turns off auto-login, sets result code 2, asks the server to release this
 * device's push binding, opens the login screen and stops GetCodeService.
 */
package com.sytarex.android.dsm.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.business.Business;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.comm.push.Push;
import com.sytarex.android.dsm.data.AppData;
import com.sytarex.android.dsm.service.code.GetCodeService;
import com.sytarex.android.dsm.service.update.CheckVerUpdate;
import com.sytarex.android.dsm.ui.dialog.ExitDialog;
import com.sytarex.android.dsm.ui.listener.OnDlgFinishListener;
import com.sytarex.android.dsm.ui.mode.VersionInfo;
import com.sytarex.android.dsm.ui.mode.VersionInfos;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.StringUtils;
import com.sytarex.android.dsm.utils.UILUtils;

import java.util.HashMap;

public class StudentMyActivity extends BaseActivity {
	/**
	 * Passed to setResult on a confirmed logout, so the launching screen receives 2 as the result
	 * code.
	 */
	private static final int STUNDET_RESULT_CODE = 2;
	/**
	 * Stays null until a version response with ret 1 arrives; upGrade treats null as already up to
	 * date.
	 */
	private VersionInfo info;
	private TextView mMyname;
	private TextView mLilunTime;
	private TextView mShicaoTime;
	private TextView mRegDate;
	private ImageView mUpGrade;
	private ImageView mStudentAvatar;
	private String mUser;
	private String mDm;

	private View incView;
	private TextView tvUnRead;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_my);
		initView();
		initValue();
		initEvent();
		// The version request starts after initView, so mUpGrade is already bound when compareVer
		// runs from the response.
		getServerVersion();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.stu_user_feedback).setOnClickListener(this);
		findViewById(R.id.personal_info).setOnClickListener(this);
		findViewById(R.id.change_pwd).setOnClickListener(this);
		findViewById(R.id.about_us).setOnClickListener(this);
		findViewById(R.id.online_upgrade).setOnClickListener(this);
		findViewById(R.id.log_out).setOnClickListener(this);
		findViewById(R.id.stu_mycode).setOnClickListener(this);
		findViewById(R.id.my_news).setOnClickListener(this);
		findViewById(R.id.speech).setOnClickListener(this);

		mLilunTime = (TextView) findViewById(R.id.lilun);
		mShicaoTime = (TextView) findViewById(R.id.shicao);
		mRegDate = (TextView) findViewById(R.id.reg_date);
		mUpGrade = (ImageView) findViewById(R.id.coach_updata_point);
		mMyname = (TextView) findViewById(R.id.student_my_name);
		mStudentAvatar = (ImageView) findViewById(R.id.student_avatar);

		incView = findViewById(R.id.inc_unread);
		tvUnRead = (TextView) findViewById(R.id.tv_unreadnum);
	}

	private void initValue() {
		// Hour totals per stage, keyed by the stored sq_drive value; the strings are appended
		// straight into the progress text.
		HashMap<String, String> partOne_lilun = new HashMap<String, String>();
		partOne_lilun.put("C1", "12");
		partOne_lilun.put("C2", "12");
		partOne_lilun.put("C3", "12");
		partOne_lilun.put("C4", "10");
		partOne_lilun.put("C5", "12");
		partOne_lilun.put("A1", "10");
		partOne_lilun.put("A2", "10");
		partOne_lilun.put("A3", "14");
		partOne_lilun.put("B1", "10");
		partOne_lilun.put("B2", "12");

		HashMap<String, String> partTwo_shicao = new HashMap<String, String>();
		partTwo_shicao.put("C1", "20");
		partTwo_shicao.put("C2", "20");
		partTwo_shicao.put("C3", "8");
		partTwo_shicao.put("C4", "8");
		partTwo_shicao.put("C5", "20");
		partTwo_shicao.put("A1", "34");
		partTwo_shicao.put("A2", "34");
		partTwo_shicao.put("A3", "47");
		partTwo_shicao.put("B1", "30");
		partTwo_shicao.put("B2", "48");

		HashMap<String, String> partThree_lilun = new HashMap<String, String>();
		partThree_lilun.put("C1", "16");
		partThree_lilun.put("C2", "16");
		partThree_lilun.put("C3", "14");
		partThree_lilun.put("C4", "14");
		partThree_lilun.put("C5", "16");
		partThree_lilun.put("A1", "34");
		partThree_lilun.put("A2", "34");
		partThree_lilun.put("A3", "47");
		partThree_lilun.put("B1", "30");
		partThree_lilun.put("B2", "48");

		HashMap<String, String> partThree_shicao = new HashMap<String, String>();
		partThree_shicao.put("C1", "19");
		partThree_shicao.put("C2", "19");
		partThree_shicao.put("C3", "11");
		partThree_shicao.put("C4", "5");
		partThree_shicao.put("C5", "19");
		partThree_shicao.put("A1", "15");
		partThree_shicao.put("A2", "17");
		partThree_shicao.put("A3", "28");
		partThree_shicao.put("B1", "15");
		partThree_shicao.put("B2", "27");

		SharedPreferences spstudent = getSharedPreferences("studentArg", Context.MODE_PRIVATE);
		String unreadnum = spstudent.getString("unreadNum", "");
		// The unread badge is shown only when the stored count is neither empty nor zero;
		// otherwise it keeps its layout visibility.
		if (!StringUtils.isEmptyOrZero(unreadnum)) {
			incView.setVisibility(View.VISIBLE);
			tvUnRead.setText(unreadnum);
		}

		SharedPreferences sp = getSharedPreferences("loginstate", Context.MODE_PRIVATE);
		String studentName = spstudent.getString("name", "");
		mUser = sp.getString("stuusername", "");
		mDm = spstudent.getString("dm", "");

		// These defaults apply when a key was never stored; reg_date must parse as a long at the
		// end of this method.
		String reg_date = spstudent.getString("reg_date", "2015");
		String sq_drive = spstudent.getString("sq_drive", "2015");
		String lilun_time = spstudent.getString("lilun_time", "0:0");
		String shicao_time = spstudent.getString("shicao_time", "0:0");
		String students_state = spstudent.getString("students_state", "10");
		String imgpath = spstudent.getString("imgpath", "");

		UILUtils.displayImage("https://img.school.example/" + imgpath,
				mStudentAvatar);
		// A stored empty string is also replaced, so an empty value shows 0 rather than a blank
		// count.
		if (lilun_time.equals("")) {
			lilun_time = "0:0";
		}
		if (shicao_time.equals("")) {
			shicao_time = "0:0";
		}
		LogUtils.e("shicao_time", shicao_time + "");

		// Only the part before the first colon is displayed, e.g. "3:20" shows 3.
		String[] lilun = lilun_time.split(":");
		String[] shicao = shicao_time.split(":");

		// 10 资料未受理
		if (students_state.equals("10")) {
			mLilunTime.setText("资料未受理");
			mShicaoTime.setVisibility(View.GONE);
		}
		// 50 科一理论
		else if (students_state.equals("50")) {
			// Example: state 50, sq_drive C1 and lilun_time 3:20 give "3/12(时)\n科一理论"; an sq_drive
			// missing from the table puts null in its place.
			mLilunTime.setText(lilun[0] + "/" + partOne_lilun.get(sq_drive)
					+ "(时)\n" + "科一理论");
			mShicaoTime.setVisibility(View.GONE);
		}
		// 60 科目二理论
		else if (students_state.equals("60")) {
			// Stage 60 uses a fixed theory total of 2 instead of a table lookup.
			mLilunTime.setText(lilun[0] + "/" + 2 + "(时)\n" + "科二理论");
			mShicaoTime.setText(shicao[0] + "/" + partTwo_shicao.get(sq_drive)
					+ "(时)\n" + "科二实操");
		}
		// 70 科三理论
		else if (students_state.equals("70")) {
			mLilunTime.setText(lilun[0] + "/" + partThree_lilun.get(sq_drive)
					+ "(时)\n" + "科三理论");
			mShicaoTime.setText(shicao[0] + "/" + partThree_shicao.get(sq_drive)
					+ "(时)\n" + "科三实操");
		}
		// 74 科四
		else if (students_state.equals("74")) {
			// Stage 74 uses fixed totals of 16 and 24 instead of table lookups.
			mLilunTime.setText(lilun[0] + "/" + 16 + "(时)\n" + "科四理论");
			mShicaoTime.setText(shicao[0] + "/" + 24 + "(时)\n" + "科四实操");
		}
		// 80 毕业归档
		else if (students_state.equals("80")) {
			mLilunTime.setText("毕业归档");
			mShicaoTime.setVisibility(View.GONE);
		}

		// A students_state other than 10, 50, 60, 70, 74 or 80 leaves both time views as the
		// layout set them.
		mMyname.setText(studentName);
		// reg_date is parsed as a long and formatted by DateUtils; a stored value that is not
		// numeric throws here.
		mRegDate.setText(DateUtils.getDateToString(Long.parseLong(reg_date))
				+ "\n报名日期");
	}

	private void initEvent() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.speech:
			Intent speech = new Intent(StudentMyActivity.this,
					CoachSelectSpeechActivity.class);
			startActivity(speech);
			break;
		case R.id.personal_info:
			startActivity(new Intent(this, StudentPersonInfoActivity.class));
			break;
		case R.id.online_upgrade:
			upGrade();
			break;
		case R.id.change_pwd:
			startActivity(new Intent(this, StudentChangePasswordActivity.class));
			break;
		case R.id.about_us:
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		case R.id.log_out:
			logoutDialog();
			break;
		case R.id.stu_mycode:
			startActivity(new Intent(this, StudentMyCodeActivity.class));
			break;
		case R.id.my_news:
			// Opens the coach news screen, packing the student's dm and stuid with a trailing 1
			// into push_msg_type as "dm|stuid|1" and passing the key as a separate extra.
			Intent intent_stu = new Intent(this, CoachMyNewsActivity.class);
			SharedPreferences sp_stu = getSharedPreferences("studentArg", Context.MODE_PRIVATE);
			String mDm_stu = sp_stu.getString("dm", "");
			String mStuid = sp_stu.getString("stuid", "");
			String mKey_stu = sp_stu.getString("key", "");
			intent_stu
					.putExtra("push_msg_type", mDm_stu + "|" + mStuid + "|" + 1);
			intent_stu.putExtra("mKey", mKey_stu);
			startActivity(intent_stu);
			break;
		case R.id.stu_user_feedback:
			Intent stuTo = new Intent(this, FeedbackActivity.class);
			stuTo.putExtra("dm", mDm);
			stuTo.putExtra("user", mUser);
			// Feedback is sent with role "1" together with the stored dm and login username.
			stuTo.putExtra("role", "1");
			startActivity(stuTo);
			break;
		default:
			break;
		}
	}

	private void logoutDialog() {
		final ExitDialog dlg_student = new ExitDialog(StudentMyActivity.this,
				R.string.dlg_exit_prompt);
		dlg_student.show();
		dlg_student.setOnListener(new OnDlgFinishListener() {

			@Override
			public void OnDlgFinish(Boolean finishFlag, Object obj) {
				// Only a confirmed dialog logs out; commit writes the auto-login flag
				// synchronously, so it is saved before this screen finishes.
				if (finishFlag) {
					SharedPreferences sp = getSharedPreferences("loginstate", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					edit.putBoolean("isAutoLogin", false);
					edit.commit();

					setResult(STUNDET_RESULT_CODE);

					// studentRemoveBind also opens LoginActivity and finishes this screen; the
					// service is stopped after that.
					studentRemoveBind();

					startCodeService();
				}
			}
		});
	}

	/**
	 * Stops GetCodeService; nothing is started here.
	 */
	private void startCodeService() {
		Intent intent = new Intent(this, GetCodeService.class);
		stopService(intent);
	}

	private void studentRemoveBind() {
		String deviceId = Business.getInstance().getPushDevID();
		// If no push device id is known yet, the push agent is registered and the id is read again
		// before it goes into the request.
		if (StringUtils.isEmptyOrNull(deviceId)) {
			Push.registerPushAgent();
			deviceId = Business.getInstance().getPushDevID();
		}
		SharedPreferences sp = getSharedPreferences("studentArg", Context.MODE_PRIVATE);
		String mDm = sp.getString("dm", "");
		String mKey = sp.getString("key", "");
		String mStuid = sp.getString("stuid", "");
		String url = "https://app.school.example/index.php/jxgl/AppStu/App/method/releaseBound/dm/"
				+ mDm
				+ "/stuid/"
				+ mStuid
				+ "/key/"
				+ mKey
				+ "/device_type/1/device_id/" + deviceId;
		// the key is left out of the log
		LogUtils.e("studentRemoveBind", url.substring(0, url.lastIndexOf("/key/")));
		// The outcome of the release request is ignored, and the login screen opens right away
		// without waiting for it.
		HTTPUtils.get(this, url, new VolleyListener() {

			@Override
			public void onResponse(String response) {

			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});

		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	private String currentVer;

	private void getServerVersion() {

		try {
			// If reading the version name throws, currentVer keeps its previous value.
			currentVer = CheckVerUpdate.getVersionNameWithTx(this);
		} catch (Exception e1) {
		}

		// The installed version is sent together with AppData.dm and AppData.role.
		String url = "https://app.school.example//jxgl/AppCoach/App/method/bbsj" + "/type/1/dm/" + AppData.dm
				+ "/role/" + AppData.role + "/version/"
				+ currentVer;
		HTTPUtils.get(this, url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				VersionInfos versionInfo = GsonUtils.parseJSON(response,
						VersionInfos.class);
				if (versionInfo.getRet() == 1) {
					info = versionInfo.getInfo();
					compareVer();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});

	}

	private void compareVer() {
		// Only the first three characters of the server version are compared, e.g. server "1.35"
		// becomes 1.3 and beats a current "1.2", so the dot shows. The server version needs at
		// least three characters, and currentVer must parse as a double.
		double curV = Double.parseDouble(currentVer);
		double serV = Double.parseDouble(info.getVersion().substring(0, 3));
		if (serV > curV) {
			mUpGrade.setVisibility(View.VISIBLE);
		} else {
			mUpGrade.setVisibility(View.GONE);
		}
	}

	private void upGrade() {
		// info is still null until a version request succeeds with ret 1, and that case is
		// reported as already up to date.
		if (info == null) {
			Toast.makeText(StudentMyActivity.this, "当前是最新版本", Toast.LENGTH_SHORT)
					.show();

		} else {
			double curV = Double.parseDouble(currentVer);
			double serV = Double
					.parseDouble(info.getVersion().substring(0, 3));
			// Same three-character comparison as compareVer; only a strictly higher server version
			// opens the update dialog with its download path and description.
			if (serV > curV) {
				CheckVerUpdate.showUpdataDialog(StudentMyActivity.this,
						info.getPath(), info.getDescription());
			} else {
				Toast.makeText(StudentMyActivity.this, "当前是最新版本",
						Toast.LENGTH_SHORT).show();
			}
		}

	}
}
