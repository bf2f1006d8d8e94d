package com.sytarex.android.dsm.ui.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.dialog.SearchDialog;
import com.sytarex.android.dsm.ui.mode.SchoolCoachName;
import com.sytarex.android.dsm.ui.mode.SchoolCoachNames;
import com.sytarex.android.dsm.ui.mode.SchoolZhaoSheng;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolZhaoShengActivity extends BaseActivity{

	
	private MyAdapter adapter;
	private List<SchoolZhaoSheng> mValue = new ArrayList<SchoolZhaoSheng>();
	private String mKey;
	private String mDm;
	private boolean isFirstLoad = true;
	private SharedPreferences sp;
	private SearchDialog dialog;
	private EditText mStartTime, mEndTime;
	private String[] spinnerType = { "按月统计", "按季统计", "按年统计" };
	private TextView mTvSum;

	private String[] spinnerCoachName = {"请选择"};
	private String[] spinnerCoachID = {""};
	private String mCoachId;
	private String mType;

	private int year, month, day;
	private DatePickerDialog dpd;

	// 判断点击了哪个文本框
	private int WHICH_EDITTEXT;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_zhao_sheng);
		ListView mListView = (ListView) findViewById(R.id.lv_zhaosheng);
		initView();
		initData();
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		mTvSum = (TextView) findViewById(R.id.tv_sum);

		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date();
		mycalendar.setTime(mydate);

		year = mycalendar.get(Calendar.YEAR); // 获取Calendar对象中的年
		month = mycalendar.get(Calendar.MONTH);// 获取Calendar对象中的月
		day = mycalendar.get(Calendar.DAY_OF_MONTH);// 获取Calendar对象中的日
	}

	private void initFootData(int page) {
		String dm = sp.getString("dm", "");
		sp.getString("coachid", "");
		String key = sp.getString("key", "");
		String url = "https://api.example/index.php/jxgl/AppSchool/App/method/zstj" + "/dm/" + dm + "/type/1"
				+ "/key/" + key+ "/page/" + page+ "/num/" + 20;
		LogUtils.e("initFootData", url.replace("/key/" + key, "/key/***"));
		HTTPUtils.get(this, url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				parsJson(response);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(SchoolZhaoShengActivity.this, "网络异常，请稍后重试！",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void initData() {

		sp = getSharedPreferences("schoolArg", Context.MODE_PRIVATE);
		mKey = sp.getString("key", "");
		mDm = sp.getString("dm", "");
		
		
		// 初始化数据
		String url = "https://api.example/index.php/jxgl/AppSchool/App/method/zstj" + "/dm/" + mDm + "/type/1"
				+ "/key/" + mKey;
		LogUtils.e("initData", url.replace("/key/" + mKey, "/key/***"));
		final CustomProgressDialog mDialog = CustomProgressDialog
				.createDialog(this);
		if (isFirstLoad) {
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		}
		HTTPUtils.get(this, url, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				mValue.clear();
				parsJson(response);
				mDialog.cancel();
				isFirstLoad = false;
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				mDialog.cancel();
				Toast.makeText(SchoolZhaoShengActivity.this, "网络异常，请稍后重试！",
						Toast.LENGTH_SHORT).show();
			}
		});
		
		//获取教练名称
		String coachNameUrl = "https://api.example/index.php/jxgl/AppSchool/App/method/getCoachList"
				+ "/key/" + mKey + "/dm/" + mDm;
		HTTPUtils.get(this, coachNameUrl, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				SchoolCoachNames coachNames = GsonUtils.parseJSON(response, SchoolCoachNames.class);
				List<SchoolCoachName> list = coachNames.getInfo();
				if (list != null) {
					spinnerCoachName = new String[list.size()+1];
					spinnerCoachID = new String[list.size()+1];
					for (int i = 0; i < list.size()+1; i++) {
						if(i==0){
							 spinnerCoachName[i] = "请选择";
							 spinnerCoachID[i] = "";
						}else{
							 SchoolCoachName schoolCoachName = list.get(i-1);
							 spinnerCoachName[i] = schoolCoachName.getCoach_name();
							 spinnerCoachID[i] = schoolCoachName.getCoachid();						
						}
					}
				}
			}
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	/**
	 * 解析出列表所需数据
	 * 
	 * @param json
	 */
	private void parsJson(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// 获取总记录数
			String mSum = jsonObject.getString("sum");
			mTvSum.setText(mSum);

			// 第一层
			JSONObject info = jsonObject.getJSONObject("info");
			Iterator keys = info.keys();
			while (keys.hasNext()) {
				try {
					String key = keys.next().toString();

					String value = info.optString(key);
					JSONObject obj = new JSONObject(value);

					Iterator keyss = obj.keys();
					while (keyss.hasNext()) {
						// 最后一层
						SchoolZhaoSheng zhaoSheng = new SchoolZhaoSheng();
						String keyt = keyss.next().toString();
						String valuee = obj.optString(keyt);
						zhaoSheng = GsonUtils.parseJSON(valuee, SchoolZhaoSheng.class);
						mValue.add(zhaoSheng);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		adapter.notifyDataSetChanged();
	}

	


	/**
	 * 解析出列表所需数据
	 * 
	 * @param json
	 */
	private void parsSearchJson(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// 第一层
			JSONObject info = jsonObject.getJSONObject("info");
			// 获取总记录数
			String mSum = jsonObject.getString("sum");
			mTvSum.setText(mSum);
			Iterator keys = info.keys();
			while (keys.hasNext()) {
				try {
					String key = keys.next().toString();

					String value = info.optString(key);
					JSONObject obj = new JSONObject(value);

					Iterator keyss = obj.keys();
					while (keyss.hasNext()) {
						// 最后一层
						SchoolZhaoSheng school = new SchoolZhaoSheng();
						String keyt = keyss.next().toString();
						String valuee = obj.optString(keyt);

						JSONObject objj = new JSONObject(valuee);

						if (objj.getString("num") != null)
							school.num = objj.getString("num");
						else
							school.num = "";

						if (objj.getString("phone") != null)
							school.phone = objj.getString("phone");
						else
							school.phone = "";

						if (objj.getString("time") != null)
							school.time = objj.getString("time");
						else
							school.time = "";

						if ((objj.getString("coach_name")) != null)
							school.coach_name = objj.getString("coach_name");
						else
							school.coach_name = "";

						mValue.add(school);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		adapter.notifyDataSetChanged();
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mValue != null ? mValue.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View inflate = getLayoutInflater().inflate(
					R.layout.item_school_zhaosheng_info, null);
			
			TextView coach_name = (TextView) inflate
					.findViewById(R.id.coach_name);
			TextView time = (TextView) inflate.findViewById(R.id.time);
			TextView phone = (TextView) inflate.findViewById(R.id.phone);
			TextView num = (TextView) inflate.findViewById(R.id.num);
			if (mValue != null) {
				SchoolZhaoSheng zhaoSheng = mValue.get(position);

				coach_name.setText(zhaoSheng.getCoach_name());
				time.setText(zhaoSheng.getTime());
				phone.setText(zhaoSheng.getPhone());
				num.setText(zhaoSheng.getNum());
			}
			// 偶数行设置背景色
			if (position % 2 == 0) {
				inflate.setBackgroundColor(getResources().getColor(R.color.lightblue));
			}
			return inflate;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:
			// 打开searchDialog
			openSearchDialog();
			break;
		case R.id.searchDialog_btn_cancel:
			dialog.dismiss();
			break;
		case R.id.searchDialog_btn_query:
			searchData();
			break;
		case R.id.searchDialog_ed_startTime:
			WHICH_EDITTEXT = 1;
			dpd.show();
			break;
		case R.id.searchDialog_ed_endTime:
			WHICH_EDITTEXT = 2;
			dpd.show();
			break;
		default:
			break;
		}

	}

	/**
	 * 根据查询框的数据进行查询
	 */
	private void searchData() {
		String startime = "";
		String endtime = "";
		String stime = mStartTime.getText().toString();
		String etime = mEndTime.getText().toString();
		if(stime.equals("")){
			startime = "";
		}else{
			startime = DateUtils.getStringToDate(stime) +"";
		}
		if(etime.equals("")){
			endtime = "";
		}else{
			endtime = DateUtils.getStringToDate(etime)+"";
		}
		String SearchUrl;
		if (mCoachId != "") {
			SearchUrl = "https://api.example/index.php/jxgl/AppSchool/App/method/zstj" + "/dm/" + mDm
					+ "/type/" + mType + "/key/" + mKey + "/coachid/"
					+ mCoachId + "/start_time/" + startime + "/end_time/" + endtime;
		} else {
			SearchUrl = "https://api.example/index.php/jxgl/AppSchool/App/method/zstj" + "/dm/" + mDm
					+ "/type/" + mType + "/key/" + mKey + "/start_time/"
					+ startime + "/end_time/" + endtime;
		}
		LogUtils.e("searchData", SearchUrl.replace("/key/" + mKey, "/key/***"));
		final CustomProgressDialog mDialog = CustomProgressDialog
				.createDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		HTTPUtils.get(this, SearchUrl, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				mValue.clear();
				parsSearchJson(response);
				mDialog.cancel();
				dialog.dismiss();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				mDialog.cancel();
				Toast.makeText(SchoolZhaoShengActivity.this, "网络异常，请稍后重试！",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void openSearchDialog() {
		// 创建自定义查询Dialog
		dialog = new SearchDialog(this);
		dpd = new DatePickerDialog(this, Datelistener, year, month, day);
		mStartTime = (EditText) dialog.findViewById(R.id.searchDialog_ed_startTime);
		mEndTime = (EditText) dialog.findViewById(R.id.searchDialog_ed_endTime);

		//输入框点击事件（选择开始/结束时间）
		mStartTime.setOnClickListener(this);
		mEndTime.setOnClickListener(this);

		dialog.findViewById(R.id.searchDialog_ll_km).setVisibility(View.GONE);

		Spinner spinner2 = (Spinner) dialog.findViewById(R.id.spinner2);
		Spinner spinner3 = (Spinner) dialog.findViewById(R.id.spinner3);
		Button mQuery = (Button) dialog.findViewById(R.id.searchDialog_btn_query);
		Button mCancel = (Button) dialog.findViewById(R.id.searchDialog_btn_cancel);
		mQuery.setOnClickListener(this);
		mCancel.setOnClickListener(this);

		ArrayAdapter<String> spinner2Adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, spinnerType);
		spinner2Adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(spinner2Adapter);
		spinner2.setOnItemSelectedListener(new Spinner2SelectedListener());

		ArrayAdapter<String> spinner3Adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, spinnerCoachName);
		spinner3Adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner3.setAdapter(spinner3Adapter);
		spinner3.setOnItemSelectedListener(new Spinner3SelectedListener());
		dialog.show();
	}

	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear,
				int dayOfMonth) {
			/* 保存选择的日期 */
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;

			if (WHICH_EDITTEXT == 1) {
				updateDate(mStartTime);
			} else if (WHICH_EDITTEXT == 2) {
				updateDate(mEndTime);
			}
		}

		/* 更新日期 */
		private void updateDate(EditText et) {
			et.setText(new StringBuilder().append(year).append("-")
					.append((month + 1)).append("-").append(day));
		}
	};

	private class Spinner2SelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// 0:按月统计 1：按季统计 2：按年统计
			mType = (position+1) + "";
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	private class Spinner3SelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == 0) {
				mCoachId = "";
			}else{
				mCoachId = spinnerCoachID[position];			
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

}
