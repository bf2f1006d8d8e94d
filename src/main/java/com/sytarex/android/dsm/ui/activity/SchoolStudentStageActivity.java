/*
 * Shows a per-coach table of student counts in six columns, with a totals row, fetched over HTTP
 * using the "dm" and "key" values from the "schoolArg" preferences. onCreate builds the views and
 * the adapter, then initData starts two independent requests: one fills the info list and the
 * totals, the other fills the coach name and ID arrays used by the search dialog's spinner. The
 * search button builds a SearchDialog on demand, and its query button calls searchData, which
 * refetches with an optional coach and date range and replaces the table. Tapping a nonzero count
 * cell opens SchoolStudentStageDetailActivity with the coach ID, a column state code and the last
 * searched range.
 */
package com.sytarex.android.dsm.ui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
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
import com.sytarex.android.dsm.ui.mode.SchoolStudentStage;
import com.sytarex.android.dsm.ui.mode.SchoolStudentStageSum;
import com.sytarex.android.dsm.ui.mode.SchoolStudentStages;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 学员阶段
 */
public class SchoolStudentStageActivity extends BaseActivity {

	/**
	 * Built on the first search tap by openSearchDialog and reused on later taps, until a newly
	 * arrived coach list sets isFirstShowDialog again.
	 */
	private SearchDialog dialog;
	/**
	 * One picker serves both date fields; WHICH_EDITTEXT records which field the next picked date
	 * goes into.
	 */
	private DatePickerDialog dpd;
	private EditText mStartTime, mEndTime;

	/**
	 * Date last chosen in the picker, seeded with today by initView; month is 0-based, as Calendar
	 * returns it.
	 */
	private int year;
	private int month;
	private int day;

	private TextView mSum_k1, mSum_k2, mSum_k3, mSum_k4, mSum_biye, mSum_k;

	private Spinner spinner3;
	/**
	 * Parallel to spinnerCoachID: index i here names the coach whose ID is at index i there; index
	 * 0 is the placeholder entry.
	 */
	private String[] spinnerCoachName = {"请选择"};
	/**
	 * Index 0 holds an empty ID, which searchData reads as no coach filter; both arrays are
	 * replaced when the coach list arrives.
	 */
	private String[] spinnerCoachID = {""};

	private MyAdapter adapter;
	/**
	 * Replaced wholesale by initData and searchData, but appended to by initFootData.
	 */
	private List<SchoolStudentStage> info = new ArrayList<SchoolStudentStage>();// adapter的数据
	/**
	 * Written by Spinner3SelectedListener; an empty string makes searchData leave out the coachid
	 * segment.
	 */
	private String mCoachId;
	private boolean isFirstLoad = true;

	/**
	 * Loaded in initData and reused by searchData and by the detail intent.
	 */
	private String mDm, mKey;
	private SharedPreferences sp;
	/**
	 * Bounds of the last searchData call after DateUtils conversion, empty when a field was blank;
	 * passed on so the detail screen uses the same range.
	 */
	private String startime = "";
	private String endtime = "";

	/**
	 * Set just before dpd.show(); while it is still 0, onDateSet fills neither field.
	 */
	private int WHICH_EDITTEXT;// 1为startTime,2为endTime

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_student_stage);

		// initView runs before initData because the response callbacks write into the totals
		// TextViews, and the adapter is attached before any data arrives.
		ListView mListView = (ListView) findViewById(R.id.lv_stustage);
		initView();

		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
		initData();

	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		mSum_k = (TextView) findViewById(R.id.sum_k);
		mSum_k1 = (TextView) findViewById(R.id.sum_k1);
		mSum_k2 = (TextView) findViewById(R.id.sum_k2);
		mSum_k3 = (TextView) findViewById(R.id.sum_k3);
		mSum_k4 = (TextView) findViewById(R.id.sum_k4);
		mSum_biye = (TextView) findViewById(R.id.sum_biye);

		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date(); // 获取当前日期Date对象
		mycalendar.setTime(mydate);// 为Calendar对象设置时间为当前日期

		year = mycalendar.get(Calendar.YEAR); // 获取Calendar对象中的年
		month = mycalendar.get(Calendar.MONTH);// 获取这个月
		day = mycalendar.get(Calendar.DAY_OF_MONTH);// 获取这个月的某天

	}

	/**
	 * Requests page number page with 20 rows per page and fixed type and km segments; rows are
	 * added after the existing ones, so calling with successive pages extends the list, while a
	 * failure only shows a toast.
	 */
	private void initFootData(int page) {
		String mDm = sp.getString("dm", "");
		String mKey = sp.getString("key", "");

		String url = "https://app.school.example/index.php/jxgl/AppSchool/App/method/stujdfb/dm/"
				+ mDm
				+ "/type/1/km/2/key/"
				+ mKey
				+ "/page/"
				+ page
				+ "/num/20";
		// The key segment is masked before the URL is logged.
		LogUtils.e("initFootData", url.replace("/key/" + mKey, "/key/***"));

		HTTPUtils.get(SchoolStudentStageActivity.this, url,
				new VolleyListener() {
					@Override
					public void onResponse(String response) {
						SchoolStudentStages studentStages = GsonUtils
								.parseJSON(response, SchoolStudentStages.class);
						List<SchoolStudentStage> list = studentStages.getInfo();
						if (list != null) {
							info.addAll(list);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(SchoolStudentStageActivity.this,
								"网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
					}
				});

	}

	// 初始化数据
	private void initData() {
		// Kept in fields because searchData and StartStudentDetail build their requests from the
		// same values.
		sp = getSharedPreferences("schoolArg", MODE_PRIVATE);
		mDm = sp.getString("dm", "");
		mKey = sp.getString("key", "");

		String url = "https://app.school.example/index.php/jxgl/AppSchool/App/method/stujdfb/dm/"
				+ mDm
				+ "/key/"
				+ mKey;
		LogUtils.e("STUDENTSTSTE", url.replace("/key/" + mKey, "/key/***"));
		// The dialog is created on every call but shown only while isFirstLoad is set; any
		// successful response clears the flag.
		final CustomProgressDialog mDialog = CustomProgressDialog.createDialog(this);
		if (isFirstLoad) {
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		}

		HTTPUtils.get(SchoolStudentStageActivity.this, url,
				new VolleyListener() {
					@Override
					public void onResponse(String response) {
						SchoolStudentStages studentStages = GsonUtils
								.parseJSON(response, SchoolStudentStages.class);
						List<SchoolStudentStage> list = studentStages.getInfo();
						if (list != null) {
							// Clear then add replaces the rows; when the list is null the old rows
							// stay and only the toast appears.
							info.clear();
							info.addAll(list);
							adapter.notifyDataSetChanged();
							SchoolStudentStageSum sum = studentStages.getSum();
							// The six fields of the sum map one-to-one onto the six totals views,
							// with K5 going to mSum_biye.
							mSum_k.setText(sum.getK());
							mSum_k1.setText(sum.getK1());
							mSum_k2.setText(sum.getK2());
							mSum_k3.setText(sum.getK3());
							mSum_k4.setText(sum.getK4());
							mSum_biye.setText(sum.getK5());
						}
						else {
							Toast.makeText(SchoolStudentStageActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
						}
						isFirstLoad = false;
						mDialog.cancel();
					}


					@Override
					public void onErrorResponse(VolleyError error) {
						mDialog.cancel();
						Toast.makeText(SchoolStudentStageActivity.this,
								"网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
					}
				});

		// Runs alongside the stage request, and either response may come first; on failure the
		// arrays keep only the placeholder, so the spinner offers no coach.
		String coachNameUrl = "https://app.school.example/index.php/jxgl/AppSchool/App/method/getCoachList/key/"
				+ mKey + "/dm/" + mDm;
		HTTPUtils.get(SchoolStudentStageActivity.this, coachNameUrl,
				new VolleyListener() {
					@Override
					public void onResponse(String response) {
						SchoolCoachNames coachNames = GsonUtils.parseJSON(
								response, SchoolCoachNames.class);
						List<SchoolCoachName> list = coachNames.getInfo();
						if (list != null) {
							// Arrays are one longer than the list: with 3 coaches the length is 4,
							// index 0 is the placeholder and index i takes list.get(i - 1).
							spinnerCoachName = new String[list.size() + 1];
							spinnerCoachID = new String[list.size() + 1];
							for (int i = 0; i < list.size() + 1; i++) {
								if (i == 0) {
									spinnerCoachName[i] = "请选择";
									spinnerCoachID[i] = "";
								} else {
									SchoolCoachName schoolCoachName = list.get(i - 1);
									spinnerCoachName[i] = schoolCoachName.getCoach_name();
									spinnerCoachID[i] = schoolCoachName.getCoachid();
								}
							}
							// The spinner adapter keeps the array it was built with, so a dialog
							// built before this response would still list only the placeholder;
							// setting the flag makes the next search tap rebuild it.
							isFirstShowDialog = true;// 名单到达前做的对话框下次重做
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});

	}

	// 点击数字
	private void StartStudentDetail(String coachid, String state) {
		// Forwards the range from the last searchData call, empty before any search, together with
		// the row's coach ID and column code.
		Intent intent = new Intent(SchoolStudentStageActivity.this,
				SchoolStudentStageDetailActivity.class);
		intent.putExtra("dm", mDm);
		intent.putExtra("key", mKey);
		intent.putExtra("state", state);
		intent.putExtra("coachid", coachid);
		intent.putExtra("startime", startime);
		intent.putExtra("endtime", endtime);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:
			// A reused dialog keeps its typed dates and spinner choice from the previous query.
			if (isFirstShowDialog) {
				openSearchDialog();
			} else {
				dialog.show();
			}
			break;
		// These IDs belong to views inside the search dialog; openSearchDialog registers this
		// activity as their click listener, so their taps arrive here.
		case R.id.searchDialog_btn_query:
			searchData();// 查询所有数据
			break;
		case R.id.searchDialog_btn_cancel:
			dialog.dismiss();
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
	 * 通过日期和教练查询数据
	 */
	private void searchData() {
		// A blank field gives an empty bound, so the URL then ends in "/start_time//end_time/";
		// otherwise the text goes through DateUtils.getStringToDate and is turned into a string by
		// appending "".
		String startTime = mStartTime.getText().toString();
		String endTime = mEndTime.getText().toString();
		if (startTime.equals("")) {
			startime = "";
		} else {
			startime = DateUtils.getStringToDate(startTime) + "";
		}

		if (endTime.equals("")) {
			endtime = "";
		} else {
			endtime = DateUtils.getStringToDate(endTime) + "";
		}

		String SearchUrl;
		// The coachid segment is inserted only when a real coach is selected; the date segments
		// are always present.
		if (!mCoachId.equals("")) {
			SearchUrl = "https://app.school.example/index.php/jxgl/AppSchool/App/method/stujdfb/dm/"
					+ mDm
					+ "/key/"
					+ mKey
					+ "/coachid/"
					+ mCoachId
					+ "/start_time/" + startime + "/end_time/" + endtime;
		} else {
			SearchUrl = "https://app.school.example/index.php/jxgl/AppSchool/App/method/stujdfb/dm/"
					+ mDm
					+ "/key/"
					+ mKey
					+ "/start_time/"
					+ startime
					+ "/end_time/" + endtime;
		}
		LogUtils.e("searchData", SearchUrl.replace("/key/" + mKey, "/key/***"));

		final CustomProgressDialog mDialog = CustomProgressDialog
				.createDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();

		HTTPUtils.get(SchoolStudentStageActivity.this, SearchUrl,
				new VolleyListener() {

					@Override
					public void onResponse(String response) {
						SchoolStudentStages studentStages = GsonUtils
								.parseJSON(response, SchoolStudentStages.class);
						List<SchoolStudentStage> list = studentStages.getInfo();
						// Unlike initData, a null sum is tolerated here; a null list leaves the
						// table and totals unchanged, yet both dialogs still close.
						if (list != null) {
							info.clear();
							info.addAll(list);
							adapter.notifyDataSetChanged();
							SchoolStudentStageSum sum = studentStages.getSum();
							if (sum != null) {
								mSum_k.setText(sum.getK());
								mSum_k1.setText(sum.getK1());
								mSum_k2.setText(sum.getK2());
								mSum_k3.setText(sum.getK3());
								mSum_k4.setText(sum.getK4());
								mSum_biye.setText(sum.getK5());
							}

						}
						// The search dialog is dismissed only on success, so after a network error
						// it stays open with the same inputs for another try.
						dialog.dismiss();
						mDialog.cancel();
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						mDialog.cancel();
						Toast.makeText(SchoolStudentStageActivity.this,
								"网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Starts true so the first search tap builds the dialog; coach-list arrival sets it true
	 * again.
	 */
	private boolean isFirstShowDialog = true;// 用来判断第一次弹出对话框

	private void openSearchDialog() {
		dialog = new SearchDialog(SchoolStudentStageActivity.this);
		// The picker opens on the year, month and day held when the dialog is built, which is
		// today's date unless a date was picked earlier.
		dpd = new DatePickerDialog(SchoolStudentStageActivity.this, Datelistener, year, month,
				day);

		mStartTime = (EditText) dialog.findViewById(R.id.searchDialog_ed_startTime);
		mStartTime.setOnClickListener(this);

		mEndTime = (EditText) dialog.findViewById(R.id.searchDialog_ed_endTime);
		mEndTime.setOnClickListener(this);

		// The km and type rows of the shared dialog layout are hidden because this query sends
		// neither.
		dialog.findViewById(R.id.searchDialog_ll_km).setVisibility(View.GONE);
		dialog.findViewById(R.id.searchDialog_ll_type).setVisibility(
				View.GONE);

		spinner3 = (Spinner) dialog.findViewById(R.id.spinner3);

		Button mQuery = (Button) dialog.findViewById(R.id.searchDialog_btn_query);
		Button mCancel = (Button) dialog.findViewById(R.id.searchDialog_btn_cancel);
		mQuery.setOnClickListener(this);
		mCancel.setOnClickListener(this);

		// The adapter is bound to whatever spinnerCoachName array exists at this moment, which is
		// why a later coach list needs a rebuild.
		ArrayAdapter<String> spinner3Adapter = new ArrayAdapter<String>(
				SchoolStudentStageActivity.this, android.R.layout.simple_spinner_item,
				spinnerCoachName);
		spinner3Adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner3.setAdapter(spinner3Adapter);
		spinner3.setOnItemSelectedListener(new Spinner3SelectedListener());

		// Later search taps reuse this dialog until the flag is set again.
		isFirstShowDialog = false;
		dialog.show();

	}

	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {

		/**
		 * params：view：该事件关联的组件 params：selectedYear：当前选择的年 params：monthOfYear：当前选择的月
		 * params：dayOfMonth：当前选择的日
		 */
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int monthOfYear, int dayOfMonth) {
			// Stored so that updateDate can format the date, and so that a rebuilt dialog's picker
			// opens on it.
			year = selectedYear;
			month = monthOfYear;
			day = dayOfMonth;
			if (WHICH_EDITTEXT == 1) {
				updateDate(mStartTime);
			} else if (WHICH_EDITTEXT == 2) {
				updateDate(mEndTime);
			}

		}

		// 当DatePickerDialog关闭时，更新日期显示
		private void updateDate(EditText text) {
			// Adds 1 because picker months are 0-based, with no zero padding: month 0, day 7 ends
			// the text in "-1-7".
			text.setText(new StringBuilder().append(year).append("-")
					.append((month + 1)).append("-").append(day).toString());

		}
	};

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count follows info directly, so notifyDataSetChanged after any change to info
			// redraws the table.
			return info != null ? info.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Rows are read from info by position inside getView, not through getItem or
			// getItemId.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			// A new row is inflated only when no recycled view is offered; its cell views are
			// cached in a ViewHolder stored as the view's tag.
			if (convertView == null) {
				view = getLayoutInflater().inflate(
						R.layout.item_school_studentstage_info, null);
				holder = new ViewHolder();
				holder.coach_name = (TextView) view
						.findViewById(R.id.coach_name);
				holder.kucun = (TextView) view.findViewById(R.id.kucun);
				holder.subject1 = (TextView) view.findViewById(R.id.subject1);
				holder.subject2 = (TextView) view.findViewById(R.id.subject2);
				holder.subject3 = (TextView) view.findViewById(R.id.subject3);
				holder.subject4 = (TextView) view.findViewById(R.id.subject4);
				holder.subject5 = (TextView) view.findViewById(R.id.subject5);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			if (info != null && info.size() != 0) {
				SchoolStudentStage schoolStuStageInfo = info.get(position);
				final String coachid = schoolStuStageInfo.getCoachid();
				// a row made from another coach's row keeps none of its taps
				for (View cell : new View[]{holder.kucun, holder.subject1, holder.subject2, holder.subject3, holder.subject4, holder.subject5}) cell.setOnClickListener(null);
				final String k = schoolStuStageInfo.getK();
				final String k1 = schoolStuStageInfo.getK1();
				final String k2 = schoolStuStageInfo.getK2();
				final String k3 = schoolStuStageInfo.getK3();
				final String k4 = schoolStuStageInfo.getK4();
				final String k5 = schoolStuStageInfo.getK5();

				holder.coach_name.setText(schoolStuStageInfo.getCoach_name());
				holder.kucun.setText(k);
				holder.subject1.setText(k1);
				holder.subject2.setText(k2);
				holder.subject3.setText(k3);
				holder.subject4.setText(k4);
				holder.subject5.setText(k5);

				// 数量不为0时点击跳转到对应阶段的学员明细
				if(!(StringUtils.isEmptyOrNull(k))&& !k.equals("0")){
					holder.kucun.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							StartStudentDetail(coachid, "10");
						}
					});
				}
				if(!(StringUtils.isEmptyOrNull(k1))&&!k1.equals("0")){
					holder.subject1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							StartStudentDetail(coachid, "50");
						}
					});
				}
				if(k2!=null&&!k2.equals("0")){
					holder.subject2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							StartStudentDetail(coachid, "60");
						}
					});
				}
				if(k3!=null&&!k3.equals("0")){
					holder.subject3.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							StartStudentDetail(coachid, "70");
						}
					});
				}
				if(k4!=null&&!k4.equals("0")){
					holder.subject4.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							StartStudentDetail(coachid, "74");
						}
					});
				}
				if(k5!=null&&!k5.equals("0")){
					holder.subject5.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							StartStudentDetail(coachid, "80");
						}
					});
				}

			}

			// Even positions get white and odd positions light blue; the color is set on every
			// call because recycled views keep their old background.
			if (position % 2 == 0) {
				view.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				view.setBackgroundColor(getResources().getColor(
						R.color.lightblue));
			}

			return view;
		}

	}

	private class Spinner3SelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Position 0 is the placeholder, and it clears the coach filter.
			if (position == 0) {
				mCoachId = "";
			} else {
				mCoachId = spinnerCoachID[position];
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * Holds the seven cell views of one row so that recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView coach_name;
		TextView kucun;
		TextView subject1;
		TextView subject2;
		TextView subject3;
		TextView subject4;
		TextView subject5;
	}

}
