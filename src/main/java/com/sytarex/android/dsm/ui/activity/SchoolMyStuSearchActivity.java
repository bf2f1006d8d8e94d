/*
 * Searches a driving school's students by coach, name, phone, ID number, date range and several
 * state filters, and shows the matching rows in a list. onCreate reads the key and dm credentials
 * from preferences and requests the coach list. When that list arrives, initValue builds the
 * search dialog with its spinners and date picker. Spinner listeners turn each selected position
 * into a server code kept in a field, and searchData posts those fields with the text inputs. A
 * successful response replaces info and refreshes the adapter, and tapping a row hands that
 * student's id to the detail screen through preferences.
 */
package com.sytarex.android.dsm.ui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.data.Constants;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.dialog.SchoolMyStuSearchDialog;
import com.sytarex.android.dsm.ui.mode.SchoolCoachName;
import com.sytarex.android.dsm.ui.mode.SchoolCoachNames;
import com.sytarex.android.dsm.ui.mode.SchoolTrainSign;
import com.sytarex.android.dsm.ui.mode.SchoolTrainSigns;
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

/**
 * 学员查询
 */
public class SchoolMyStuSearchActivity extends BaseActivity {
	/**
	 * Result list view; it reads its rows from info through MyAdapter.
	 */
	private ListView mListInfo;// list listview显示数据
	/**
	 * Current result rows, replaced wholesale on each successful query. Both the adapter and the
	 * item click listener index it by list position, so its order is the displayed order.
	 */
	List<SchoolTrainSign> info = new ArrayList<SchoolTrainSign>();
	private MyAdapter adapter;// 自定义的适配器

	/**
	 * mKey and mDm come from the "schoolArg" preferences in initCoachName; mCoachId is set by
	 * CoachNameSelectedListener, and "" there means no coach was chosen.
	 */
	private String mKey, mDm, mCoachId;// 用户唯一码，机构码,教练ID(用于查询)
	/**
	 * Seeded with today's date in initView and overwritten on every date pick; month is 0-based
	 * like Calendar.MONTH.
	 */
	private int year;
	private int month;
	private int day;

	private EditText mStartTime;// 起始时间
	private EditText mEndTime;// 结束时间

	private DatePickerDialog dpd;// 时间Dialog
	/**
	 * Created only after the coach list loads, so it stays null if that request fails or returns
	 * no list.
	 */
	private SchoolMyStuSearchDialog searchDialog;// 查询对话框
	private EditText mStuName;// 学员姓名
	private EditText mStuPhone;// 手机
	private EditText mStuID;// 身份证号

	/* spinner 的数据与id */
	private String[] spinnerCoachName;
	/**
	 * Filled from the coach response in parallel with spinnerCoachName, so the same position gives
	 * a coach's name and id; index 0 is the placeholder with an empty id.
	 */
	private String[] spinnerCoachID;
	private String[] spinnerStuState;
	private String[] spinnerExamState;
	private String[] spinnerKaoHeState;
	private String[] spinnerCar;
	/* 存放需要上传尾号的map */
	Map<Integer, String> studentStateMap;// 学员状态
	Map<Integer, String> examStateMap;// 考试状态
	Map<Integer, String> kaoheStateMap;// 考核状态
	Map<Integer, String> carMap;// 车型
	/**
	 * Works in the opposite direction from the maps above: server check code to the label shown in
	 * a result row.
	 */
	Map<String, String> checkStateMap;// 考核状态对应(根据服务器返回的code来设置文字)

	/**
	 * Filter values posted by searchData, each written by its spinner listener; "" means no filter
	 * for that field.
	 */
	private String students_state, exam_state, check_state, sq_drive;// 各状态id

	/**
	 * Set to 1 when the date picker is opened from the start field and 2 from the end field;
	 * Datelistener reads it to know which field to fill.
	 */
	private int WHICH_EDITTEXT;// 判断显示  起始时间 与 结束时间

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initLocalData must have filled the spinner arrays before the coach response calls
		// initValue, which hands those arrays to the spinners.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_my_stu_search);

		initView();
		initCoachName();
		initLocalData();
		setListViewItemListener();

	}

	/**
	 * item点击事件
	 */
	private void setListViewItemListener() {
		// Opens the detail screen for the tapped row.
		mListInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Arguments reach CoachStudentDetailInfoActivity through the "studetailInfo"
				// preferences, not through Intent extras.
				SharedPreferences sp = getSharedPreferences("studetailInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				String mStuid = info.get(position).getStuid();
				// 传递参数 学员id  ，key ，dm ，
				LogUtils.e("position", "position:" + position);
				edit.putString("stuid", mStuid);
				edit.putString("key", mKey);
				edit.putString("dm", mDm);
				edit.putString("appURl", Constants.URL.AppSchoolURL);
				// commit writes synchronously, so the values are stored before the detail activity
				// starts and reads them.
				edit.commit();
				startActivity(new Intent(SchoolMyStuSearchActivity.this, CoachStudentDetailInfoActivity.class));
			}
		});
	}

	/**
	 * 初始化spinner数据，与发送时修改为数据库需要的数据
	 */
	@SuppressLint("UseSparseArrays")
	private void initLocalData() {

		/** spinner 学员状态 **/
		spinnerStuState = new String[] { "请选择", "未受理", "科一培训", "科二培训", "科三培训", "科四培训", "毕业归档", "退学处理中", "退学归档", "复训" };
		// Position i in spinnerStuState maps to studentStateMap.get(i); for example, picking
		// "科二培训" at position 3 sends "60".
		studentStateMap = new HashMap<Integer, String>();
		studentStateMap.put(1, "40");
		studentStateMap.put(2, "50");
		studentStateMap.put(3, "60");
		studentStateMap.put(4, "70");
		studentStateMap.put(5, "74");
		studentStateMap.put(6, "80");
		studentStateMap.put(7, "88");
		studentStateMap.put(8, "90");
		studentStateMap.put(9, "100");

		/** spinner 学员考试状况 **/
		spinnerExamState = new String[] { "请选择", "未预约", "预约中", "初考准考中", "补考未预约", "补考预约中", "补考准考中", "结束" };
		// Only positions 1 to 6 have codes. The last label, "结束", sits at position 7 with no
		// entry, so ExamStateSelectedListener's containsKey check sends "" for it.
		examStateMap = new HashMap<Integer, String>();
		examStateMap.put(1, "200");
		examStateMap.put(2, "210");
		examStateMap.put(3, "212");
		examStateMap.put(4, "220");
		examStateMap.put(5, "230");
		examStateMap.put(6, "240");

		/** spinner 学员考核状况 **/
		spinnerKaoHeState = new String[] { "请选择", "未达标", "已达标", "学员已签字", "教练已签字", "学校已签章", "学校已上报", "运管已审核", "运管已签章" };
		// Picking "已达标" at position 2 sends "610", the same code that checkStateMap turns back
		// into "已达标" for display.
		kaoheStateMap = new HashMap<Integer, String>();
		kaoheStateMap.put(1, "600");
		kaoheStateMap.put(2, "610");
		kaoheStateMap.put(3, "620");
		kaoheStateMap.put(4, "630");
		kaoheStateMap.put(5, "640");
		kaoheStateMap.put(6, "650");
		kaoheStateMap.put(7, "660");
		kaoheStateMap.put(8, "670");

		spinnerCar = new String[] { "请选择", "A1 大型客车", "A2 牵引车", "A3 城市公交车", "B1 中型客车", "B2 大型货车", "C1 小型汽车", "C2 小型自动挡汽车",
				"C3 低速载货汽车", "C4 三轮汽车", "D 普通三轮摩托车", "E 普通二轮摩托车", "F 轻便摩托车", "M 轮式自行机械车", "N 无轨电车", "P 有轨电车" };
		// Each value is the class letters at the start of the matching spinnerCar label; position
		// 6, "C1 小型汽车", sends "C1".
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

		/** 考核状态对应 **/
		checkStateMap = new HashMap<String, String>();
		// A code missing from this map gives null, which the row's check_state view then shows as
		// blank text.
		checkStateMap.put("600", "未达标");
		checkStateMap.put("610", "已达标");
		checkStateMap.put("620", "学员已签字");
		checkStateMap.put("630", "教练已签字");
		checkStateMap.put("640", "学校已签章");
		checkStateMap.put("650", "学校已上报");
		checkStateMap.put("660", "运管已审核");
		checkStateMap.put("670", "运管已签章");
	}

	/**
	 * 初始化教练姓名
	 */
	private void initCoachName() {
		// Both values default to "" when the preference is missing and are reused in every later
		// request.
		SharedPreferences sp = getSharedPreferences("schoolArg", MODE_PRIVATE);
		mKey = sp.getString("key", "");
		mDm = sp.getString("dm", "");

		// Credentials go in the path, giving AppSchoolURL + "/getCoachList/key/<key>/dm/<dm>".
		String coachNameUrl = Constants.URL.AppSchoolURL + "/getCoachList" + "/key/" + mKey + "/dm/"
				+ mDm;
		LogUtils.e("initCoachName", coachNameUrl);

		HTTPUtils.get(this, coachNameUrl, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				SchoolCoachNames coachNames = GsonUtils.parseJSON(response, SchoolCoachNames.class);
				List<SchoolCoachName> list = coachNames.getInfo();
				if (list != null) {
					// Both arrays are one longer than the list so slot 0 can hold the placeholder.
					// With 3 coaches the length is 4, and list index 0 goes into slot 1.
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
					// The dialog is built only when the list is non-null; otherwise searchDialog
					// stays null and the search button does nothing.
					initValue();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error only a toast is shown and no dialog is built.
				Toast.makeText(SchoolMyStuSearchActivity.this, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 初始化查询Dialog中的数据
	 */
	private void initValue() {
		// Called on each successful coach response and builds a new dialog; every view below is
		// looked up inside it.
		searchDialog = new SchoolMyStuSearchDialog(this);

		// The picker opens on year, month and day, which initView has set to today by the time the
		// coach response calls this method.
		dpd = new DatePickerDialog(this, Datelistener, year, month, day);
		mStuName = (EditText) searchDialog.findViewById(R.id.stu_name);
		mStuPhone = (EditText) searchDialog.findViewById(R.id.stu_phone);
		mStuID = (EditText) searchDialog.findViewById(R.id.stu_id);
		mStartTime = (EditText) searchDialog.findViewById(R.id.searchDialog_ed_startTime);
		mEndTime = (EditText) searchDialog.findViewById(R.id.searchDialog_ed_endTime);
		// The activity itself is the click listener, and onClick dispatches on the view id.
		mStartTime.setOnClickListener(this);
		mEndTime.setOnClickListener(this);
		Spinner spinner_coach = (Spinner) searchDialog.findViewById(R.id.spinner_coach);
		spinnerStyle(spinner_coach, spinnerCoachName);
		spinner_coach.setOnItemSelectedListener(new CoachNameSelectedListener());

		Spinner spinner_stustate = (Spinner) searchDialog.findViewById(R.id.spinner_stustate);
		spinnerStyle(spinner_stustate, spinnerStuState);
		spinner_stustate.setOnItemSelectedListener(new StuStateSelectedListener());

		Spinner spinner_examstate = (Spinner) searchDialog.findViewById(R.id.spinner_examstate);
		spinnerStyle(spinner_examstate, spinnerExamState);
		spinner_examstate.setOnItemSelectedListener(new ExamStateSelectedListener());

		Spinner spinner_kaohestate = (Spinner) searchDialog.findViewById(R.id.spinner_kaohestate);
		spinnerStyle(spinner_kaohestate, spinnerKaoHeState);
		spinner_kaohestate.setOnItemSelectedListener(new KaoheStateSelectedListener());

		Spinner spinner_car = (Spinner) searchDialog.findViewById(R.id.spinner_car);
		spinnerStyle(spinner_car, spinnerCar);
		spinner_car.setOnItemSelectedListener(new CarSelectedListener());

		Button mQuery = (Button) searchDialog.findViewById(R.id.searchDialog_btn_query);
		Button mCancel = (Button) searchDialog.findViewById(R.id.searchDialog_btn_cancel);
		mQuery.setOnClickListener(this);
		mCancel.setOnClickListener(this);

		// The dialog opens by itself as soon as the coach list has loaded.
		searchDialog.show();
	}

	private void initView() {
		// Both buttons are handled in onClick, by view id.
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);

		mListInfo = (ListView)findViewById(R.id.lv_school_stuSearch);
		adapter = new MyAdapter();
		mListInfo.setAdapter(adapter);

		// 取得系统时间：
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date();
		mycalendar.setTime(mydate);
		// Calendar.MONTH is 0-based, so March gives 2; updateDate adds 1 back when it writes the
		// field.
		year = mycalendar.get(Calendar.YEAR);
		month = mycalendar.get(Calendar.MONTH);
		day = mycalendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 设置spinner样式
	 * @param spinner	要适配的spinner
	 * @param options	spinner需要显示的数据
	 */
	private void spinnerStyle(Spinner spinner, String[] options) {
		// Stock Android layouts are used for both the closed spinner and its drop-down rows.
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, options);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.e("-------onDestroy--------", "-------------------");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:
			// Null until the coach list has loaded, see initValue.
			if (searchDialog != null) searchDialog.show();
			break;
		case R.id.searchDialog_btn_query:// 查询
			searchData();
			break;
		case R.id.searchDialog_btn_cancel:// 取消
			// Dismissing only hides the dialog, so the filter values stay for the next search.
			searchDialog.dismiss();
			break;
		case R.id.searchDialog_ed_startTime://开始时间
			// WHICH_EDITTEXT must be set before show so that onDateSet fills the right field. One
			// picker serves both fields.
			WHICH_EDITTEXT = 1;
			dpd.show();
			break;
		case R.id.searchDialog_ed_endTime://结束时间
			WHICH_EDITTEXT = 2;
			dpd.show();
			break;
		default:
			break;
		}
	}


	/**
	 * 发送查询数据
	 */
	private void searchData() {
		// Text filters are trimmed, and an empty one is still posted as "".
		String name = mStuName.getText().toString().trim();
		String telephone = mStuPhone.getText().toString().trim();
		String id_number = mStuID.getText().toString().trim();

		String startTime = mStartTime.getText().toString();
		String endTime = mEndTime.getText().toString();

		String startime, endtime;
		// An empty date field is posted as "". Otherwise the text written by updateDate (year,
		// unpadded month and day joined by hyphens) is converted by DateUtils.getStringToDate and
		// its result is posted as a string.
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


		// The query is a POST to this URL with every filter in the parameter map.
		String SearchUrl = Constants.URL.AppSchoolURL + "/students/";

		Map<String, String> params = new HashMap<>();
		// With a coach selected the request filters by coachid and sends no paging fields. Without
		// one it asks for page 1 with 20 rows.
		if(mCoachId != ""){
			params.put("coachid", mCoachId);
		}else{
			/* 未选择教练时按页查询 */
			params.put("page", "1");		// 第一次查询上传的页数
			params.put("num", "20");		// 第一次查询上传的每页数据数
		}
		params.put("dm",  mDm);
		params.put("key", mKey);
		params.put("name", name);
		params.put("telephone",telephone);
		params.put("id_number", id_number);
		params.put("start_time", startime);
		params.put("end_time",endtime);
		// The four state codes are whatever the spinner listeners last stored.
		params.put("students_state", students_state);
		params.put("exam_state", exam_state);
		params.put("check_state", check_state);
		params.put("sq_drive", sq_drive);

		LogUtils.e("searchData", SearchUrl);
		// The progress dialog cannot be dismissed by touching outside it; both callbacks cancel
		// it.
		final CustomProgressDialog mDialog = CustomProgressDialog.createDialog(SchoolMyStuSearchActivity.this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		HTTPUtils.post(SchoolMyStuSearchActivity.this, SearchUrl, params, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				SchoolTrainSigns studentInfos = GsonUtils.parseJSON(response, SchoolTrainSigns.class);
				List<SchoolTrainSign> list = studentInfos.getInfo();
				// A non-null list replaces the rows and closes the search dialog. A null list
				// leaves the rows and dialog as they were and shows the server's message.
				if(list != null){
					info.clear();
					info.addAll(list);
					adapter.notifyDataSetChanged();
					searchDialog.dismiss();
				}else{
					Toast.makeText(SchoolMyStuSearchActivity.this, studentInfos.getMessage(), Toast.LENGTH_SHORT).show();
				}
				mDialog.cancel();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				mDialog.cancel();
			}
		});
	}
	/**
	 * A field initializer, so it exists before initValue passes it to the DatePickerDialog.
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker dp, int myyear, int monthOfYear, int dayOfMonth) {
			// updateDate reads these fields rather than the callback arguments, so they must be
			// stored first.
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			if (WHICH_EDITTEXT == 1) {
				updateDate(mStartTime);
			} else if (WHICH_EDITTEXT == 2) {
				updateDate(mEndTime);
			}
		}

		private void updateDate(EditText text) {// 修改时间，并显示在字段中
			// Writes the date without zero padding: day 5 of month index 2 shows as year + "-3-5".
			text.setText(new StringBuilder().append(year).append("-").append(month + 1).append("-").append(day));
		}

	};

	/** 自定义的适配器 ListView 显示的Item **/
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The list count follows info directly; notifyDataSetChanged after a query makes the
			// list call this again.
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

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row view is inflated on every call and convertView is not reused, so no state
			// carries over from an earlier row.
			View inflate = getLayoutInflater().inflate(R.layout.item_school_stusearch_info, null);
			TextView reg_date = (TextView) inflate.findViewById(R.id.reg_date);
			TextView name = (TextView) inflate.findViewById(R.id.name);
			TextView xuhao = (TextView) inflate.findViewById(R.id.xuhao);
			TextView coach_name = (TextView) inflate.findViewById(R.id.coach_name);
			ImageView im_students_state = (ImageView) inflate.findViewById(R.id.students_state);
			ImageView im_exam_state = (ImageView) inflate.findViewById(R.id.im_exam_state);
			TextView check_state = (TextView) inflate.findViewById(R.id.check_state);

			if (info != null) {
				SchoolTrainSign trainSign = info.get(position);
				// Row numbers are 1-based: position 0 shows "1".
				xuhao.setText(position + 1 + "");
				// reg_date must be a numeric string; Long.parseLong throws NumberFormatException
				// on any other text, including an empty one.
				long parseLong = Long.parseLong(trainSign.getReg_date());
				reg_date.setText(DateUtils.getDateToMonth(parseLong));
				name.setText(trainSign.getName());
				coach_name.setText(trainSign.getCoach_name());

				//40=未受理 50=科一培训  60=科二培训 70=科三培训 74=科四培训 80=毕业归档  90=退学归档                              
				//200=未预约 210=预约中  212=初考准考中 220=补考未预约 230=补考预约中  240=补考准考中   
				//600=未达标 610=已达标  620=学员已签字 630=教练已签字 640=学校已签章 650=学校已上报  660=运管已审核  670=运管已签章
				if (trainSign.getExam_state().equals("200")) {
					// Each known exam code picks its icon; any other code leaves the image from
					// the row layout.
					im_exam_state.setImageResource(R.drawable.exam_200);
				}else if (trainSign.getExam_state().equals("210")) {
					im_exam_state.setImageResource(R.drawable.exam_210);
				}else if (trainSign.getExam_state().equals("212")) {
					im_exam_state.setImageResource(R.drawable.exam_212);
				}else if (trainSign.getExam_state().equals("220")) {
					im_exam_state.setImageResource(R.drawable.exam_220);
				}else if (trainSign.getExam_state().equals("230")) {
					im_exam_state.setImageResource(R.drawable.exam_230);
				}else if (trainSign.getExam_state().equals("240")) {
					im_exam_state.setImageResource(R.drawable.exam_240);
				}
				// The check code is turned into its label through checkStateMap.
				check_state.setText(checkStateMap.get(trainSign.getCheck_state()));
				if (trainSign.getStudents_state().equals("10")) {
					// Each listed student code picks an icon; unmatched codes leave the layout's
					// image.
					im_students_state.setImageResource(R.drawable.students_state_10);
				}else if (trainSign.getStudents_state().equals("50")) {
					im_students_state.setImageResource(R.drawable.students_state_50);
				}else if (trainSign.getStudents_state().equals("60")) {
					im_students_state.setImageResource(R.drawable.students_state_60);
				}else if (trainSign.getStudents_state().equals("70")) {
					im_students_state.setImageResource(R.drawable.students_state_70);
				}else if (trainSign.getStudents_state().equals("74")) {
					im_students_state.setImageResource(R.drawable.students_state_74);
				}else if (trainSign.getStudents_state().equals("80")) {
					im_students_state.setImageResource(R.drawable.students_state_80);
				}else if (trainSign.getStudents_state().equals("88")) {
					im_students_state.setImageResource(R.drawable.students_state_88);
				}else if (trainSign.getStudents_state().equals("90")) {
					im_students_state.setImageResource(R.drawable.students_state_80);
				}
			}
			// 设置隔行背景色
			if (position % 2 == 0){
				// Even positions (0, 2, 4…) get the light blue background; odd rows keep the
				// layout's background.
				inflate.setBackgroundColor(getResources().getColor(R.color.lightblue));
			}
			return inflate;
		}

	}
	/**
	 * Maps a coach spinner position to the coach id that searchData sends.
	 */
	private class CoachNameSelectedListener implements	AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
			// 根据选择的位置来改变需要上传的变量值：
			if (position == 0) {
				mCoachId = "";
			}else{
				// Reads from spinnerCoachID, which is parallel to the names shown, so position 2
				// gives the id of the second coach in the response.
				mCoachId = spinnerCoachID[position];
			}
			LogUtils.e("mCoachId",  mCoachId+ "********************"+ position);
			LogUtils.e("spinnerCoachID",  spinnerCoachID[position]+ "********************"+ position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {// 空出来
			mCoachId = "";
		}
	}
	/**
	 * Position 0 clears the filter; positions 1 to 9 send the code studentStateMap holds for that
	 * label.
	 */
	private class StuStateSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// 根据选择的位置来改变需要上传的变量值：
			if (position == 0){
				students_state = "";
			}else{
				students_state = studentStateMap.get(position);
			}

		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {// 空出来
			students_state = "";
		}
	}
	/**
	 * Uses containsKey so that positions without a code, such as 7, clear the filter instead of
	 * storing null.
	 */
	private class ExamStateSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
			// 根据选择的位置来改变需要上传的变量值：
			if (position == 0){
				exam_state = "";
			}else{
				exam_state = examStateMap.containsKey(position) ? examStateMap.get(position) : "";
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {// 空出来
			exam_state = "";
		}
	}

	/**
	 * Positions 1 to 8 send codes "600" to "670" in steps of 10, following the label order.
	 */
	private class KaoheStateSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
			if (position == 0) {
				check_state = "";
			}else{
				check_state = kaoheStateMap.get(position);
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {// 空出来
			check_state = "";
		}
	}
	/**
	 * Position 0 clears the vehicle class filter; positions 1 to 15 send the class letters from
	 * carMap.
	 */
	private class CarSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
			// 根据选择的位置来改变需要上传的变量值：
			if (position == 0) {
				sq_drive = "";
			}else{
				sq_drive = carMap.get(position);
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {// 空出来
			sq_drive = "";
		}
	}

}
