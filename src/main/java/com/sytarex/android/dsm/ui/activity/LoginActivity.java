/*
 * Runs the login screen for three account types (coach, student and school), picked from a spinner
 * whose position 0, 1 or 2 maps to mLoginType 1, 2 or 3. On start it reads the "loginstate"
 * preferences, fills in the credentials saved for the last type, and may log in at once. userLogin
 * saves the typed credentials under that type's own keys, then sends them to the matching login
 * routine. School and coach logins run through BaseAsyncTask. Student login and the coach
 * school-choice step use HTTPUtils callbacks. Each successful path stores the server's reply in
 * its own preferences file, sets AppData.dm and AppData.role, opens MainActivity and finishes this
 * activity.
 */
package com.sytarex.android.dsm.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.business.Business;
import com.sytarex.android.dsm.comm.http.DsmAPI;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.comm.push.Push;
import com.sytarex.android.dsm.data.AppData;
import com.sytarex.android.dsm.service.code.GetCodeService;
import com.sytarex.android.dsm.service.update.CheckVerUpdate;
import com.sytarex.android.dsm.ui.asynctask.BaseAsyncTask;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.dialog.UpdateSoftDlg;
import com.sytarex.android.dsm.ui.listener.OnDlgFinishListener;
import com.sytarex.android.dsm.ui.mode.CoachChoose;
import com.sytarex.android.dsm.ui.mode.CoachChooses;
import com.sytarex.android.dsm.ui.mode.CoachLoginInfos;
import com.sytarex.android.dsm.ui.mode.Result;
import com.sytarex.android.dsm.ui.mode.SchoolLoginInfos;
import com.sytarex.android.dsm.ui.mode.StudentLoginInfo;
import com.sytarex.android.dsm.ui.mode.StudentLoginInfos;
import com.sytarex.android.dsm.ui.mode.UserInfo;
import com.sytarex.android.dsm.ui.mode.VersionInfo;
import com.sytarex.android.dsm.ui.mode.VersionInfos;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆界面
 */
public class LoginActivity extends Activity implements OnClickListener {
	private EditText mUserName;// 用户电话
	private EditText mPassWord;// 用户密码
	private Button mBtnLogin;// 登录按钮
	private ImageView mImHhead;// 头像
	private Spinner mSpinner;
	/**
	 * Starts as the saved "type" value, then userLogin reads it to choose which keys to save and
	 * which login routine to call; coachType, studuentType and schoolType reset it whenever the
	 * spinner selection changes.
	 */
	private int mLoginType;// 登录类型 1教练，2学员，3驾校
	private SharedPreferences sp;// 配置文件
	private String[] spinnerType = { "教练", "学员", "驾校" };
	/**
	 * True until userLogin first commits "isFirst" as false, so it only becomes false after a
	 * login has been attempted.
	 */
	private boolean isFirst;// 第一次登录标记
	/**
	 * Read from "loginstate" with a default of true; no code in this class writes this key.
	 */
	private boolean isAutoLogin;// 是否自动登录标记
	private ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Business is set up before anything else runs, because the login routines later read its
		// push device ID and session ID.
		Business.getInstance().initBusiness(getApplicationContext());

		setContentView(R.layout.activity_native_login);
		// The preferences and the three flags are loaded before initView and initValue, since
		// initValue reads them at once to fill the fields.
		sp = getSharedPreferences("loginstate", MODE_PRIVATE);
		mLoginType = sp.getInt("type", 1);
		isFirst = sp.getBoolean("isFirst", true);

		isAutoLogin = sp.getBoolean("isAutoLogin", true);
		// The views must exist before initValue, because it may call userLogin, which reads the
		// text fields straight away.
		initView();
		initValue();
		initEvent();

	}

	/**
	 * 启动验证码服务
	 * 
	 */
	private void startCodeService() {
		// The extra "SMS_CODE" is set to true for GetCodeService. The service is started on the
		// application context, so it does not depend on this activity, which finishes right after
		// a student login.
		Intent intent = new Intent(this, GetCodeService.class);
		intent.putExtra("SMS_CODE", true);
		getApplicationContext().startService(intent);
	}

	/**
	 * 初始化view
	 */
	private void initView() {

		mUserName = ((EditText) findViewById(R.id.ed_username));
		mPassWord = ((EditText) findViewById(R.id.ed_pass2));
		mImHhead = ((ImageView) findViewById(R.id.im_head));
		mBtnLogin = ((Button) findViewById(R.id.btn_ensure));
		mSpinner = ((Spinner) findViewById(R.id.spinner));
		TextView versionCode=(TextView) findViewById(R.id.version);
		// The label shows "V" followed by the versionName, or by getVersion's fallback text if the
		// package lookup failed.
		versionCode.setText("V"+getVersion());
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, spinnerType);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner.setAdapter(adapter);
		mSpinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		mSpinner.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns the package's versionName. Any exception from the lookup leaves the fixed fallback
	 * string in place.
	 */
	public String getVersion() {
		String versionCodeS="获取版本失败";

		try {
			//获取包管理实现类mPackageManager
			PackageManager mPackageManager=getPackageManager();
			//使用包管理者调用包信息，返回值为包对象，调用方法传递包名，主清单文件中application中的包名，获取版本号则传递0
			PackageInfo mPackageInfo=mPackageManager.getPackageInfo(getPackageName(), 0);
			versionCodeS=mPackageInfo.versionName;
		} catch (Exception e) {
		}
		return  versionCodeS;
	}

	/**
	 * 初始化数据
	 */
	private void initValue() {
		// Fields are filled only after an earlier login attempt has saved credentials. On a first
		// launch the fields stay empty and the spinner stays at its first entry.
		if (isFirst == false) {
			// Each login type reads its own pair of keys. For example, type 2 selects spinner
			// position 1 and loads "stuusername" and "stupassword".
			if (mLoginType == 1) {
				mSpinner.setSelection(0);
				mUserName.setText(sp.getString("username", ""));
				mPassWord.setText(sp.getString("password", ""));
			} else if (mLoginType == 2) {
				mSpinner.setSelection(1);
				mUserName.setText(sp.getString("stuusername", ""));
				mPassWord.setText(sp.getString("stupassword", ""));
			} else if (mLoginType == 3) {
				mSpinner.setSelection(2);
				mUserName.setText(sp.getString("schusername", ""));
				mPassWord.setText(sp.getString("schpassword", ""));
			}

			// With auto-login on, the saved credentials are submitted without a tap, as soon as
			// the activity is created.
			if (isAutoLogin)// 允许自动登录时执行
			{
				userLogin();
			}
		}
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {

		// The head image shares this click handler, but onClick has no case for it, so a tap on it
		// reaches the default branch and does nothing.
		mImHhead.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
	}

	private VersionInfo info;
	private String currentVer="";
	private void getServerVersion() {
		try {
			currentVer=CheckVerUpdate.getVersionNameWithTx(this);
		} catch (Exception e) {
		}
		String url="https://api.service.example/jxgl/AppCoach/App/method/version/type/1/version/"+currentVer;
		HTTPUtils.get(this, url, new VolleyListener() {


			@Override
			public void onResponse(String response) {
				LogUtils.e("getServerVersion", "" + response);
				VersionInfos versionInfo = GsonUtils.parseJSON(response, VersionInfos.class);
				info = versionInfo.getInfo();
				if (info.getVersion() != null) {
					compareVer();
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.e("getServerVersion", "" + error);
			}
		});
	}
	
	private void compareVer() {
		double curV=Double.parseDouble(currentVer);
		double serV=Double.parseDouble(info.getVersion().substring(0,3));
		if (curV<serV) {
			UpdateSoftDlg updateDlg = new UpdateSoftDlg(
					LoginActivity.this, R.string.soft_update_title,
					info.getDescription());
			updateDlg.show();
			updateDlg.setOnListener(new OnDlgFinishListener() {

				@Override
				public void OnDlgFinish(Boolean finishFlag, Object obj) {

					if (finishFlag) {

						CheckVerUpdate.downApk(LoginActivity.this, info.getPath());
					}else
					{
						LogUtils.e("UpdateSoftDlg", "isFirst:"+isFirst);
						LogUtils.e("UpdateSoftDlg", "isFirst:"+isAutoLogin);
						if (isFirst==false&&isAutoLogin) {
							
						userLogin();
						}
					}
				}
			});			
		}else{
			if (isFirst==false&&isAutoLogin) {
				
				userLogin();
			}
		}
	}
	/**
	 * 事件监听
	 */
	@Override
	public void onClick(View v) {

		// Only the login button has an action here. Every other view id reaches the default
		// branch.
		switch (v.getId()) {

		case R.id.btn_ensure:// 确定登陆
			userLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * 统一登录方法
	 */
	private void userLogin() {
		// Both values are trimmed, so input made only of spaces counts as empty.
		String username = mUserName.getText().toString().trim();
		String password = mPassWord.getText().toString().trim();

		// The prompt appears only when both fields are empty. If just one field is filled, the
		// login still goes ahead with the other value empty.
		if ("".equals(username) && "".equals(password)) {

			Toast.makeText(this, "请输入帐号密码", Toast.LENGTH_SHORT).show();
		} else {
			// Credentials and the type are committed before the request is sent, so "isFirst"
			// turns false even if this login fails. The next launch will then refill these values
			// and may log in automatically.
			if (mLoginType == 1) {// 教练登录
				Editor mEditor = sp.edit();
				mEditor.putBoolean("isFirst", false);
				mEditor.putString("username", username);
				mEditor.putString("password", password);
				mEditor.putInt("type", mLoginType);
				mEditor.commit();// 事务提交
				coachLogin(username, password);
			} else if (mLoginType == 2)// 学员登录
			{
				Editor mEditor = sp.edit();
				mEditor.putBoolean("isFirst", false);
				mEditor.putString("stuusername", username);
				mEditor.putString("stupassword", password);
				mEditor.putInt("type", mLoginType);
				mEditor.commit();// 事务提交
				studentLogin(username, password);
			}

			else if (mLoginType == 3)// 驾校登录
			{
				Editor mEditor = sp.edit();
				mEditor.putBoolean("isFirst", false);
				mEditor.putString("schusername", username);
				mEditor.putString("schpassword", password);
				mEditor.putInt("type", mLoginType);
				mEditor.commit();// 事务提交
				schoolLogin(username, password);
			}

		}
	}

	/**
	 * 驾校登录
	 * 
	 * @param username
	 * @param password
	 */
	private void schoolLogin(final String username, final String password) {
		// Runs DsmAPI.schoolLogin in the background. doSuccess and doFail receive an extra that is
		// cast to SchoolLoginInfos, or that may be a String in doFail.
		BaseAsyncTask task = new BaseAsyncTask(LoginActivity.this, null, true) {
			@Override
			protected Result doInBackground(Object... params) {
				UserInfo userInfo = new UserInfo();
				userInfo.setUserTel(username);
				userInfo.setUserPswd(password);
				Result schoolLogin = DsmAPI.schoolLogin(userInfo);
				return schoolLogin;
			}

			@Override
			protected void doSuccess(Object extra) {
				SchoolLoginInfos schoolLoginInfos = (SchoolLoginInfos) extra;
				// A ret of 1 means the server accepted the login. Any other value shows the
				// server's message and stays on this screen.
				if (schoolLoginInfos.ret == 1) {
					// 验证通过
					String mDm = schoolLoginInfos.info.dm;
					String mKey = schoolLoginInfos.key;
					String schoolName = schoolLoginInfos.info.school_name;
					String userName = schoolLoginInfos.info.username;

					// This local sp hides the field of the same name, so the school data goes to
					// "schoolArg" and not to "loginstate".
					SharedPreferences sp = getSharedPreferences("schoolArg",
							Context.MODE_PRIVATE);
					Editor editor = sp.edit();
					editor.putString("dm", mDm);
					editor.putString("key", mKey);
					editor.putString("school_name", schoolName);
					editor.putString("username", userName);
					editor.putString("num", schoolLoginInfos.info.num);
					editor.putString("graduate_num",
							schoolLoginInfos.info.graduate_num);
					editor.putString("opinion_num",
							schoolLoginInfos.info.opinion_num);
					editor.putString("gonggao", schoolLoginInfos.info.gonggao);
					editor.putString("dialog", schoolLoginInfos.info.dialog);
					editor.commit();

					// The school path sets role "2", the same role the coach path sets. The
					// student path sets role "1".
					AppData.dm = StringUtils.capital(mDm);
					AppData.role = "2";

					Intent intent = new Intent(LoginActivity.this,
							MainActivity.class);
					startActivity(intent);
					// Finishing removes the login screen, so going back from MainActivity does not
					// return here.
					finish();
				} else {
					// 验证失败
					Toast.makeText(LoginActivity.this, schoolLoginInfos.message,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void doFail(Object extra) {
				// A String extra is treated as a request failure and shows a generic network
				// message. Any other extra is read as the server's reply, and its message is shown
				// only if it is not empty.
				if (extra != null) {
					if (extra instanceof String)// 属于request异常
					{
						Toast.makeText(LoginActivity.this, "网络异常，请稍后重试！",
								Toast.LENGTH_SHORT).show();
					} else {
						SchoolLoginInfos info = (SchoolLoginInfos) extra;
						if (!StringUtils.isEmptyOrNull(info.message)) {
							Toast.makeText(LoginActivity.this, info.message,
									Toast.LENGTH_SHORT).show();
						}
					}

				}
			}
		};
		task.execute(null, null, null);

	}

	/**
	 * 学员登录
	 * 
	 * @param username
	 * @param password
	 */

	private void studentLogin(String username, String password) {

		// The push agent is registered before the device ID is read, and that ID is then sent in
		// the login URL.
		Push.registerPushAgent();
		String deviceId = Business.getInstance().getPushDevID();

		// Every value goes into the GET path as a segment. Only the password passes through
		// Uri.encode, while the username, device ID and session ID are joined in as they are.
		String STUDENTLOGIN = "https://api.service.example/index.php/jxgl/AppStu/App/method/login/username/"
				+ username
				+ "/password/"
				+ Uri.encode(password)
				+ "/device_type/1/device_id/"
				+ deviceId
				+ "/sessionid/"
				+ Business.getInstance().getSessionID();

		// The progress dialog cannot be closed by a touch outside it. Each branch of the callback
		// cancels it, on success, on a rejected login and on a network error.
		final CustomProgressDialog mDialog = CustomProgressDialog
				.createDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();

		HTTPUtils.get(this, STUDENTLOGIN, new VolleyListener() {

			@Override
			public void onResponse(String response) {

				LogUtils.e("stuLogin", response);

				StudentLoginInfos studentLoginInfos = GsonUtils
						.parseJSON(response, StudentLoginInfos.class);

				// On success the whole student profile is copied into "studentArg", and the
				// screens opened after MainActivity can read it from there.
				if (studentLoginInfos.ret == 1) {
					Intent intent = new Intent(LoginActivity.this,
							MainActivity.class);

					StudentLoginInfo info = studentLoginInfos.info;

					String mKey = studentLoginInfos.key;
					String mDm = info.dm;
					String mStuid = info.stuid;
					String mName = info.name;
					String mIdNumber = info.id_number;

					SharedPreferences mSharedPreferences = getSharedPreferences(
							"studentArg", Context.MODE_PRIVATE);
					Editor mEditor = mSharedPreferences.edit();

					mEditor.putString("key", mKey);
					mEditor.putString("dm", mDm);
					mEditor.putString("stuid", mStuid);
					mEditor.putString("name", mName);
					mEditor.putString("telephone", info.telephone);
					mEditor.putString("id_number", mIdNumber);
					mEditor.putString("reg_date", info.reg_date);
					mEditor.putString("students_state", info.students_state);
					mEditor.putString("sq_drive", info.sq_drive);
					mEditor.putString("lilun_time", info.lilun_time);
					mEditor.putString("shicao_time", info.shicao_time);
					mEditor.putString("gonggao", info.gonggao);
					mEditor.putString("imgpath", info.imgPath);
					mEditor.putString("unreadNum", info.unreadNum);
					mEditor.commit();

					AppData.dm = StringUtils.capital(mDm);
					AppData.role = "1";

					// 启动验证码自动填写
					startCodeService();

					startActivity(intent);

					mDialog.cancel();
					finish();

				} else {
					Toast.makeText(LoginActivity.this,
							studentLoginInfos.message, Toast.LENGTH_SHORT)
							.show();
					mDialog.cancel();
				}

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				LogUtils.e("STUDENTLOGIN", "" + error);
				Toast.makeText(LoginActivity.this, "网络异常，请重试！",
						Toast.LENGTH_SHORT).show();
				mDialog.cancel();

			}
		});
	}

	/**
	 * 教练登录
	 * 
	 * @param username
	 * @param password
	 */
	private void coachLogin(final String username, final String password) {

		BaseAsyncTask task = new BaseAsyncTask(LoginActivity.this, null, true) {

			@Override
			protected Result doInBackground(Object... params) {
				UserInfo info = new UserInfo();
				info.setUserTel(username);
				info.setUserPswd(password);

				Result coachLogin = DsmAPI.coachLogin(info);
				return coachLogin;
			}

			@Override
			protected void doSuccess(Object extra) {

				// The coach reply can list more than one school. With exactly one, oneCoachLogin
				// picks it at once; with more, SchoolActivity receives the full reply and the
				// credentials and lets the user choose.
				CoachLoginInfos infos = (CoachLoginInfos) extra;

				Editor editor = sp.edit();

				// "SchoolNum" records 1 for a single school and 2 for any larger count. For
				// example, a reply listing three schools still stores 2.
				if (infos.info.length == 1) {
					editor.putInt("SchoolNum", 1);
					oneCoachLogin(infos);
				} else {
					editor.putInt("SchoolNum", 2);
					Intent intent = new Intent(LoginActivity.this,
							SchoolActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("coachInfo", infos);
					intent.putExtras(bundle);
					intent.putExtra("TYPE", 1);
					intent.putExtra("username", username);
					intent.putExtra("password", password);
					startActivity(intent);
					finish();
				}
				// The commit runs after startActivity and finish, because finish only schedules
				// the activity to close and does not stop this method.
				editor.commit();
			}

			@Override
			protected void doFail(Object extra) {
				if (extra != null) {
					if (extra instanceof String)//属于request异常
					{
						Toast.makeText(LoginActivity.this, "网络异常，请重试！",
								Toast.LENGTH_SHORT).show();
					} else {
						CoachLoginInfos info = (CoachLoginInfos) extra;
						if (!StringUtils.isEmptyOrNull(info.message)) {
							Toast.makeText(LoginActivity.this, info.message,
									Toast.LENGTH_SHORT).show();
						}
					}

				}

			}

		};
		task.execute(null, null, null);

	}

	/**
	 * 当驾校只有一个时，自动登录
	 */
	private void oneCoachLogin(CoachLoginInfos infos) {

		// Sends the first and only school entry to the choiceSchool endpoint as POST form fields,
		// together with the push device ID and the session ID.
		Push.registerPushAgent();
		String deviceId = Business.getInstance().getPushDevID();

		String APPCOACH = "https://api.service.example/index.php/jxgl/AppCoach/App/method/choiceSchool/";
		Map<String, String> params = new HashMap<String, String>();
		params.put("dm", infos.info[0].dm);
		params.put("coachid", infos.info[0].coachid);
		params.put("device_type", "1");
		params.put("device_id", deviceId);
		// The string concatenation makes this value a String, and a null session ID would be sent
		// as the text "null".
		String sessionID = Business.getInstance().getSessionID()+"";
		params.put("sessionid", sessionID);

		final CustomProgressDialog mDialog = CustomProgressDialog
				.createDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();

		HTTPUtils.post(this, APPCOACH, params, new VolleyListener() {


			@Override
			public void onResponse(String response) {

				CoachChooses coachChooses = GsonUtils.parseJSON(
						response, CoachChooses.class);

				// A ret of 1 stores the chosen school's coach profile in "coachArg", sets the role
				// to "2" and opens MainActivity. Any other value shows the server's message.
				if (coachChooses.getRet() == 1) {

					CoachChoose info = coachChooses.getInfo();

					String mKey = coachChooses.getKey();
					String mDm = info.getDm();
					String mCoachid = info.getCoachid();
					String mPhone = info.getPhone();// 联系方式
					String coachName = info.getCoachName();// 姓名

					SharedPreferences mSharedPreferences = getSharedPreferences(
							"coachArg", Context.MODE_PRIVATE);
					Editor mEditor = mSharedPreferences.edit();

					mEditor.putString("dm", mDm);
					mEditor.putString("coachid", mCoachid);
					mEditor.putString("key", mKey);
					mEditor.putString("phone", mPhone);
					mEditor.putString("coachname", coachName);
					mEditor.putString("time", info.getTime());
					mEditor.putString("k1", info.getK1());
					mEditor.putString("k2", info.getK2());
					mEditor.putString("k3", info.getK3());
					mEditor.putString("k4", info.getK4());
					mEditor.putString("sum", info.getSum());
					mEditor.putString("gonggao", info.getGonggao());
					mEditor.putString("dialog", info.getDialog());
					mEditor.putString("imgpath", info.getImgPath());
					mEditor.putString("unreadNum", info.getUnreadNum());

					mEditor.commit();

					AppData.dm = StringUtils.capital(mDm);
					AppData.role = "2";

					Intent intent = new Intent(LoginActivity.this,
							MainActivity.class);

					startActivity(intent);
					// The dialog is cancelled before finish, so it is not left attached to an
					// activity that is closing.
					mDialog.cancel();

					finish();

					new Result(0, 0, coachChooses);
				} else {
					new Result(1, 0, coachChooses);
					Toast.makeText(LoginActivity.this,
							coachChooses.getMessage(), Toast.LENGTH_SHORT)
							.show();
					mDialog.dismiss();
				}

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				Toast.makeText(LoginActivity.this, "网络异常，请重试！",
						Toast.LENGTH_SHORT).show();
				mDialog.cancel();

			}
		});
	}

	/**
	 * 当spinner条目选中
	 * 
	 */
	private class SpinnerSelectedListener implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The positions follow the order of spinnerType, so 0 maps to coach, 1 to student and
			// 2 to school.
			switch (position) {
			case 0:
				coachType();
				break;
			case 1:
				studuentType();
				break;
			case 2:
				schoolType();
				break;

			default:
				break;
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * Sets the type and refills both fields from the coach keys, so switching types never carries
	 * one account's credentials into another.
	 */
	private void coachType() {
		mLoginType = 1;
		mUserName.setText(sp.getString("username", ""));
		mPassWord.setText(sp.getString("password", ""));
		mUserName.setHint("请输入手机号");
		mPassWord.setHint("请输入密码(身份证后六位)");
	}

	private void studuentType() {
		mLoginType = 2;
		mUserName.setText(sp.getString("stuusername", ""));
		mPassWord.setText(sp.getString("stupassword", ""));
		mUserName.setHint("请输入手机号");
		mPassWord.setHint("请输入密码(身份证后六位)");
	}

	/**
	 * The school type uses its own keys and hints that ask for an account rather than a phone
	 * number.
	 */
	private void schoolType() {
		mLoginType = 3;
		mUserName.setText(sp.getString("schusername", ""));
		mPassWord.setText(sp.getString("schpassword", ""));
		mUserName.setHint("请输入账号");
		mPassWord.setHint("请输入密码");
	}

	/**
	 * 界面销毁时的方法
	 */
	@Override
	protected void onDestroy() {
		// System.gc only asks the runtime for a garbage collection; it does not make one happen.
		super.onDestroy();
		System.gc();// GC回收
	}
}
