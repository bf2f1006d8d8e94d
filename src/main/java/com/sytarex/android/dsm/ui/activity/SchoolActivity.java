/*
 * Lets a coach pick one of the schools from the CoachLoginInfos passed in the coachInfo extra,
 * which drives a list of school names. Tapping a row registers push, then posts that row's dm and
 * coachid with the device id and session id. On success, the returned key and coach details are
 * saved in coachArg, AppData.dm and AppData.role are set, and MainActivity replaces this screen;
 * otherwise the server's message is shown. The back button turns off auto login and opens
 * LoginActivity.
 */
package com.sytarex.android.dsm.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.business.Business;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.comm.push.Push;
import com.sytarex.android.dsm.data.AppData;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.CoachChoose;
import com.sytarex.android.dsm.ui.mode.CoachChooses;
import com.sytarex.android.dsm.ui.mode.CoachLoginInfos;
import com.sytarex.android.dsm.ui.mode.Result;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 具体驾校选择界面
 * 
 */
public class SchoolActivity extends BaseActivity {
	/** 以listview的形式显示教练所有的驾校名称 */
	private ListView mSchoolList;
	/** 教练信息对象 */
	private CoachLoginInfos mCoachInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_school);

		initView();
		// initView must come first, because initValue sets the adapter on the mSchoolList it
		// finds.
		initValue();
		initEvent();
	}

	/**
	 * 创建控件的对象
	 */
	private void initView() {
		mSchoolList = (ListView) findViewById(R.id.lv_school);
		findViewById(R.id.back).setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initValue() {
		mCoachInfo = (CoachLoginInfos) getIntent().getSerializableExtra("coachInfo");
		// Without the extra, no adapter is set, so the list has no rows to click.
		if (mCoachInfo != null) {
			SchoolAdapter adapter = new SchoolAdapter();
			mSchoolList.setAdapter(adapter);
		}
	}

	/**
	 * 设置事件
	 */
	private void initEvent() {
		mSchoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Push.registerPushAgent();
				String deviceId = Business.getInstance().getPushDevID();
				String url = "https://server.example/index.php/jxgl/AppCoach/App/method/choiceSchool/";
				Map<String, String> params = new HashMap<String, String>();
				// position indexes info directly, matching the adapter, which shows one row per
				// entry in the same order.
				params.put("dm", mCoachInfo.info[position].dm);
				params.put("coachid", mCoachInfo.info[position].coachid);
				params.put("device_type", "1");
				params.put("device_id", deviceId);
				// Appending "" turns a null session id into the text "null".
				String sessionID = Business.getInstance().getSessionID() + "";
				params.put("sessionid", sessionID);
				final CustomProgressDialog mDialog = CustomProgressDialog.createDialog(SchoolActivity.this);
				mDialog.setCanceledOnTouchOutside(false);
				mDialog.show();
				HTTPUtils.post(SchoolActivity.this, url, params, new VolleyListener() {

					@Override
					public void onResponse(String response) {
						LogUtils.e("chose_school", response);
						// 解析数据
						CoachChooses coachChooses = GsonUtils.parseJSON(response, CoachChooses.class);
						// 判断接口是否请求成功
						if (coachChooses.getRet() == 1) {
							CoachChoose info = coachChooses.getInfo();
							// 获取返回接口的Key，供后面接口进行验证所使用
							String mKey = coachChooses.getKey();
							String mDm = info.getDm();
							String mCoachid = info.getCoachid();
							String mPhone = info.getPhone();
							String coachName = info.getCoachName();
	
							// MainActivity reads these coachArg values when the stored login type
							// is 1. dm, coachid and key build its online ping, and gonggao and
							// dialog control its announcement.
							SharedPreferences sp = getSharedPreferences("coachArg", MODE_PRIVATE);
							SharedPreferences.Editor edit = sp.edit();
	
							edit.putString("dm", mDm);
							edit.putString("coachid", mCoachid);
							edit.putString("key", mKey);
							edit.putString("phone", mPhone);
							edit.putString("coachname", coachName);
	
							edit.putString("time", info.getTime());
							edit.putString("k1", info.getK1());
							edit.putString("k2", info.getK2());
							edit.putString("k3", info.getK3());
							edit.putString("k4", info.getK4());
							edit.putString("sum", info.getSum());
							edit.putString("gonggao", info.getGonggao());
							edit.putString("dialog", info.getDialog());
							edit.putString("imgpath", info.getImgPath());
							edit.putString("unreadNum", info.getUnreadNum());
	
							edit.commit();
							//dm字段首字母都大写
							AppData.dm= StringUtils.capital(mDm);
							//选择驾校，默认进为教练端
							AppData.role="2";
							Intent intent = new Intent(SchoolActivity.this, MainActivity.class);
							startActivity(intent);
							mDialog.cancel();
							// Finishing after starting MainActivity takes this screen off the back
							// stack.
							finish();
							new Result(0, 0, coachChooses);
						} else {
							new Result(1, 0, coachChooses);
							Toast.makeText(SchoolActivity.this, coachChooses.getMessage(), Toast.LENGTH_SHORT).show();
							mDialog.dismiss();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						Toast.makeText(SchoolActivity.this, "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
						mDialog.cancel();
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view this screen registers, so any click here turns off auto
		// login before opening the login screen.
		SharedPreferences sp = getSharedPreferences("loginstate", MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("isAutoLogin", false);
		edit.commit();
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	/**
	 * 驾校选择
	 */
	public class SchoolAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCoachInfo.info.length;
		}

		@Override
		public Object getItem(int position) {
			return mCoachInfo.info[position];
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handler uses position instead.
			return 0;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not reused.
			View layout = getLayoutInflater().inflate(R.layout.item_school_list, null);
			TextView tvSchool = (TextView) layout.findViewById(R.id.tv_school);
			tvSchool.setText(mCoachInfo.info[position].school_name);
			return layout;
		}

	}
}
