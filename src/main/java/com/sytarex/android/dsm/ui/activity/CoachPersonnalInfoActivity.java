/*
 * Loads a coach's profile from the server and shows it, and lets the coach re-login to pick
 * another school and replace the profile photo. onCreate reads the login preferences, starts the
 * profile request in initData, and wires clicks in initEvent; initView fills the fields only after
 * the response arrives. The photo path runs camera or gallery, then the system crop screen, then
 * setBitmap, which writes the cropped image to a fixed file on external storage and uploads that
 * file. Requests use dm, coachid and key from the coachArg preferences, and onActivityResult
 * dispatches on the three request codes.
 */
package com.sytarex.android.dsm.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.DsmAPI;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.asynctask.BaseAsyncTask;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.CoachLoginInfos;
import com.sytarex.android.dsm.ui.mode.CoachPersonInfo;
import com.sytarex.android.dsm.ui.mode.CoachPersonInfos;
import com.sytarex.android.dsm.ui.mode.Result;
import com.sytarex.android.dsm.ui.mode.UserInfo;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.StringUtils;
import com.sytarex.android.dsm.utils.UILUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 个人资料展示Activity
 */
public class CoachPersonnalInfoActivity extends BaseActivity {

	/**
	 * dm, coachid and key come from the coachArg preferences and are placed in both the profile
	 * URL and the upload URL.
	 */
	private String mDm;
	private String mCoachid;
	private String mKey;
	/**
	 * Set only by the profile response; initView reads it and skips all field filling while it is
	 * null.
	 */
	private CoachPersonInfo info;
	// 切换校区
	private Button mBtn_ChangeSchool;
	private SharedPreferences sp;
	/**
	 * Number of schools stored at login, defaulting to 1; it decides whether the change-school
	 * button is shown.
	 */
	private int schoolNum;
	//拍照类变量
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	/* 图片保存目录 */
	private static final String SAVE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	private PopupWindow mPopWindow;
	private ImageView photo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personnal_info);
		// Login state holds the school count and the stored username and password used when
		// changing school.
		sp = getSharedPreferences("loginstate", MODE_PRIVATE);
		schoolNum = sp.getInt("SchoolNum", 1);
		initData();
		initEvent();
	}

	private void initData() {
		SharedPreferences sp = getSharedPreferences("coachArg", MODE_PRIVATE);
		mDm = sp.getString("dm", "");
		mCoachid = sp.getString("coachid", "");
		mKey = sp.getString("key", "");
		// key is the last path segment, which the log line below relies on to cut it off.
		String url = "https://coach-service.example/index.php/jxgl/AppCoach/App/method/baseinfo/dm/" + mDm + "/coachid/"+ mCoachid + "/key/" + mKey;
		// 日志中不输出key
		LogUtils.e("PersonnalInfoActivity", url.substring(0, url.length() - mKey.length()));
		// 创建自定义Dialog提示框
		final CustomProgressDialog mDialog = CustomProgressDialog.createDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		HTTPUtils.get(this, url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				CoachPersonInfos personInfos = GsonUtils.parseJSON(response,
						CoachPersonInfos.class);
				// info must be set before initView runs, because initView reads the field instead
				// of taking a parameter.
				info = personInfos.getInfo();
				initView();
				mDialog.cancel();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				mDialog.cancel();
				Toast.makeText(CoachPersonnalInfoActivity.this, "解析错误，请检查网络连接", Toast.LENGTH_SHORT).show();
			}
		});

	}
	
	// 初始化页面
	private void initView() {
		photo = (ImageView) findViewById(R.id.photo);
		TextView coach_name = (TextView) findViewById(R.id.coach_name);
		TextView sex = (TextView) findViewById(R.id.sex);
		TextView school_name = (TextView) findViewById(R.id.school_name);
		TextView phone = (TextView) findViewById(R.id.phone);
		TextView jxtd = (TextView) findViewById(R.id.jxtd);
		TextView jxfs = (TextView) findViewById(R.id.jxfs);
		TextView sljx = (TextView) findViewById(R.id.sljx);
		TextView series = (TextView) findViewById(R.id.series);
		TextView school_time = (TextView) findViewById(R.id.school_time);
		TextView coach_no = (TextView) findViewById(R.id.coach_no);
		TextView teach_types = (TextView) findViewById(R.id.teach_types);
		TextView teach_models = (TextView) findViewById(R.id.teach_models);
		TextView drive_type = (TextView) findViewById(R.id.drive_type);
		TextView nature = (TextView) findViewById(R.id.nature);
		TextView drive_license_endtime = (TextView ) findViewById(R.id.drive_license_endtime);
		TextView coach_card_endtime = (TextView) findViewById(R.id.coach_card_endtime);

		if (info != null) {
			String photoUrl = info.getFull_path();
			UILUtils.displayImage(photoUrl, photo);
			coach_name.setText(info.getCoach_name());
			school_name.setText(info.getSchool_name());
			// Only "1" shows 男; any other value, including null, shows 女.
			if ("1".equals(info.getSex())) {
				sex.setText("男");
			}else {
				sex.setText("女");
			}
			phone.setText(info.getPhone());
			if (info.getJxtd() == null) {
				jxtd.setText("");
			}else{
				// Scores are cut to at most four characters before 分 is added, e.g. "4.5678" shows
				// as 4.56分 and "5" as 5分.
				jxtd.setText(info.getJxtd().substring(0, Math.min(4, info.getJxtd().length())) + "分");
			}
			if (info.getJxfs() == null) {
				jxfs.setText("");
			}else{
				jxfs.setText(info.getJxfs().substring(0, Math.min(4, info.getJxfs().length())) + "分");
			}
			if (info.getSljx() == null) {
				sljx.setText("");
			}else{
				sljx.setText(info.getSljx().substring(0, Math.min(4, info.getSljx().length())) + "分");
			}
			series.setText(info.getSeries());
			// An empty or "0" timestamp shows blank; any other value is parsed as a long and
			// formatted by DateUtils.
			if(TextUtils.isEmpty(info.getSchool_time())){
				school_time.setText("");
			}else if(info.getSchool_time().equals("0")){
				school_time.setText("");
			}else{
			String dateschool_time=DateUtils.getDateToStringlong(Long.parseLong(info.getSchool_time()));
			school_time.setText(dateschool_time);
			}
			coach_no.setText(info.getCoach_no());
			teach_types.setText(info.getTeach_types());
			teach_models.setText(info.getTeach_models());
			drive_type.setText(info.getDrive_type());
			nature.setText(info.getNature());
			if(TextUtils.isEmpty(info.getDrive_license_endtime())){
				drive_license_endtime.setText("");
			}else if(info.getDrive_license_endtime().equals("0")){
				drive_license_endtime.setText("");
			}else{
			String datedriveendtime=DateUtils.getDateToStringlong(Long.parseLong(info.getDrive_license_endtime()));
			drive_license_endtime.setText(datedriveendtime);
			}
			if(TextUtils.isEmpty(info.getCoach_card_endtime())){
				coach_card_endtime.setText("");
			}else if(info.getCoach_card_endtime().equals("0")){
				coach_card_endtime.setText("");
			}else{
				String dateendtime=DateUtils.getDateToStringlong(Long.parseLong(info.getCoach_card_endtime()));
				coach_card_endtime.setText(dateendtime);
			}
		}
	}

	// 监听事件
	private void initEvent() {
		mBtn_ChangeSchool = (Button) findViewById(R.id.btn_changeschool);
		mBtn_ChangeSchool.setOnClickListener(this);
		// With a single school there is nothing to switch to, so the button is hidden.
		if (schoolNum == 1) {
			mBtn_ChangeSchool.setVisibility(View.GONE);
		} else {
			mBtn_ChangeSchool.setVisibility(View.VISIBLE);
		}
		//返回
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_changeschool: {
			// Re-logs in with the credentials saved in login state so the school list can be
			// fetched again.
			String username = sp.getString("username", "");
			String password = sp.getString("password", "");
			coachLogin(username, password);
		}
		break;
		// The three popup buttons are reached through this activity's onClick because showPOP
		// registers it as their listener.
		case R.id.btn_cancel: {
			mPopWindow.dismiss();
		}
		break;
		case R.id.btn_fromcamera: {
			Intent cameraintent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera returns its image as a thumbnail in the result extras, which
			// onActivityResult saves to a file before cropping.
			startActivityForResult(cameraintent, PHOTO_REQUEST_CAMERA);
			mPopWindow.dismiss();
		}
		break;
		case R.id.btn_fromphoto: {
			Intent photointent = new Intent("android.intent.action.PICK");
			photointent.setType("image/*");
			startActivityForResult(photointent, PHOTO_REQUEST_GALLERY);
			mPopWindow.dismiss();
		}
		break;
		default:
			break;
		}
	}

	// 选择图片照片
	private void showPOP() {
		// Builds a full-screen popup with camera, gallery and cancel buttons over a translucent
		// dark background, anchored to the bottom of the window.
		final View uploadPOP = getLayoutInflater().inflate(R.layout.esd_pop_upload,
				null);
		uploadPOP.findViewById(R.id.btn_fromcamera).setOnClickListener(this);
		uploadPOP.findViewById(R.id.btn_fromphoto).setOnClickListener(this);
		uploadPOP.findViewById(R.id.btn_cancel).setOnClickListener(this);

		mPopWindow = new PopupWindow(uploadPOP,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		Drawable background = new ColorDrawable(0xb0000000);
		mPopWindow.setBackgroundDrawable(background);

		uploadPOP.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch released above the top edge of pop_top dismisses the popup; returning
				// true consumes every touch so none reach the views beneath.
				int top = uploadPOP.findViewById(R.id.pop_top).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top) {
						mPopWindow.dismiss();
					}
				}
				return true;
			}
		});
		mPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 如果是直接从相册获取
		case PHOTO_REQUEST_GALLERY:
			// A null result, as when the picker is left without choosing, skips cropping.
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				cutImage(uri);
			}
			break;
		// 如果是调用相机拍照时
		case PHOTO_REQUEST_CAMERA:
			// The camera path needs external storage because the thumbnail is written to a file to
			// get a Uri for the crop screen.
			if (hasSdcard()) {
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
						// saveBitmap returns null when writing fails, and that null is passed on
						// to cutImage.
						Uri uri = saveBitmap(bitmap);
						cutImage(uri);
					}
				}
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		// 取得裁剪后的图片
		case PHOTO_REQUEST_CUT:
			setBitmap(data);
			break;
		default:
			break;
		}

	}

	/**
	 * 判断sdcard是否被挂载
	 */
	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 剪切图片
	 */
	private void cutImage(Uri uri) {
		// Asks the system crop screen for a 250 by 250 JPEG and, through return-data, for the
		// bitmap itself in the result so no output file is read.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// outputX,outputY 是剪切的图片的宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 保存裁剪之后的图片数据
	 */
	private void setBitmap(Intent data) {

		try {
			// Any exception in displaying, saving or uploading is caught and printed, which also
			// stops the upload from starting.
			Bitmap bitmap = data.getParcelableExtra("data");
			photo.setImageBitmap(bitmap);
			// The upload sends the file this call writes, so saving has to finish before
			// upLoadImage is called.
			saveBitmap(bitmap);
			upLoadImage();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 上传服务器代码
	 */
	private void upLoadImage() {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle("上传图片");
		dialog.setMessage("上传中...");
		dialog.show();

		// Same path that saveBitmap writes; each new photo overwrites the previous one.
		File file = new File(SAVE_PATH + "/aaa.jpg");
		String url = "https://coach-service.example/index.php/jxgl/AppCoach/App/method/uploadImg/key/" + mKey + "/dm/" + mDm + "/coachid/" + mCoachid;
		RequestParams params = new RequestParams(url);
		params.setMultipart(true); // 有上传文件时使用multipart表单, 否则上传原始文件流.
		params.addBodyParameter("file", file);
		// Each callback dismisses the dialog, so it closes whether the upload succeeds, fails or
		// is cancelled; only the server reply is logged on success.
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				LogUtils.e("onSuccess", result);
				dialog.dismiss();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.e("onError", "" + ex);
				dialog.dismiss();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				LogUtils.e("onCancelled", "" + cex);
				dialog.dismiss();
			}

			@Override
			public void onFinished() {
				LogUtils.e("onFinished", "Finished");
				dialog.dismiss();
			}
		});
	}

	/**
	 * 保存图片到sd卡上
	 */
	private Uri saveBitmap(Bitmap mBitmap) {
		Uri uri = null;
		// Always writes to the one fixed file, creating it if absent and overwriting otherwise.
		File file = new File(SAVE_PATH + "/aaa.jpg");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			// Quality 100 keeps the highest JPEG quality; a failure to open or write the file
			// leaves uri null.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			uri = Uri.fromFile(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return uri;

	}

	/**
	 * 教练登录
	 */
	private void coachLogin(final String username, final String password) {
		// Runs the login off the main thread through BaseAsyncTask, which passes the Result to
		// doSuccess or doFail.
		BaseAsyncTask task = new BaseAsyncTask(CoachPersonnalInfoActivity.this, null, true) {

			@Override
			protected Result doInBackground(Object... params) {
				UserInfo info = new UserInfo();
				info.setUserTel(username);
				info.setUserPswd(password);
				Result result = DsmAPI.coachLogin(info);
				return result;
			}

			@Override
			protected void doSuccess(Object extra) {
				CoachLoginInfos infos = (CoachLoginInfos) extra;
				Intent intent = new Intent(
						CoachPersonnalInfoActivity.this,
						SchoolActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("coachInfo", infos);
				intent.putExtras(bundle);
				// SchoolActivity gets the login result, TYPE 1 and the credentials, and this
				// screen finishes so back does not return to the old profile.
				intent.putExtra("TYPE", 1);
				intent.putExtra("username", username);
				intent.putExtra("password", password);
				CoachPersonnalInfoActivity.this.startActivity(intent);
				CoachPersonnalInfoActivity.this.finish();
			}

			@Override
			protected void doFail(Object extra) {
				// A String extra means a network failure and shows a generic message; otherwise
				// the extra is read as login info and its server message is shown only when not
				// empty; a null extra shows nothing.
				if (extra != null) {
					if (extra instanceof String) {
						Toast.makeText(CoachPersonnalInfoActivity.this, "网络异常，请稍后重试！",
								Toast.LENGTH_SHORT).show();
					} else {
						CoachLoginInfos info = (CoachLoginInfos) extra;
						if (!StringUtils.isEmptyOrNull(info.message)) {
							Toast.makeText(CoachPersonnalInfoActivity.this, info.message, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		};
		task.execute(null, null, null);
	}

}
