/*
 * Lets a coach query exam records through a CoachYukaoSearchDialog that onCreate shows at once,
 * with name, page, count, date range and a subject spinner. searchData turns the entered dates
 * into DateUtils values and posts only the non-empty filters, together with the dm/key/coachid
 * values read from the "coachArg" preferences. A response replaces the contents of the shared info
 * list, which SearchAdapter renders. Both date fields share one DatePickerDialog, and
 * WHICH_EDITTEXT records which field opened it. The onCreate order matters: initView sets the
 * calendar fields and initValue fills mKmDatas before initDialog uses them.
 */
package com.sytarex.android.dsm.ui.activity;

import android.app.DatePickerDialog;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.dialog.CoachYukaoSearchDialog;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.CoachYukaoSearch;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CoachYukaoSearchActivity extends BaseActivity {

	private String[] mKmDatas;
	/**
	 * Maps a spinner position to the km parameter; position 0, the placeholder, maps to "", which
	 * means no subject filter.
	 */
	private Map<Integer, String> mkmMap;
	private String mKey;
	private String mDm;
	private String mCoachid;
	/**
	 * Selected subject code; while empty, km is left out of the request.
	 */
	private String mKm = "";
	private CoachYukaoSearchDialog searchDialog;
	private EditText mStartTime;
	/**
	 * Set to 1 when the start field opens the picker and 2 for the end field; the date listener
	 * reads it to choose which field to fill.
	 */
	private int WHICH_EDITTEXT;
	private DatePickerDialog dpd;
	/**
	 * Last picked date, starting at today; month is zero-based as Calendar and DatePickerDialog
	 * use it.
	 */
	private int year;
	private int month;
	private int day;
	private EditText mName;
	private EditText mPage;
	private EditText mNum;
	private EditText mEndTime;
	private ListView mListView;
	private SearchAdapter mAdapter;
	/**
	 * Backing list for SearchAdapter; it is cleared and refilled in place so the adapter keeps the
	 * same reference.
	 */
	private List<CoachYukaoSearch.InfoBean> info = new ArrayList<CoachYukaoSearch.InfoBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_yukao_search);

		initView();
		initValue();
		initDialog();
	}

	private void initValue() {
		mKmDatas = new String[] { "请选择", "科目一", "科目四" };
		mkmMap = new HashMap<Integer, String>();
		mkmMap.put(0, "");
		mkmMap.put(1, "1");
		mkmMap.put(2, "4");
		SharedPreferences sp_Coach = getSharedPreferences("coachArg",
				MODE_PRIVATE);
		// Missing preferences become empty strings, and dm, key and coachid are put into every
		// request regardless.
		mKey = sp_Coach.getString("key", "");
		mDm = sp_Coach.getString("dm", "");
		mCoachid = sp_Coach.getString("coachid", "");
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		ImageView imgSearch = (ImageView) findViewById(R.id.ibt_yukaosearch);
		imgSearch.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.lv_yukao_search);
		mAdapter = new SearchAdapter();
		mListView.setAdapter(mAdapter);

		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date();
		mycalendar.setTime(mydate);
		year = mycalendar.get(Calendar.YEAR);
		month = mycalendar.get(Calendar.MONTH);
		day = mycalendar.get(Calendar.DAY_OF_MONTH);
	}

	private void initDialog() {
		searchDialog = new CoachYukaoSearchDialog(this);
		// Built once with today's date and reused for both date fields.
		dpd = new DatePickerDialog(this, Datelistener, year, month, day);
		mName = (EditText) searchDialog
				.findViewById(R.id.searchDialog_ed_name);
		mStartTime = (EditText) searchDialog
				.findViewById(R.id.searchDialog_ed_startTime);
		mEndTime = (EditText) searchDialog
				.findViewById(R.id.searchDialog_ed_endTime);
		mPage = (EditText) searchDialog.findViewById(R.id.searchDialog_ed_page);
		mNum = (EditText) searchDialog.findViewById(R.id.searchDialog_ed_num);

		// Clicking either date field opens the shared picker.
		mStartTime.setOnClickListener(this);
		mEndTime.setOnClickListener(this);
		Button mQuery = (Button) searchDialog
				.findViewById(R.id.searchDialog_btn_query);
		Button mCancel = (Button) searchDialog
				.findViewById(R.id.searchDialog_btn_cancel);
		mQuery.setOnClickListener(this);
		mCancel.setOnClickListener(this);

		Spinner spinner_km = (Spinner) searchDialog
				.findViewById(R.id.spinner_km);
		spinnerStyle(spinner_km, mKmDatas);
		spinner_km.setOnItemSelectedListener(new StuStateSelectedListener());

		// Shown immediately so the screen opens straight into the search form; the search icon
		// reopens it later.
		searchDialog.show();

	}

	private void spinnerStyle(Spinner spinner, String[] string) {
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, string);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ibt_yukaosearch:
			searchDialog.show();
			break;
		case R.id.searchDialog_btn_query:
			// 执行查询并退出dialog
			searchData();
			break;
		case R.id.searchDialog_btn_cancel:
			searchDialog.dismiss();
			break;
		case R.id.searchDialog_ed_startTime:
			WHICH_EDITTEXT = 1;
			dpd.show();
			break;
		case R.id.searchDialog_ed_endTime:
			WHICH_EDITTEXT = 2;
			dpd.show();
			break;
		}
	}

	private void searchData() {
		String name = mName.getText().toString().trim();
		String page = mPage.getText().toString().trim();
		String num = mNum.getText().toString().trim();
		String startTime = mStartTime.getText().toString();
		String endTime = mEndTime.getText().toString();
		// An empty field stays empty and is omitted; otherwise the year-month-day text written by
		// updateDate is converted by DateUtils.getStringToDate and sent in string form.
		String startime;
		if (startTime.equals(""))
			startime = "";
		else
			startime = DateUtils.getStringToDate(startTime) + "";
		String endtime;
		if (endTime.equals(""))
			endtime = "";
		else
			endtime = DateUtils.getStringToDate(endTime) + "";

		String SearchUrl = "https://1.school-api.example/index.php/jxgl/AppCoach/App/method/yukaoinfo/page/1/num/10";
		// Credentials are always sent; each optional filter is added only when non-empty, so the
		// server never gets blank parameters.
		Map<String, String> params = new HashMap<String, String>();
		params.put("dm", mDm);
		params.put("key", mKey);
		params.put("coachid", mCoachid);
		if (!name.equals(""))
			params.put("name", name);
		if (!page.equals(""))
			params.put("page", page);
		if (!num.equals(""))
			params.put("num", num);
		if (!startime.equals(""))
			params.put("start_time", startime);
		if (!endtime.equals(""))
			params.put("end_time", endtime);
		if (!mKm.equals(""))
			params.put("km", mKm);

		// Touching outside does not dismiss this progress dialog; both callbacks cancel it.
		final CustomProgressDialog mDialog = CustomProgressDialog
				.createDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();

		HTTPUtils.post(this, SearchUrl, params, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				LogUtils.e("searchData", response);
				CoachYukaoSearch studentInfos = GsonUtils.parseJSON(response,
						CoachYukaoSearch.class);
				List<CoachYukaoSearch.InfoBean> list = studentInfos.getInfo();
				// Clearing first keeps results from piling up across searches; when info is absent
				// the list shows empty and the server message is toasted.
				info.clear();
				if (list != null) {
					info.addAll(list);
				} else {
					Toast.makeText(CoachYukaoSearchActivity.this,
							studentInfos.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
				mAdapter.notifyDataSetChanged();
				searchDialog.dismiss();
				mDialog.cancel();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// After a network error the list keeps its previous rows, and only the two dialogs
				// close.
				mDialog.cancel();
				searchDialog.dismiss();
			}
		});

	}

	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int myyear,
				int monthOfYear, int dayOfMonth) {
			// Saves the pick and writes it into the field WHICH_EDITTEXT names; with 0 neither
			// field is written.
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			if (WHICH_EDITTEXT == 1)
				updateDate(mStartTime);
			else if (WHICH_EDITTEXT == 2)
				updateDate(mEndTime);
		}

		private void updateDate(EditText text) {
			// Adds 1 because the picker's months are zero-based, so monthOfYear 2 shows as 3;
			// numbers are not zero-padded, so day 7 shows as "7".
			text.setText(new StringBuilder().append(year).append("-")
					.append(month + 1)// 得到的月份+1
					.append("-").append(day).toString());
		}

	};

	private class StuStateSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Position 0 is the placeholder entry, so it clears the filter instead of using the
			// map.
			if (position == 0)
				mKm = "";
			else
				mKm = mkmMap.get(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			mKm = "";
		}

	}

	private class SearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return info.size();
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
			// A fresh row is inflated on each call; convertView is not reused.
			View inflate = getLayoutInflater().inflate(
					R.layout.item_coachyukao_search, null);
			TextView nameView = (TextView) inflate.findViewById(R.id.name);
			TextView startime = (TextView) inflate.findViewById(R.id.startime);
			TextView endtime = (TextView) inflate.findViewById(R.id.endtime);
			TextView chengji = (TextView) inflate.findViewById(R.id.chengji);
			TextView kemu = (TextView) inflate.findViewById(R.id.kemu);

			CoachYukaoSearch.InfoBean infoBean = info.get(position);
			if (infoBean != null) {
				nameView.setText(infoBean.getName());
				String start = infoBean.getStart_time();
				// start_time and end_time arrive as numeric strings and are parsed to long before
				// DateUtils.getDateToStringlong formats them.
				startime.setText(DateUtils.getDateToStringlong(Long
						.parseLong(start)));
				String end = infoBean.getEnd_time();
				endtime.setText(DateUtils.getDateToStringlong(Long
						.parseLong(end)));
				chengji.setText(infoBean.getCj());
				kemu.setText(infoBean.getKm());
			}
			// Rows alternate backgrounds: even positions use itemcolor and odd ones white.
			if (position % 2 == 0) {
				inflate.setBackgroundColor(getResources().getColor(
						R.color.itemcolor));
			} else {
				inflate.setBackgroundColor(getResources().getColor(
						R.color.white));
			}
			return inflate;
		}

	}
}
