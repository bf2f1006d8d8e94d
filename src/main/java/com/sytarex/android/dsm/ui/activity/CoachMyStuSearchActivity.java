/*
 * Searches a coach's students with a filter dialog and lists the matches in a table whose columns
 * scroll sideways together with a header row. onCreate builds the spinner labels and code maps,
 * reads the coach credentials from shared preferences, wires the list and header, then builds and
 * shows the dialog. The spinner listeners and the date picker fill fields that searchData reads
 * when Query is pressed. The server reply replaces the shared info list, which MyAdapter draws.
 * Tapping a row stores that student's id and the credentials in preferences before opening the
 * detail screen.
 */
package com.sytarex.android.dsm.ui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.dialog.SchoolMyStuSearchDialog;
import com.sytarex.android.dsm.ui.mode.CoachMyStudentInfo;
import com.sytarex.android.dsm.ui.mode.CoachMyStudentInfos;
import com.sytarex.android.dsm.ui.selfview.MyHScrollView;
import com.sytarex.android.dsm.utils.DataUtils;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The base activity's click dispatch is used: the back button, the search icon, the two date
 * fields and both dialog buttons all register this activity as their listener and are routed
 * through onClick.
 */
public class CoachMyStuSearchActivity extends BaseActivity {

	private EditText mStuName;
	private EditText mStuPhone;
	private EditText mStuID;
	private EditText mStartTime;
	private EditText mEndTime;
	/**
	 * Shared by MyAdapter, the row click handler and the search callback. It is cleared and
	 * refilled in place, so the adapter keeps its reference and notifyDataSetChanged is enough.
	 */
	private List<CoachMyStudentInfo> info = new ArrayList<CoachMyStudentInfo>();
	private ListView mListView;
	private MyAdapter adapter;
	private RelativeLayout mHead;
	/**
	 * The last date chosen, starting at today. month is zero-based as Calendar gives it, so it is
	 * shifted by one only when written into a field.
	 */
	private int year;
	private int month;
	private int day;
	private DatePickerDialog dpd;

	/**
	 * 1 means the start-time field opened the shared date picker and 2 means the end-time field
	 * did; onDateSet reads it to decide which field to fill.
	 */
	private int WHICH_EDITTEXT;
	private SchoolMyStuSearchDialog searchDialog;
	/**
	 * Loaded from the "coachArg" preferences in initValue. Each one defaults to an empty string
	 * when it has not been stored.
	 */
	private String mKey;
	private String mDm;

	private String sq_drive;
	private String students_state;
	private String exam_state;
	private String check_state;
	private String mCoachid;

	/**
	 * Spinner label arrays. Index 0 of each is a placeholder that stands for no filter.
	 */
	private String[] spinnerStuState;
	private String[] spinnerExamState;
	private String[] spinnerKaoHeState;
	private String[] spinnerCar;
	/**
	 * Each map turns a spinner position into the code sent to the server. How a position is used
	 * as a key differs per map; see each listener.
	 */
	private Map<Integer, String> studentStateMap;
	private Map<Integer, String> examStateMap;
	private Map<Integer, String> kaoheStateMap;
	private Map<Integer, String> carMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_my_stu_search);

		// Order matters. The label arrays must exist before initDialog fills the spinners.
		// initView sets year, month and day before initDialog hands them to the DatePickerDialog,
		// and it assigns mListView before onClickListViewItem uses it.
		initLocalData();
		initValue();
		initView();
		initDialog();
		onClickListViewItem();
	}

	private void onClickListViewItem() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The detail screen gets its input through this preferences file rather than the
				// Intent, so the keys written here must match what that screen reads.
				SharedPreferences StudentDetail = getSharedPreferences(
						"studetailInfo", MODE_PRIVATE);
				SharedPreferences.Editor edit = StudentDetail.edit();
				String mStuid = info.get(position).getStuid();
				LogUtils.e("position", "position:" + position);
				edit.putString("stuid", mStuid);
				edit.putString("key", mKey);
				edit.putString("dm", mDm);

				edit.putString("appURl",
						"https://api.dsm.example/index.php/jxgl/AppCoach/App/method");
				// commit writes synchronously, so the values are on disk before the next activity
				// starts and reads them.
				edit.commit();
				startActivity(new Intent(CoachMyStuSearchActivity.this,
						CoachStudentDetailInfoActivity.class));

			}
		});
	}

	/**
	 * These values are sent with every search request in searchData.
	 */
	private void initValue() {
		SharedPreferences sp_Coach = getSharedPreferences("coachArg",
				MODE_PRIVATE);
		mKey = sp_Coach.getString("key", "");
		mDm = sp_Coach.getString("dm", "");
		mCoachid = sp_Coach.getString("coachid", "");

	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.imgBtn_coachsearch).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.lv_coachstu_search);

		mHead = (RelativeLayout) findViewById(R.id.head);
		mHead.setFocusable(true);
		mHead.setClickable(true);
		// The header and the list share one touch listener type, so a drag on either moves the
		// header's horizontal scroller.
		mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

		mListView.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);

		// Seeds the date picker with today's date. Later picks overwrite these fields, so the
		// picker reopens on the last chosen date.
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date();
		mycalendar.setTime(mydate);
		year = mycalendar.get(Calendar.YEAR);
		month = mycalendar.get(Calendar.MONTH);
		day = mycalendar.get(Calendar.DAY_OF_MONTH);

	}

	@SuppressLint("UseSparseArrays")
	private void initLocalData() {
		spinnerStuState = new String[] { "请选择", "未受理", "科一培训", "科二培训", "科三培训",
				"科四培训", "毕业归档", "退学处理中", "退学归档", "复训", };
		// Spinner position 0 is the placeholder, so the state of the entry at position p is
		// stored under p - 1.
		studentStateMap = new HashMap<Integer, String>();
		studentStateMap.put(0, "10");
		studentStateMap.put(1, "50");
		studentStateMap.put(2, "60");
		studentStateMap.put(3, "70");
		studentStateMap.put(4, "74");
		studentStateMap.put(5, "80");
		studentStateMap.put(6, "88");
		studentStateMap.put(7, "90");
		studentStateMap.put(8, "100");

		// Eight labels but only positions 1 to 6 have codes. The listener checks containsKey, so
		// position 7 falls back to no filter.
		spinnerExamState = new String[] { "请选择", "未预约", "预约中", "初考准考中", "补考未预约",
				"补考预约中", "补考准考中", "结束", };
		// Unlike studentStateMap, this map is keyed by the spinner position itself, so position 1
		// sends "200".
		examStateMap = new HashMap<Integer, String>();
		examStateMap.put(1, "200");
		examStateMap.put(2, "210");
		examStateMap.put(3, "212");
		examStateMap.put(4, "220");
		examStateMap.put(5, "230");
		examStateMap.put(6, "240");

		// Keyed by spinner position: positions 1 to 8 give "600" to "670".
		spinnerKaoHeState = new String[] { "请选择", "未达标", "已达标", "学员已签字",
				"教练已签字", "学校已签章", "学校已上报", "运管已审核", "运管已签章", };
		kaoheStateMap = new HashMap<Integer, String>();
		kaoheStateMap.put(1, "600");
		kaoheStateMap.put(2, "610");
		kaoheStateMap.put(3, "620");
		kaoheStateMap.put(4, "630");
		kaoheStateMap.put(5, "640");
		kaoheStateMap.put(6, "650");
		kaoheStateMap.put(7, "660");
		kaoheStateMap.put(8, "670");

		// Each code in carMap is the class prefix of the label at the same position. For example,
		// position 6 is "C1 小型汽车" and sends "C1".
		spinnerCar = new String[] { "请选择", "A1 大型客车", "A2 牵引车", "A3 城市公交车",
				"B1 中型客车", "B2 大型货车", "C1 小型汽车", "C2 小型自动挡汽车",
				"C3 低速载货汽车", "C4 三轮汽车", "D 普通三轮摩托车", "E 普通二轮摩托车",
				"F 轻便摩托车", "M 轮式自行机械车", "N 无轨电车", "P 有轨电车", };
		carMap = new HashMap<Integer, String>();
		carMap.put(1, "A1");
		carMap.put(2, "A2");
		carMap.put(3, "A3");
		carMap.put(4, "B1");
		carMap.put(5, "B2");
		carMap.put(6, "C1");
		carMap.put(7, "C2");
		carMap.put(8, "C3");
		carMap.put(9, "C4");
		carMap.put(10, "D");
		carMap.put(11, "E");
		carMap.put(12, "F");
		carMap.put(13, "M");
		carMap.put(14, "N");
		carMap.put(15, "P");

	}

	/**
	 * Every dialog field is looked up through searchDialog, so these EditTexts keep their text
	 * between openings of the dialog and the last filters are reused.
	 */
	private void initDialog() {
		searchDialog = new SchoolMyStuSearchDialog(CoachMyStuSearchActivity.this);
		dpd = new DatePickerDialog(CoachMyStuSearchActivity.this, Datelistener, year,
				month, day);
		mStuName = (EditText) searchDialog.findViewById(R.id.stu_name);
		mStuPhone = (EditText) searchDialog.findViewById(R.id.stu_phone);
		mStuID = (EditText) searchDialog.findViewById(R.id.stu_id);
		mStartTime = (EditText) searchDialog
				.findViewById(R.id.searchDialog_ed_startTime);
		mEndTime = (EditText) searchDialog
				.findViewById(R.id.searchDialog_ed_endTime);
		
		// Hides the coach spinner block, since this screen always searches with the logged-in
		// coach's id.
		searchDialog.findViewById(R.id.ll_coach_spinner).setVisibility(View.GONE);
		
		
		mStartTime.setOnClickListener(this);
		mEndTime.setOnClickListener(this);

		Spinner spinner_stustate = (Spinner) searchDialog
				.findViewById(R.id.spinner_stustate);
		spinnerStyle(spinner_stustate, spinnerStuState);
		spinner_stustate
				.setOnItemSelectedListener(new StuStateSelectedListener());

		Spinner spinner_examstate = (Spinner) searchDialog
				.findViewById(R.id.spinner_examstate);
		spinnerStyle(spinner_examstate, spinnerExamState);
		spinner_examstate
				.setOnItemSelectedListener(new ExamStateSelectedListener());

		Spinner spinner_kaohestate = (Spinner) searchDialog
				.findViewById(R.id.spinner_kaohestate);
		spinnerStyle(spinner_kaohestate, spinnerKaoHeState);
		spinner_kaohestate
				.setOnItemSelectedListener(new KaoheStateSelectedListener());

		Spinner spinner_car = (Spinner) searchDialog
				.findViewById(R.id.spinner_car);
		spinnerStyle(spinner_car, spinnerCar);
		spinner_car.setOnItemSelectedListener(new CarSelectedListener());

		Button mQuery = (Button) searchDialog
				.findViewById(R.id.searchDialog_btn_query);
		Button mCancel = (Button) searchDialog
				.findViewById(R.id.searchDialog_btn_cancel);
		mQuery.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		// The filter dialog opens at once on entry, so the list stays empty until the first query.
		searchDialog.show();
	}

	/**
	 * Reads the filter fields and selections, posts them with the credentials, and replaces the
	 * list with the result.
	 */
	private void searchData() {
		String name = mStuName.getText().toString().trim();
		String telephone = mStuPhone.getText().toString().trim();
		String id_number = mStuID.getText().toString().trim();
		String startTime = mStartTime.getText().toString();
		String endTime = mEndTime.getText().toString();
		String startime;
		String endtime;

		// Empty date fields stay empty. Filled ones go through DateUtils.getStringToDate and are
		// turned into text by concatenation with "".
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

		String SearchUrl = "https://api.dsm.example/index.php/jxgl/AppCoach/App/method/mystudents/";
		Map<String, String> params = new HashMap<String, String>();
		params.put("dm", mDm);
		params.put("key", mKey);
		params.put("coachid", mCoachid);

		// Only non-empty filters are added, so any blank field or placeholder spinner choice
		// leaves that key out of the request.
		if (!name.equals("")) {
			params.put("name", name);
		}
		if (!telephone.equals("")) {
			params.put("telephone", telephone);
		}
		if (!id_number.equals("")) {
			params.put("id_number", id_number);
		}
		if (!startime.equals("")) {
			params.put("start_time", startime);
		}
		if (!endtime.equals("")) {
			params.put("end_time", endtime);
		}
		// The four spinner fields are read here without a null check. They are filled by the
		// spinner listeners, never by a field initializer.
		if (!students_state.equals("")) {
			params.put("students_state", students_state);
		}
		if (!exam_state.equals("")) {
			params.put("exam_state", exam_state);
		}
		if (!check_state.equals("")) {
			params.put("check_state", check_state);
		}

		if (!sq_drive.equals("")) {
			params.put("sq_drive", sq_drive);
		}

		// Cancel on touch outside is turned off, so this progress dialog stays up until a callback
		// cancels it.
		final CustomProgressDialog mDialog = CustomProgressDialog
				.createDialog(this);

		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();

		HTTPUtils.post(this, SearchUrl, params, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				LogUtils.e("searchData", response);
				CoachMyStudentInfos studentInfos = GsonUtils.parseJSON(response,
						CoachMyStudentInfos.class);

				// A null list means the server returned no records. Then the message from the
				// reply is shown and the current rows stay as they are.
				List<CoachMyStudentInfo> list = studentInfos.getInfo();

				if (list != null) {
					info.clear();
					info.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(CoachMyStuSearchActivity.this,
							studentInfos.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
				// Runs after either branch, so a reply that parses closes the filter dialog
				// whether or not it had rows.
				searchDialog.dismiss();
				mDialog.cancel();

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error only the progress dialog closes. The filter dialog stays open
				// so the query can be sent again.
				mDialog.cancel();
				Toast.makeText(CoachMyStuSearchActivity.this, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Fills a spinner with the given labels, using the platform's simple item and dropdown
	 * layouts.
	 */
	private void spinnerStyle(Spinner spinner, String[] spinnerState) {
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
				CoachMyStuSearchActivity.this,
				android.R.layout.simple_spinner_item, spinnerState);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
	}

	/**
	 * One picker serves both date fields. The choice is stored in year, month and day, then
	 * written to the field named by WHICH_EDITTEXT.
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker View, int myyear, int monthOfYear,
				int dayOfMonth) {
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			if (WHICH_EDITTEXT == 1) {
				updateDate(mStartTime);
			} else if (WHICH_EDITTEXT == 2) {
				updateDate(mEndTime);
			}
		}

		private void updateDate(EditText text) {
			// Writes year-month-day with no zero padding. For example, monthOfYear 0 and
			// dayOfMonth 5 give a text ending in "-1-5".
			text.setText(new StringBuilder().append(year).append("-")
					.append(month + 1).append("-").append(day).toString());
		}
	};

	/**
	 * Routes clicks from the activity views and the dialog views alike, since all of them register
	 * this activity as their listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.imgBtn_coachsearch:
			searchDialog.show();
			break;
		case R.id.searchDialog_btn_query:
			searchData();
			break;
		case R.id.searchDialog_btn_cancel:
			searchDialog.dismiss();
			break;
		case R.id.searchDialog_ed_startTime:
			// WHICH_EDITTEXT must be set before the picker is shown, because onDateSet reads it
			// only when a date is confirmed.
			WHICH_EDITTEXT = 1;
			dpd.show();// 显示DatePickerDialog组件
			break;
		case R.id.searchDialog_ed_endTime:
			WHICH_EDITTEXT = 2;
			dpd.show();// 显示DatePickerDialog组件
			break;

		default:
			break;
		}

	}

	/**
	 * studentStateMap holds its codes from key 0, so a position p greater than 0 looks up p - 1.
	 * Position 1 sends "10".
	 */
	private class StuStateSelectedListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> adapter, View view,
				int position, long id) {
			if (position == 0) {
				students_state = "";
			} else {
				students_state = studentStateMap.get(position - 1);
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
			students_state = "";
		}
	}

	private class ExamStateSelectedListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> adapter, View view,
				int position, long id) {
			if (position == 0) {
				exam_state = "";
			} else {
				// Positions missing from examStateMap, such as 7, give an empty string, which
				// searchData treats as no filter.
				exam_state = examStateMap.containsKey(position) ? examStateMap.get(position) : "";
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
			exam_state = "";
		}
	}

	/**
	 * Position p greater than 0 maps straight to kaoheStateMap.get(p). Position 0 clears the
	 * filter.
	 */
	private class KaoheStateSelectedListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> adapter, View view,
				int position, long id) {
			if (position == 0) {
				check_state = "";
			} else {
				check_state = kaoheStateMap.get(position);
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
			check_state = "";
		}
	}

	/**
	 * Sets sq_drive to the class code at the chosen position, or to empty for the placeholder.
	 */
	private class CarSelectedListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> adapter, View view,
				int position, long id) {
			if (position == 0) {
				sq_drive = "";
			} else {
				sq_drive = carMap.get(position);
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
			sq_drive = "";
		}
	}

	/**
	 * Passes every touch on the header or the list to the header's HorizontalScrollView so that it
	 * scrolls.
	 */
	class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead
					.findViewById(R.id.horizontalScrollView1);
			headSrcrollView.onTouchEvent(event);
			// Returning false leaves the event unconsumed, so the list keeps its own scrolling and
			// item clicks.
			return false;
		}
	}

	/**
	 * Draws one table row per entry in info. Rows use alternating colors and scroll sideways in
	 * step with the header.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// An empty list gives zero rows, which is the state before the first successful
			// search.
			return info != null ? info.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// The click handler reads from info directly, so neither getItem nor getItemId is
			// needed there.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			CoachMyStudentInfo subjectOne;
			// A fresh row is inflated on every call and convertView is not reused, so each row's
			// views are found again here.
			View inflate = getLayoutInflater().inflate(
					R.layout.item_coach_mystudent, null);
			MyHScrollView scrollView1 = (MyHScrollView) inflate
					.findViewById(R.id.horizontalScrollView1);
			
			TextView name = (TextView) inflate.findViewById(R.id.name);
			TextView xuhao = (TextView) inflate.findViewById(R.id.xuhao);
			TextView regDate = (TextView) inflate.findViewById(R.id.reg_date);
			TextView sqDrive = (TextView) inflate.findViewById(R.id.sq_drive);
			
			ImageView im_examState = (ImageView) inflate
					.findViewById(R.id.exam_state);
			
			TextView yk = (TextView) inflate.findViewById(R.id.yk);
			TextView time = (TextView) inflate.findViewById(R.id.tv_t);
			TextView s1 = (TextView) inflate.findViewById(R.id.tv_s1);
			TextView s2 = (TextView) inflate.findViewById(R.id.tv_s2);
			TextView s3 = (TextView) inflate.findViewById(R.id.tv_s3);
			// Registers this row's scroller with the header's scroller, so header scroll changes
			// are copied onto the row.
			MyHScrollView headSrcrollView = (MyHScrollView) mHead
					.findViewById(R.id.horizontalScrollView1);
			headSrcrollView
					.AddOnScrollChangedListener(new OnScrollChangedListenerImp(
							scrollView1));
			if (info != null) {
				subjectOne = info.get(position);
				xuhao.setText((position + 1) + "");
				name.setText(subjectOne.getName());
				String regDate2 = subjectOne.getReg_date();
				if(regDate2 != null){
					// reg_date holds a number that is parsed and formatted by DateUtils. The first
					// five characters are dropped, which removes a leading year and separator when
					// the format starts that way.
					long timestamp = Long.parseLong(regDate2);
					String date = DateUtils.getDateToString(timestamp);
					regDate.setText(date.substring(5));
				}
				sqDrive.setText(subjectOne.getSq_drive());

				// Only the six exam codes have an icon. Any other value leaves the ImageView as
				// the layout defines it.
				int examState = subjectOne.getExam_state();
				if (examState == 200) {
					im_examState.setImageResource(R.drawable.exam_200);
				} else if (examState == 210) {
					im_examState.setImageResource(R.drawable.exam_210);
				} else if (examState == 212) {
					im_examState.setImageResource(R.drawable.exam_212);
				} else if (examState == 220) {
					im_examState.setImageResource(R.drawable.exam_220);
				} else if (examState == 230) {
					im_examState.setImageResource(R.drawable.exam_230);
				} else if (examState == 240) {
					im_examState.setImageResource(R.drawable.exam_240);
				} 

				subjectOne.getCheck_state();
				// "1" shows the pass label and "-1" the fail label. Null or any other value shows
				// nothing.
				if ("1".equals(subjectOne.getYk())) {
					yk.setText("通过");
				} else if ("-1".equals(subjectOne.getYk())) {
					yk.setText("未通过");
				} else {
					yk.setText("");
				}

				if (StringUtils.isNotEmpty(subjectOne.getT())) {
					time.setText(subjectOne.getT() + "天");
				} else {
					time.setText("");
				}

				// Each of the three check states is converted to display text by
				// DataUtils.getCheckState.
				s1.setText(DataUtils.getCheckState(subjectOne.getCheck_state1()));
				s2.setText(DataUtils.getCheckState(subjectOne.getCheck_state2()));
				s3.setText(DataUtils.getCheckState(subjectOne.getCheck_state3()));

			}

			// Even positions are light blue and odd ones white, so the first row (position 0) is
			// light blue.
			if (position % 2 == 0) {
				inflate.setBackgroundColor(getResources().getColor(
						R.color.lightblue));
			} else {
				inflate.setBackgroundColor(getResources().getColor(
						R.color.white));
			}
			return inflate;
		}

		/**
		 * Links a row's scroller to the header: each header scroll change moves the row to the
		 * same offset.
		 */
		class OnScrollChangedListenerImp implements
				MyHScrollView.OnScrollChangedListener {
			MyHScrollView mScrollViewArg;

			public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
				mScrollViewArg = scrollViewar;
			}

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// smoothScrollTo animates to the header's new position (l, t), so the row follows
				// the header instead of jumping.
				mScrollViewArg.smoothScrollTo(l, t);
			}
		}
	}

}
