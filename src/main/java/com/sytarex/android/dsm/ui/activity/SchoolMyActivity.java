/*
 * Shows the school account's personal screen: it fills the name, in-school count and graduate
 * count from the "schoolArg" preferences, sends menu taps to other activities or to web record
 * pages keyed by the stored dm value, and checks the server for a newer app version. onCreate runs
 * initView, initValue, initEvent and then getServerVersion, in that order. The version request
 * fills info asynchronously, and compareVer then shows or hides the upgrade dot. upGrade reuses
 * info when the user taps online upgrade, and logout goes through a confirmation dialog.
 */
package com.sytarex.android.dsm.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.data.AppData;
import com.sytarex.android.dsm.service.update.CheckVerUpdate;
import com.sytarex.android.dsm.ui.dialog.ExitDialog;
import com.sytarex.android.dsm.ui.listener.OnDlgFinishListener;
import com.sytarex.android.dsm.ui.mode.VersionInfo;
import com.sytarex.android.dsm.ui.mode.VersionInfos;
import com.sytarex.android.dsm.utils.GsonUtils;

public class SchoolMyActivity extends BaseActivity {
	private TextView mStuInSchool;
	private TextView mNumGrad;
	private TextView mPassPer;
	private ImageView mUpGrade;
	/**
	 * Result code passed to setResult when the user confirms logout.
	 */
	private static final int SCHOOL_RESULT_CODE=0x03;	
	/**
	 * Current app version name, filled at the start of getServerVersion and parsed as a double by
	 * compareVer and upGrade.
	 */
	private String currentVer;
	/**
	 * Server version details; stays null until a response with ret 1 arrives, and upGrade treats
	 * null as already up to date.
	 */
	private VersionInfo info;
	private TextView mMyname;
	/**
	 * School code read from preferences and appended to the three web record URLs in onClick.
	 */
	private String mDm;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_my);
		initView();
		initValue();
		initEvent();
		// Runs after initView, so mUpGrade is already bound when the response calls compareVer.
		getServerVersion();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.about_us).setOnClickListener(this);
		findViewById(R.id.change_pwd).setOnClickListener(this);
		findViewById(R.id.online_upgrade).setOnClickListener(this);
		findViewById(R.id.log_out).setOnClickListener(this);
		findViewById(R.id.respond_feedback).setOnClickListener(this);
		findViewById(R.id.tv_add_gas).setOnClickListener(this);
		findViewById(R.id.tv_maintain).setOnClickListener(this);
		findViewById(R.id.tv_inAndOut).setOnClickListener(this);
		mStuInSchool=(TextView) findViewById(R.id.stu_inschool);
		mNumGrad=(TextView) findViewById(R.id.num_graduation);
		mPassPer=(TextView) findViewById(R.id.pass_percent);
		mUpGrade=(ImageView) findViewById(R.id.school_updata_point);
		mMyname=(TextView) findViewById(R.id.school_my_name);
	}

	private void initValue() {
		//从SharedPreferences中取值以更新“名称”，在校学员数，毕业人数，合格率显示
		SharedPreferences spschool = getSharedPreferences("schoolArg",MODE_PRIVATE);
		// Missing keys default to empty strings, so the count views then show only their labels.
		String schoolName = spschool.getString("school_name", "");
		mMyname.setText(schoolName);
		mDm = spschool.getString("dm", "");
		mStuInSchool.setText(spschool.getString("num", "")+"名\n在校学员");
		mNumGrad.setText(spschool.getString("graduate_num", "")+"名\n毕业人数(2015)");
		// The pass rate view gets only its label; no value is read for it.
		mPassPer.setText("\n合格率");		
	}

	private void initEvent() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.online_upgrade://在线升级
			upGrade();
			break;
		case R.id.change_pwd://修改密码
			startActivity(new Intent(this,SchoolChangePasswordActivity.class));
			break;
		case R.id.about_us://关于我们
			startActivity(new Intent(this,AboutUsActivity.class));
			break;
		case R.id.log_out://退出登录
			logoutDialog();
			break;
		case R.id.tv_add_gas://加油记录
			Intent addGasintent=new Intent(this, AdWebActivity.class);
			addGasintent.putExtra("Ad_Title","加油记录");
			// Each record row opens AdWebActivity with a title and a URL ending in mDm; an empty
			// mDm leaves the URL ending in "/dm/".
			addGasintent.putExtra("Ad_Url","https://school-portal.example/index.php/jxgl/Opinion/oilList/dm/"+mDm);
			startActivity(addGasintent);
			break;
		case R.id.tv_maintain://维修记录
			Intent maintain=new Intent(this, AdWebActivity.class);
			maintain.putExtra("Ad_Title","维修记录");
			maintain.putExtra("Ad_Url","https://school-portal.example/index.php/jxgl/Opinion/repairList/dm/"+mDm);
			startActivity(maintain);
			break;
		case R.id.tv_inAndOut://收入与支出
			Intent inAndOut=new Intent(this, AdWebActivity.class);
			inAndOut.putExtra("Ad_Title","收入与支出");
			inAndOut.putExtra("Ad_Url","https://school-portal.example/index.php/jxgl/Opinion/expenseList/dm/"+mDm);
			startActivity(inAndOut);
			break;
		case R.id.respond_feedback://反馈和回复
			startActivity(new Intent(this,SchoolFeedbackActivity.class));
			break;
		default:
			break;
		}

	}

	// 退出登录提示对话框
	private void logoutDialog() {
		// 创建dialog
		ExitDialog dlg_school = new ExitDialog(this, R.string.dlg_exit_prompt);
		dlg_school.show();

		dlg_school.setOnListener(new OnDlgFinishListener() {
			@Override
			public void OnDlgFinish(Boolean finishFlag, Object obj) {
				// Only a confirmed dialog changes state; a false flag leaves the user on this
				// screen.
				if (finishFlag) {

					SharedPreferences sp = getSharedPreferences(
							"loginstate", MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					// Clears the auto-login flag in the loginstate preferences; commit writes it
					// synchronously before the login screen is started.
					edit.putBoolean("isAutoLogin", false);
					edit.commit();
					setResult(SCHOOL_RESULT_CODE);
					startActivity(new Intent(SchoolMyActivity.this,LoginActivity.class));
					finish();		
				}

			}
		});
	}

	private void getServerVersion() {
		// 获取当前版本名字
		try {
			currentVer = CheckVerUpdate.getVersionNameWithTx(this);
		} catch (Exception e) {
		}
		
		// The query takes dm and role from AppData rather than mDm, and also carries the current
		// version name.
		String url ="https://school-portal.example//jxgl/AppCoach/App/method/bbsj/type/1/dm/"+AppData.dm+"/role/"+AppData.role+"/version/"+currentVer;
		HTTPUtils.get(this, url, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				VersionInfos versionInfo = GsonUtils.parseJSON(response, VersionInfos.class);
				// Only ret 1 stores info. Other replies and network errors leave info unchanged
				// and do not touch the upgrade dot.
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

	private void upGrade() {
		if (info == null) {
			Toast.makeText(this, "当前是最新版本", Toast.LENGTH_SHORT).show();
		} else {
			double curV = Double.parseDouble(currentVer);
			// Only the first three characters of the server version are compared: "1.25" becomes
			// 1.2, which is greater than a current "1.1", so the update dialog opens with the
			// server's path and description.
			double serV = Double.parseDouble(info.getVersion().substring(0,3));
			if (serV > curV) {
				CheckVerUpdate.showUpdataDialog(this, info.getPath(),info.getDescription());
			} else {
				Toast.makeText(this, "当前是最新版本", Toast.LENGTH_SHORT).show();
			}
		}

	}

	private void compareVer() {
		double curV = Double.parseDouble(currentVer);
		// Same three-character comparison as upGrade; an equal or lower server version hides the
		// dot.
		double serV = Double.parseDouble(info.getVersion().substring(0, 3));
		if (serV > curV) {
			mUpGrade.setVisibility(View.VISIBLE);
		}else{
			mUpGrade.setVisibility(View.GONE);
		}

	}
}
