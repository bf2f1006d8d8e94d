/*
 * Shows the roster and results for one exam date and subject, and lets the user change each row's
 * score with a spinner and send only the changed rows to the server. onCreate runs initView, then
 * initValue, then initData; initData's GET fills info and rebuilds changeList, which holds one
 * ScoreChange per row at the same index. MyAdapter draws rows from info and records spinner edits
 * in changeList. The confirm button opens a dialog, then changeResult posts the flagged rows and
 * reloads on success.
 */
package com.sytarex.android.dsm.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoachExamDetailActivity extends BaseActivity {

	/**
	 * Raw ykrq extra: shown as-is in the title and passed through DateUtils.getStringToDate for
	 * the request URL.
	 */
	private String mYkrq;
	private String mDm;
	private String mKey;
	private String mKm;
	private String mCoachid;
	/**
	 * Display label picked from mKm in initValue; it stays null unless mKm is "1" to "4".
	 */
	private String km;
	private String mPid;

	private TextView mTitle;
	/**
	 * Rows shown by the adapter; a successful load replaces the whole list.
	 */
	private List<SchoolExamDetailInfo> info = new ArrayList<SchoolExamDetailInfo>();
	private MyAdapter adapter;

	/**
	 * Parallel to info by position; getView reads changeList.get(position), so both lists must
	 * have the same length.
	 */
	private List<ScoreChange> changeList = new ArrayList<CoachExamDetailActivity.ScoreChange>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_exam_detail);

		// initView must come first because initValue writes to mTitle, and initData needs the
		// extras that initValue reads.
		initView();
		initValue();
		initData();

	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.title);

		ListView mListView = (ListView) findViewById(R.id.lv_coachexam);

		findViewById(R.id.back).setOnClickListener(this);

		findViewById(R.id.btn_ok).setOnClickListener(this);

		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
	}

	private void initValue() {

		Intent intent = getIntent();
		mYkrq = intent.getStringExtra("ykrq");
		mDm = intent.getStringExtra("dm");
		mKey = intent.getStringExtra("key");
		mKm = intent.getStringExtra("km");
		mCoachid = intent.getStringExtra("coachid");
		mPid = intent.getStringExtra("pid");

		// Maps the subject code to a label, e.g. "3" gives 科目三; any other value leaves km null, so
		// the title would read e.g. "<date>null参考名单".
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

		mTitle.setText(mYkrq + km + "参考名单");

	}

	private void initData() {

		long ykrq = DateUtils.getStringToDate(mYkrq);

		// Every parameter goes into the path as a key/value segment pair; ykrq is sent as the
		// converted number, not the raw string.
		String url = "https://api.school.example/index.php/jxgl/AppCoach/App/method/examdetail/dm/"
				+ mDm
				+ "/key/"
				+ mKey
				+ "/km/"
				+ mKm
				+ "/coachid/"
				+ mCoachid + "/ykrq/" + ykrq + "/pid/" + mPid;

		LogUtils.e("DATE", url);

		HTTPUtils.get(this, url, new VolleyListener() {

			@Override
			public void onResponse(String response) {

				SchoolExamDetailInfos detailInfos = GsonUtils.parseJSON(
						response, SchoolExamDetailInfos.class);

				List<SchoolExamDetailInfo> list = detailInfos.getInfo();

				// With no list the server message is shown and the rows already on screen stay.
				if (list != null) {
					info.clear();
					info.addAll(list);
					adapter.notifyDataSetChanged();
					// Rebuilding changeList here drops all pending edits, so a reload always
					// starts with every isChange false.
					setChangeListData(list);
				} else {
					Toast.makeText(CoachExamDetailActivity.this,
							detailInfos.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(CoachExamDetailActivity.this, "请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Builds one unchanged ScoreChange per row, copying its cj and id and taking coachid from the
	 * intent.
	 */
	private void setChangeListData(List<SchoolExamDetailInfo> list) {

		// rebuild so positions match the freshly loaded list
		changeList.clear();

		for (int i = 0; i < list.size(); i++) {

			ScoreChange change = new ScoreChange();

			change.isChange = false;
			change.cj = list.get(i).getCj();
			change.coachid = mCoachid;
			change.id = list.get(i).getId();

			changeList.add(change);

		}
	}

	/**
	 * Serializes each flagged ScoreChange as {id, cj, coachid} into a JSON array and posts it as
	 * the form field "json"; with nothing flagged an empty array is still posted.
	 */
	private void changeResult() {

		String url = "https://api.school.example/jxgl/AppCoach/App/method/edtcj/edtcj";

		JSONArray array = new JSONArray();
		for (int i = 0; i < changeList.size(); i++) {
			JSONObject item = new JSONObject();

			ScoreChange change = changeList.get(i);

			if (change.isChange) {

				try {
					item.put("id", change.id);
					item.put("cj", change.cj);
					item.put("coachid", change.coachid);

					array.put(item);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

		HashMap<String, String> map = new HashMap<String, String>();
		// Concatenation uses JSONArray.toString, so the field holds the array's JSON text.
		map.put("json", "" + array);

		LogUtils.e("ResultJson", "" + array);

		HTTPUtils.post(this, url, map, new VolleyListener() {

			@Override
			public void onResponse(String response) {

				LogUtils.e("changeResult", response);

				Tip tip = GsonUtils.parseJSON(response, Tip.class);
				// ret 1 means accepted; initData then reloads the scores, which also clears every
				// change flag.
				if (tip.ret == 1) {

					initData();
					
					Toast.makeText(CoachExamDetailActivity.this, "修改成功", 2000)
							.show();
				} else {
					Toast.makeText(CoachExamDetailActivity.this, tip.message,
							2000).show();
				}

			}

			@Override
			public void onErrorResponse(VolleyError error) {

				LogUtils.e("changeResult", "" + error);

			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.back:

			finish();

			break;

		case R.id.btn_ok:

			// Nothing is sent until the user confirms in this dialog; cancel only closes it.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("确认修改吗？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();

					changeResult();

				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();

				}
			});

			builder.create().show();

			break;

		}

	}

	/**
	 * Inflates a fresh row on every getView call and never reuses convertView, so a pending edit
	 * is restored from changeList each time a row is drawn.
	 */
	private class MyAdapter extends BaseAdapter {

		/**
		 * Shared across rows and overwritten by each getView call, which is why its value is
		 * copied into the final rowPosition for the listener.
		 */
		int spiCurrentPosition;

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

			View view = getLayoutInflater().inflate(
					R.layout.item_coach_examinfo_info, null);

			TextView name = (TextView) view.findViewById(R.id.time);
			TextView kh = (TextView) view.findViewById(R.id.sum);
			TextView num = (TextView) view.findViewById(R.id.pass);
			TextView cj = (TextView) view.findViewById(R.id.passlv);

			Spinner spi = (Spinner) view.findViewById(R.id.spi);

			if (info != null) {

				final SchoolExamDetailInfo detailInfo = info.get(position);

				name.setText(detailInfo.getName() + detailInfo.getSq_drive());

				// A kh of "0" shows red 未通过; any other value shows green 通过.
				if (detailInfo.getKh().equals("0")) {
					kh.setText("未通过");
					kh.setTextColor(getResources().getColor(R.color.red));
				} else {
					kh.setText("通过");
					kh.setTextColor(getResources().getColor(R.color.green));
				}
				num.setText(detailInfo.getNum());

				// The server cj maps to a spinner index: "0" to 1, "1" to 2, "-1" to 3, and
				// anything else, including "", to 0.
				if (detailInfo.getCj().equals("0")) {

					cj.setText("不合格");
					cj.setTextColor(getResources().getColor(R.color.red));

					spi.setSelection(1);
					spiCurrentPosition = 1;

				} else if (detailInfo.getCj().equals("1")) {
					cj.setText("合格");
					cj.setTextColor(getResources().getColor(R.color.green));

					spi.setSelection(2);
					spiCurrentPosition = 2;

				} else if (detailInfo.getCj().equals("-1")) {

					cj.setText("缺考");
					cj.setTextColor(getResources().getColor(R.color.red));

					spi.setSelection(3);
					spiCurrentPosition = 3;

				} else {
					cj.setText("未登记");
					cj.setTextColor(getResources().getColor(R.color.gray));

					spi.setSelection(0);
					spiCurrentPosition = 0;
				}

				final ScoreChange change = changeList.get(position);
				// a pending change shows again when the row is made anew
				if (change.isChange) spi.setSelection(Arrays.asList("", "0", "1", "-1").indexOf(change.cj));
				// this row's initial spinner position
				final int rowPosition = spiCurrentPosition;

				// Spinner calls this for its initial selection too; comparing with rowPosition
				// keeps that call from marking the row changed. Example: stored "1" (index 2),
				// pick 3 sets cj "-1" and isChange true; picking 2 again sets isChange false, and
				// the row is then skipped on send.
				spi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {

						if (rowPosition != pos) {

							change.isChange = true;

							// spinner order: unregistered, failed, passed, absent
							switch (pos) {

							case 0:

								change.cj = "";

								break;

							case 1:

								change.cj = "0";

								break;

							case 2:

								change.cj = "1";

								break;

							case 3:

								change.cj = "-1";

								break;

							}
						} else {
							change.isChange = false;
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
			}

			// Rows are never reused, so only even positions need a background set; odd rows keep
			// the layout default.
			if (position % 2 == 0) {
				view.setBackgroundColor(getResources()
						.getColor(R.color.lightblue));
			}
			return view;
		}
	}

	/**
	 * Gson target for the edit response: ret 1 is success, otherwise message is shown.
	 */
	private class Tip {
		public int ret;
		public String message;
	}

	/**
	 * One pending score edit; cj uses the server codes "", "0", "1", "-1", and only rows with
	 * isChange true are posted.
	 */
	class ScoreChange {
		String cj;
		String coachid;
		String id;

		boolean isChange;
	}

}
