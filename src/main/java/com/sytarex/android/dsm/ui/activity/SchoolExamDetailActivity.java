/*
 * Shows the exam entries for one date and subject as a list fetched from the server. onCreate
 * binds the title, list and adapter first, then copies the intent extras into fields and sets the
 * title, then builds the request URL from those fields and issues a GET. A successful response
 * replaces the contents of the shared info list in place and tells the adapter to redraw. The
 * adapter reads that same list each time it draws a row, so the list starts empty until the
 * response arrives.
 */
package com.sytarex.android.dsm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.mode.SchoolExamDetailInfo;
import com.sytarex.android.dsm.ui.mode.SchoolExamDetailInfos;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolExamDetailActivity extends BaseActivity {

	private String mPid;
	private String mYkrq;
	private String mDm;
	private String mKey;
	private String mKm;
	private String km;
	private TextView mTitle;
	private MyAdapter adapter;
	/**
	 * Shared by the adapter and the response callback; it is only cleared and refilled, never
	 * reassigned, so the adapter keeps seeing the same object.
	 */
	List<SchoolExamDetailInfo> info = new ArrayList<SchoolExamDetailInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_exam_detail);

		// Order matters: initValue writes into mTitle, which initView must have found, and
		// initDada builds its URL from the fields initValue sets.
		initView();// 初始化view
		initValue();// 初始化数据
		initDada();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		mTitle = (TextView) findViewById(R.id.title);

		ListView mListView = (ListView) findViewById(R.id.lv_schoolexam);
		findViewById(R.id.back).setOnClickListener(this);
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);

	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return info != null ? info.size() : 0;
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
			// Each call inflates a fresh row; convertView is not reused.
			View inflate = getLayoutInflater().inflate(
					R.layout.item_school_examdetail_info, null);
			TextView time = (TextView) inflate.findViewById(R.id.time);
			TextView place = (TextView) inflate.findViewById(R.id.place);
			TextView sum = (TextView) inflate.findViewById(R.id.sum);
			TextView pass = (TextView) inflate.findViewById(R.id.pass);
			TextView passlv = (TextView) inflate.findViewById(R.id.passlv);

			if (info != null) {
				SchoolExamDetailInfo schoolExamDetailInfo = info.get(position);
				// The first column joins name and sq_drive with no separator between them.
				time.setText(schoolExamDetailInfo.getName()
						+ schoolExamDetailInfo.getSq_drive());
				place.setText(schoolExamDetailInfo.getCoach_name());
				// A kh value of "0" shows the first label in red; any other value shows the second
				// label in green.
				if (schoolExamDetailInfo.getKh().equals("0")) {
					sum.setText("未通过");
					sum.setTextColor(getResources().getColor(R.color.red));
				} else {
					sum.setText("通过");
					sum.setTextColor(getResources().getColor(R.color.green));
				}
				pass.setText(schoolExamDetailInfo.getNum());
				// cj has three known codes, "0" red, "1" green and "-1" red; any other value falls
				// through to the last label in gray.
				if (schoolExamDetailInfo.getCj().equals("0")) {
					passlv.setText("不合格");
					passlv.setTextColor(getResources().getColor(R.color.red));
				} else if (schoolExamDetailInfo.getCj().equals("1")) {
					passlv.setText("合格");
					passlv.setTextColor(getResources().getColor(R.color.green));
				} else if (schoolExamDetailInfo.getCj().equals("-1")) {
					passlv.setText("缺考");
					passlv.setTextColor(getResources().getColor(R.color.red));
				} else {
					passlv.setText("未登记");
					passlv.setTextColor(getResources().getColor(R.color.gray));
				}
			}
			// Only even positions (0, 2, 4, …) get the light blue background; odd rows keep the
			// layout's own background.
			if (position % 2 == 0) {
				inflate.setBackgroundColor(getResources().getColor(
						R.color.lightblue));
			}
			return inflate;
		}

	}

	/**
	 * 初始化数据
	 */
	private void initValue() {
		Intent intent = getIntent();
		mPid = intent.getStringExtra("pid");
		mYkrq = intent.getStringExtra("ykrq");
		mDm = intent.getStringExtra("dm");
		mKey = intent.getStringExtra("key");
		mKm = intent.getStringExtra("km");
		// Each of "1" to "4" picks its matching label; any other value leaves km null, and string
		// concatenation then puts "null" in the title.
		if (mKm.equals("1")) {
			km = "科目一";
		}
		if (mKm.equals("2")) {
			km = "科目二";
		}
		if (mKm.equals("3")) {
			km = "科目三";
		}
		if (mKm.equals("4")) {
			km = "科目四";
		}
		// For example, mYkrq "X" with mKm "2" gives X plus the second label plus the list suffix.
		mTitle.setText(mYkrq + km + "参考名单");
	}

	/**
	 * 加载数据
	 */
	private void initDada() {
		// The path segments appear in a fixed order: dm, key, km, pid, then ykrq. Only mYkrq is
		// passed through DateUtils.getStringToDate first; the other values are appended exactly as
		// they came from the intent.
		String url = "https://app.school.example/index.php/jxgl/AppSchool/App/method/examdetail/dm/"
				+ mDm
				+ "/key/"
				+ mKey
				+ "/km/"
				+ mKm
				+ "/pid/"
				+ mPid
				+ "/ykrq/" + DateUtils.getStringToDate(mYkrq);
		LogUtils.e("DATE", url);
		HTTPUtils.get(this, url, new VolleyListener() {

			@Override
			public void onResponse(String response) {

				SchoolExamDetailInfos resultObject = GsonUtils.parseJSON(response,
						SchoolExamDetailInfos.class);
				List<SchoolExamDetailInfo> mInfo = resultObject.getInfo();
				// When the parsed object carries no info list, the server's message is shown and
				// the current rows stay as they were.
				if (mInfo != null) {
					info.clear();
					info.addAll(mInfo);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(SchoolExamDetailActivity.this,
							resultObject.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// Any Volley error produces the same toast and leaves the list untouched.
				Toast.makeText(SchoolExamDetailActivity.this, "请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
