/*
 * Builds the coach's profile screen from values cached in the "coachArg" and "loginstate"
 * preferences and sends each tappable row to another screen or action through one shared onClick.
 * Avatar changes take the path showPOP, then camera or gallery, then the crop activity, then
 * setBitmap, saveBitmap and upLoadImage, with onActivityResult passing control between the steps
 * by request code. A fixed image file under external storage is shared between saving and
 * uploading, so the save must happen before the upload reads it. On creation the server's version
 * is fetched, and that answer sets both the update badge and what the upgrade row does. Logout and
 * school switching both end this activity and hand control to a login or school screen.
 */
package com.sytarex.android.dsm.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.sytarex.android.dsm.service.update.CheckVerUpdate;
import com.sytarex.android.dsm.ui.asynctask.BaseAsyncTask;
import com.sytarex.android.dsm.ui.dialog.ExitDialog;
import com.sytarex.android.dsm.ui.listener.OnDlgFinishListener;
import com.sytarex.android.dsm.ui.mode.CoachLoginInfos;
import com.sytarex.android.dsm.ui.mode.Result;
import com.sytarex.android.dsm.ui.mode.UserInfo;
import com.sytarex.android.dsm.ui.mode.VersionInfo;
import com.sytarex.android.dsm.ui.mode.VersionInfos;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.StringUtils;
import com.sytarex.android.dsm.utils.UILUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CoachMyActivity extends BaseActivity {

	private View mChangeSchool;
	/**
	 * Result code set on confirmed logout so that any caller that started this screen for a result
	 * can tell a logout happened.
	 */
	private static final int COACH_RESULT_CODE = 0x1;
	private TextView tv_useforfill;
	private ImageView mUpGrade;
	private String currentVer;
	/**
	 * Stays null until the version request answers with ret 1; upGrade treats null as already up
	 * to date.
	 */
	private VersionInfo info;
	private ImageView mCoachAvatar;
	private TextView mKmOne;
	private TextView mKmTwo;
	private TextView mKmThree;
	private TextView mKmFour;
	private TextView mKmHeji;
	/**
	 * Recreated on each showPOP call; the popup's button cases in onClick dismiss whichever window
	 * was created last.
	 */
	private PopupWindow mPopWindow;

	/**
	 * These request codes are the only values onActivityResult acts on; any other code is ignored.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;
	// 保存到sd卡的文件夹路径
	private static final String SAVE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	private TextView mMyname;
	private SharedPreferences mSpcoach;
	private SharedPreferences mSplogin;
	/**
	 * Key, school code and coach id are read once in initValue and reused in the web record links
	 * and the avatar upload path.
	 */
	private String mKey;
	private String mDm;
	private String mCoachid;
	private String mUser;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_my);

		initView();
		// Views must be bound before initValue, because it writes straight into the subject
		// counters, the name and the avatar.
		initValue();
		initEvent();
		// Runs asynchronously; until it answers, info is null and the upgrade row reports the
		// current version as latest.
		getServerVersion();

	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);// 返回
		findViewById(R.id.coach_user_feedback).setOnClickListener(this);// 教练反馈
		findViewById(R.id.personal_info).setOnClickListener(this);// 个人信息
		findViewById(R.id.change_pwd).setOnClickListener(this);// 更改密码
		findViewById(R.id.about_us).setOnClickListener(this);// 关于我们
		findViewById(R.id.online_upgrade).setOnClickListener(this);// 在线更新
		findViewById(R.id.log_out).setOnClickListener(this);// 注销
		// These rows carry no inline label, but each is handled by the matching case in onClick.
		findViewById(R.id.add_student).setOnClickListener(this);
		findViewById(R.id.graduate_students).setOnClickListener(this);
		findViewById(R.id.add_gas).setOnClickListener(this);
		findViewById(R.id.maintain).setOnClickListener(this);
		findViewById(R.id.speech).setOnClickListener(this);

		mCoachAvatar = (ImageView) findViewById(R.id.coach_avatar);
		mCoachAvatar.setOnClickListener(this);
		tv_useforfill = (TextView) findViewById(R.id.tv_useforfill);

		mChangeSchool = findViewById(R.id.change_school);
		mChangeSchool.setOnClickListener(this);

		mKmOne = (TextView) findViewById(R.id.km_one);
		mKmTwo = (TextView) findViewById(R.id.km_two);
		mKmThree = (TextView) findViewById(R.id.km_three);
		mKmFour = (TextView) findViewById(R.id.km_four);
		mKmHeji = (TextView) findViewById(R.id.km_heji);

		mUpGrade = (ImageView) findViewById(R.id.coach_updata_point);

		mMyname = (TextView) findViewById(R.id.coach_my_name);

	}

	/**
	 * Every string read here defaults to empty, so a missing key shows an empty counter rather
	 * than failing.
	 */
	private void initValue() {
		mSpcoach = getSharedPreferences("coachArg", Context.MODE_PRIVATE);
		mSplogin = getSharedPreferences("loginstate", Context.MODE_PRIVATE);
		String coachName = mSpcoach.getString("coachname", "");
		mUser = mSplogin.getString("username", "");
		mKey = mSpcoach.getString("key", "");
		mDm = mSpcoach.getString("dm", "");
		mCoachid = mSpcoach.getString("coachid", "");
		String imgpath = mSpcoach.getString("imgpath", "");
		String k1 = mSpcoach.getString("k1", "");
		String k2 = mSpcoach.getString("k2", "");
		String k3 = mSpcoach.getString("k3", "");
		String k4 = mSpcoach.getString("k4", "");
		String sum = mSpcoach.getString("sum", "");
		String time = mSpcoach.getString("time", "");

		mKmOne.setText(k1 + "\n科一");
		mKmTwo.setText(k2 + "\n科二");
		mKmThree.setText(k3 + "\n科三");
		mKmFour.setText(k4 + "" + "\n科四");
		// substring(5) keeps the stored time from its sixth character onward to label the month
		// total, so the stored value needs at least five characters.
		mKmHeji.setText(sum + "\n合计(" + time.substring(5) + "月)");

		mMyname.setText(coachName);
		// The cached image path is appended to a fixed image host; an empty path still requests
		// the bare host.
		UILUtils.displayImage("https://img.example/" + imgpath, mCoachAvatar);

		// A missing count defaults to 1, which means a single school: the switch row is hidden and
		// the filler text takes its place.
		int schoolNum = mSplogin.getInt("SchoolNum", 1);

		if (schoolNum == 1) {
			tv_useforfill.setVisibility(View.VISIBLE);
			mChangeSchool.setVisibility(View.GONE);
		} else {
			tv_useforfill.setVisibility(View.GONE);
			mChangeSchool.setVisibility(View.VISIBLE);
		}

	}

	private void initEvent() {
	}

	@Override
	public void onClick(View v) {
		// Buttons in this activity and in the avatar popup all register this activity as listener,
		// so every click lands here.
		switch (v.getId()) {
		case R.id.back:
			finish();// 返回
			break;
		case R.id.coach_avatar:
			showPOP();// 选择图片
			break;
		case R.id.speech:// *********************************************** 话术
			Intent speech = new Intent(CoachMyActivity.this,
					CoachSelectSpeechActivity.class);
			startActivity(speech);
			break;
		case R.id.add_gas:// **************************************************加油
			Intent addGasintent = new Intent(CoachMyActivity.this,
					AdWebActivity.class);
			addGasintent.putExtra("Ad_Title", "加油记录");
			// The record page for fuel and for repairs is a web page; the school code and coach id
			// are appended as path segments.
			addGasintent.putExtra("Ad_Url", "https://api.example/jxgl/Opinion/oilCList/dm/" + mDm + "/coachid/" + mCoachid);
			startActivity(addGasintent);
			break;
		case R.id.maintain:// **************************************************维修
			Intent maintain = new Intent(CoachMyActivity.this,
					AdWebActivity.class);
			maintain.putExtra("Ad_Title", "维修记录");
			maintain.putExtra("Ad_Url", "https://api.example/jxgl/Opinion/repairCList/dm/" + mDm + "/coachid/" + mCoachid);
			startActivity(maintain);

			break;

		case R.id.add_student:// *************************************************添加学员
			startActivity(new Intent(CoachMyActivity.this,
					CoachAddstuActivity.class));
			break;

		case R.id.graduate_students:// ******************************************毕业学员
			startActivity(new Intent(CoachMyActivity.this,
					CoachGraduateStuActivity.class));
			break;
		case R.id.personal_info:// *********************************************个人信息
			startActivity(new Intent(CoachMyActivity.this,
					CoachPersonnalInfoActivity.class));
			break;
		case R.id.coach_user_feedback:// ****************************************教练意见反馈
			Intent coachTo = new Intent(CoachMyActivity.this,
					FeedbackActivity.class);
			coachTo.putExtra("dm", mDm);
			coachTo.putExtra("user", mUser);
			// Role "2" is passed to the feedback screen together with the school code and user
			// name.
			coachTo.putExtra("role", "2");
			startActivity(coachTo);
			break;
		case R.id.online_upgrade:// ******************************************在线更新
			upGrade();
			break;
		case R.id.change_pwd:// **********************************************更改密码
			startActivity(new Intent(CoachMyActivity.this,
					CoachChangePasswordActivity.class));
			break;
		case R.id.about_us:// ************************************************关于我们
			startActivity(new Intent(CoachMyActivity.this,
					AboutUsActivity.class));
			break;
		case R.id.change_school:// ********************************************切换驾校
			// Switching schools reuses the credentials stored at login rather than asking the
			// coach again.
			String username = mSplogin.getString("username", "");
			String password = mSplogin.getString("password", "");
			coachLogin(username, password);

			break;
		case R.id.log_out:// **************************************************注销
			logoutDialog();// 注销

			break;
		// The three popup cases run only after showPOP has created mPopWindow.
		case R.id.btn_cancel:// **************************************取消
			mPopWindow.dismiss();

			break;
		case R.id.btn_fromcamera:
			Intent cameraintent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The popup is dismissed right after the picker is launched; the chosen image comes
			// back through onActivityResult.
			startActivityForResult(cameraintent, PHOTO_REQUEST_CAMERA);
			mPopWindow.dismiss();
			break;
		case R.id.btn_fromphoto:
			Intent photointent = new Intent(Intent.ACTION_PICK);
			photointent.setType("image/*");
			startActivityForResult(photointent, PHOTO_REQUEST_GALLERY);
			mPopWindow.dismiss();
			break;
		}

	}

	private View uploadPOP;

	/**
	 * A new full-screen popup is inflated on every tap of the avatar; its dark, partly transparent
	 * background dims the page behind the sheet shown at the bottom.
	 */
	private void showPOP() {

		uploadPOP = getLayoutInflater().inflate(R.layout.esd_pop_upload, null);
		uploadPOP.findViewById(R.id.btn_fromcamera).setOnClickListener(this);
		uploadPOP.findViewById(R.id.btn_fromphoto).setOnClickListener(this);
		uploadPOP.findViewById(R.id.btn_cancel).setOnClickListener(this);
		mPopWindow = new PopupWindow(uploadPOP, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		ColorDrawable bgDraw = new ColorDrawable(0xB0000000);
		mPopWindow.setBackgroundDrawable(bgDraw);

		// 点击弹窗上方空白处时关闭
		uploadPOP.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Compares the touch height with the top of the pop_top view: a release above that
				// edge counts as a tap on the dimmed area.
				int top = uploadPOP.findViewById(R.id.pop_top).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top) {
						mPopWindow.dismiss();
					}
				}
				// Returning true consumes every touch on the popup root, including those that do
				// not dismiss it.
				return true;
			}
		});
		mPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private void coachLogin(final String username, final String password) {

		// The login call runs in doInBackground; the task then calls doSuccess or doFail with its
		// result.
		BaseAsyncTask task = new BaseAsyncTask(CoachMyActivity.this, null, true) {

			@Override
			protected Result doInBackground(Object... params) {

				UserInfo info = new UserInfo();

				info.setUserTel(username);
				info.setUserPswd(password);

				return DsmAPI.coachLogin(info);

			}

			@Override
			protected void doSuccess(Object extra) {

				CoachLoginInfos infos = (CoachLoginInfos) extra;

				Intent intent = new Intent(CoachMyActivity.this,
						SchoolActivity.class);
				Bundle bundle = new Bundle();
				// The whole login result is handed on as a Serializable so the school screen can
				// list the schools without another request.
				bundle.putSerializable("coachInfo", infos);
				intent.putExtras(bundle);
				intent.putExtra("TYPE", 1);
				intent.putExtra("username", username);
				intent.putExtra("password", password);
				CoachMyActivity.this.startActivity(intent);
				// This screen finishes so that the next one starts with the newly chosen school.
				CoachMyActivity.this.finish();
			}

			@Override
			protected void doFail(Object extra) {

				if (extra != null) {
					// A String result is treated as a network failure with a fixed message; any
					// other result is cast to the login info and its message shown if present.
					if (extra instanceof String) {
						Toast.makeText(CoachMyActivity.this, "网络异常，请稍后重试！",
								Toast.LENGTH_SHORT).show();
					} else {
						CoachLoginInfos info = (CoachLoginInfos) extra;

						if (!StringUtils.isEmptyOrNull(info.message)) {
							Toast.makeText(CoachMyActivity.this, info.message,
									Toast.LENGTH_SHORT).show();
						}
					}
				}

			}

		};
		task.execute(null, null, null);

	}

	/**
	 * 检查是否存在SDCard
	 * 
	 * @return 存储卡已挂载时为true
	 */
	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PHOTO_REQUEST_CAMERA:
			// The camera's thumbnail bitmap arrives in the "data" extra; it is written to the
			// fixed file first so the crop activity can be given a file Uri.
			if (hasSdcard()) {
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {

						Bitmap bitmap = (Bitmap) bundle.getParcelable("data"); // 获取相机返回的数据，并转换为Bitmap图片格式
						Uri uri = saveBitmap(bitmap);
						cutImage(uri);

					}
				}
			} else {
				Toast.makeText(CoachMyActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
						.show();
			}

			break;

		case PHOTO_REQUEST_GALLERY:
			// The gallery returns a content Uri that goes straight to cropping, with no copy made
			// first.
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				cutImage(uri);
			}
			break;

		case PHOTO_REQUEST_CUT:

			// The result code is not checked here; a cancelled crop can deliver null data, which
			// setBitmap catches and logs.
			setBitmap(data);

			break;

		}

	}

	// 裁剪图片
	private void cutImage(Uri uri) {
		// Asks the system crop activity for a 250 by 250 JPEG and, through return-data, for the
		// cropped bitmap in the result extras instead of a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);

		intent.putExtra("return-data", true);

		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	// 设置图片
	@SuppressWarnings("deprecation")
	private void setBitmap(Intent data) {
		Bitmap photo;
		try {
			// Shows the cropped bitmap, overwrites the fixed file with it, then uploads that file;
			// the save must come before the upload because upLoadImage reads the same path.
			photo = data.getParcelableExtra("data");
			mCoachAvatar.setImageBitmap(photo);
			saveBitmap(photo);
			upLoadImage();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 保存图片
	 * 
	 * @param bitmap
	 * @return
	 */
	private Uri saveBitmap(Bitmap bitmap) {

		// The file name is fixed, so each save replaces the last picture, and the camera and crop
		// steps share one file.
		File file = new File(SAVE_PATH + "/aaa" + ".jpg");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream fos;

		Uri uri = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); // 保存图片到文件到的fos流
			fos.flush();
			fos.close();
			// Returns the file Uri only after a full write and close; any failure leaves the Uri
			// null.
			uri = Uri.fromFile(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return uri;
	}

	private void upLoadImage() {

		final ProgressDialog dialog = new ProgressDialog(CoachMyActivity.this);
		dialog.setTitle("上传图片");
		dialog.setMessage("上传中...");
		dialog.show();

		// Reads the same fixed file that saveBitmap wrote, sending it as the multipart field
		// "file".
		File file = new File(SAVE_PATH + "/aaa" + ".jpg");
		String uri = "https://api.example/index.php/jxgl/AppCoach/App/method/uploadImg/key/"
				+ mKey + "/dm/" + mDm + "/coachid/" + mCoachid;
		RequestParams params = new RequestParams(uri);
		params.setMultipart(true);
		params.addBodyParameter("file", file);

		// Every callback closes the progress dialog, so it goes away whether the upload succeeds,
		// fails or is cancelled.
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

				LogUtils.e("onCancelled", cex + "");
				dialog.dismiss();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

				LogUtils.e("onError", ex + "");
				dialog.dismiss();
			}

			@Override
			public void onFinished() {
				dialog.dismiss();
				LogUtils.e("onFinished", "Finished");
			}

			@Override
			public void onSuccess(String result) {
				// The server's reply is only logged; the avatar on screen already shows the new
				// picture from setBitmap.
				LogUtils.e("onSuccess", result);
				dialog.dismiss();
			}

		});
	}

	// 注销对话框
	private void logoutDialog() {
		ExitDialog dlg = new ExitDialog(CoachMyActivity.this,
				R.string.dlg_exit_prompt);
		dlg.show();
		dlg.setOnListener(new OnDlgFinishListener() {

			@Override
			public void OnDlgFinish(Boolean finishFlag, Object obj) {
				// On confirmation, auto-login is switched off first so the next launch stops at
				// the login screen, then the push binding is released.
				if (finishFlag) {

					SharedPreferences sp = getSharedPreferences("loginstate",
							MODE_PRIVATE);
					Editor edit = sp.edit();
					edit.putBoolean("isAutoLogin", false);
					edit.commit();
					setResult(COACH_RESULT_CODE);
					coachRemoveBind();
				}

			}
		});
	}

	private void coachRemoveBind() {
		SharedPreferences sp = getSharedPreferences("coachArg", MODE_PRIVATE);
		// These locals hide the fields of the same names and are read again from preferences at
		// logout time.
		String mDm = sp.getString("dm", "");
		String mCoachid = sp.getString("coachid", "");
		String mKey = sp.getString("key", "");
		String deviceId = Business.getInstance().getPushDevID();

		// With no push device id yet, push registration is started and the id read again; it can
		// still be empty if registration has not finished.
		if (StringUtils.isEmptyOrNull(deviceId)) {
			// 注册推送后重新获取设备号
			Push.registerPushAgent();
			deviceId = Business.getInstance().getPushDevID();
		}

		String url = "https://api.example/index.php/jxgl/AppCoach/App/method/releaseBound/dm/"
				+ mDm + "/coachid/" + mCoachid + "/key/" + mKey
				+ "/device_type/1/device_id/" + deviceId;

		// The unbind request is sent and its answer ignored; the login screen opens at once
		// without waiting for it.
		HTTPUtils.get(CoachMyActivity.this, url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
			}

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		Intent login = new Intent(CoachMyActivity.this, LoginActivity.class);
		startActivity(login);
		CoachMyActivity.this.finish();

	}

	private void getServerVersion() {
		try {
			// If the version name cannot be read, currentVer stays null and that value is placed
			// into the request path.
			currentVer = CheckVerUpdate
					.getVersionNameWithTx(CoachMyActivity.this);
		} catch (Exception e) {
		}

		String getVersionUrl = "https://api.example//jxgl/AppCoach/App/method/bbsj/type/1/dm/"
				+ AppData.dm + "/role/" + AppData.role + "/version/" + currentVer;
		LogUtils.e("getVersionUrl", getVersionUrl);

		HTTPUtils.get(CoachMyActivity.this, getVersionUrl, new VolleyListener() {

			@Override
			public void onResponse(String response) {

				VersionInfos versionInfo = GsonUtils.parseJSON(response,
						VersionInfos.class);
				// Only a ret of 1 stores the server's version info and updates the badge; any
				// other answer leaves info null.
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
		double curV = Double.parseDouble(currentVer);
		// Only the first three characters of the server version are compared: a server version
		// "1.3.2" gives 1.3, which beats a current 1.2 and shows the badge.
		double serV = Double.parseDouble(info.getVersion().substring(0, 3));
		if (serV > curV) {
			mUpGrade.setVisibility(View.VISIBLE);
		} else
			mUpGrade.setVisibility(View.GONE);

	}

	private void upGrade() {

		if (info == null) {
			Toast.makeText(CoachMyActivity.this, "当前是最新版本", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Repeats compareVer's three-character comparison so that tapping the row matches the
			// badge: newer opens the update dialog with the download path and description,
			// otherwise a toast says the app is current.
			double curV = Double.parseDouble(currentVer);
			double serV = Double.parseDouble(info.getVersion()
					.substring(0, 3));
			if (serV > curV) {

				CheckVerUpdate.showUpdataDialog(CoachMyActivity.this,
						info.getPath(), info.getDescription());

			} else
				Toast.makeText(CoachMyActivity.this, "当前是最新版本",
						Toast.LENGTH_SHORT).show();
		}

	}
}
