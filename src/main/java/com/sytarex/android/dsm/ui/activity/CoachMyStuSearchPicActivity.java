/*
 * Search screen for a coach's own students: a dialog collects name, phone, ID number, a date range
 * and four spinner filters, posts them to the coach service's "/stu/" endpoint and lists the
 * students that come back. onCreate builds the lookup tables, reads the coach credentials from the
 * "coachArg" preferences, wires the list and opens the search dialog at once. Each spinner
 * listener turns the selected row into a server code held in a field that searchData reads when
 * the query is sent. One date picker serves both date fields, and WHICH_EDITTEXT picks which field
 * it fills. Tapping a result stores that student's id with the credentials in the "studetailInfo"
 * preferences and opens the detail screen.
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
import com.sytarex.android.dsm.ui.adapter.CoachMyStudentSpecialAdapter;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.dialog.SchoolMyStuSearchDialog;
import com.sytarex.android.dsm.ui.mode.CoachMyStudentInfo;
import com.sytarex.android.dsm.ui.mode.CoachMyStudentInfos;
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

public class CoachMyStuSearchPicActivity extends BaseActivity{
	
	/**
	 * Date picker state, seeded with today's date in initView before initDialog builds dpd, then
	 * overwritten by each date the user picks. month is zero-based, as Calendar and DatePicker
	 * give it.
	 */
	private int year;
	private int month;
	private int day;
	private DatePickerDialog dpd;

	private SchoolMyStuSearchDialog searchDialog;
	private ListView mListView;
	
	/**
	 * Credentials and coach id read from the "coachArg" preferences in initValue, or "" when
	 * absent. All three are sent with every search, and mKey and mDm are also passed on to the
	 * detail screen.
	 */
	private String mKey;
	private String mDm;
	private String mCoachid;
	
	private EditText mStuName;
	private EditText mStuPhone;
	private EditText mStuID;
	private EditText mStartTime;
	private EditText mEndTime;
	/**
	 * Which date field the shared picker fills: 1 for start, 2 for end, set in onClick just before
	 * dpd.show(). Any other value makes onDateSet update neither field.
	 */
	private int WHICH_EDITTEXT;
	
	/**
	 * Server codes for the four spinner filters, or "" for no filter. They start null and only the
	 * spinner listeners assign them, so searchData needs each listener to have run before a query.
	 */
	private String students_state; // 学员状态
	private String exam_state;
	private String check_state;
	private String sq_drive; // 申请车型
	private String enterType;
	
	private String[] spinnerStuState;
	private String[] spinnerExamState;
	private String[] spinnerKaoHeState;
	private String[] spinnerCar;
	
	/**
	 * Lookup tables from spinner row to server code. checkStateMap runs the other way, from
	 * check-state code to label, for list rows.
	 */
	private Map<Integer, String> studentStateMap;
	private Map<Integer, String> examStateMap;
	private Map<Integer, String> kaoheStateMap;
	private Map<Integer, String> carMap;
	private Map<String, String> checkStateMap;
	
	private BaseAdapter adapter;
	
	/**
	 * Current search results. Item clicks index it by list position, and searchData refills it in
	 * place.
	 */
	private List<CoachMyStudentInfo> info = new ArrayList<CoachMyStudentInfo>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_my_stupic_search);
		initLocalData();
		initValue();
		initView();
		initDialog();
		onClickListViewItem();
	}
	
	private void onClickListViewItem(){
		/**
		 * 进入学员详细信息。
		 */
		mListView.setOnItemClickListener( new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen student reaches the detail screen through the "studetailInfo"
				// preferences rather than Intent extras. commit writes synchronously, so the
				// values are stored before startActivity runs.
				SharedPreferences StudentDetail = getSharedPreferences("studetailInfo",Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = StudentDetail.edit();
				
				// position indexes info directly, so info must still hold the rows the list is
				// showing.
				String mStuid = info.get(position).getStuid();
				LogUtils.e("position", "position:" + position);
				
				edit.putString("stuid", mStuid);
				edit.putString("key", mKey);
				edit.putString("dm", mDm);
				edit.putString("appURl", Constants.URL.AppCoachURL);
				edit.commit();
				
				startActivity(new Intent(CoachMyStuSearchPicActivity.this, CoachStudentDetailInfoActivity.class));
			}
		});
	}
	
	private void initValue() {
		SharedPreferences sp_Coach = getSharedPreferences("coachArg", Context.MODE_PRIVATE);
		mKey = sp_Coach.getString("key", "");
		mDm = sp_Coach.getString("dm", "");
		mCoachid = sp_Coach.getString("coachid", "");
		
		enterType = getIntent().getStringExtra("enterType");
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.imgBtn_coachsearch).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.lv_coachstu_search);
		adapter = new CoachMyStudentSpecialAdapter(this, info);
		mListView.setAdapter(adapter);
	
		// Captures today's date as the picker's starting value. Month is zero-based, so January is
		// 0.
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date(); //获取当前日期Date对象 
		mycalendar.setTime(mydate);//为Calendar对象加入当前时间
	
		year = mycalendar.get(Calendar.YEAR); //获取Calendar对象中的年 
		month = mycalendar.get(Calendar.MONTH);//获取Calendar对象中的月 
		day = mycalendar.get(Calendar.DAY_OF_MONTH);//获取这个月的第几天 
	}
	
	@SuppressLint("UseSparseArrays")
	private void initLocalData() {
		// 学员状态
		spinnerStuState = new String[]{"请选择","未受理","科一培训","科二培训","科三培训","科四培训","毕业归档","退学处理中","退学归档","复训"};
		studentStateMap = new HashMap<Integer , String>();
		// Keys here start at 0 while the spinner has the "请选择" row at 0, so the listener subtracts
		// one: row 1 "未受理" gives key 0 and "10", and row 9 "复训" gives key 8 and "100".
		studentStateMap.put(0, "10");// 未受理
		studentStateMap.put(1, "50");// 科一培训
		studentStateMap.put(2, "60");// 科二培训
		studentStateMap.put(3, "70");// 科三培训
		studentStateMap.put(4, "74");// 科四培训
		studentStateMap.put(5, "80");// 毕业归档
		studentStateMap.put(6, "88");// 退学
		studentStateMap.put(7, "90");// 退学
		studentStateMap.put(8, "100");// 复训
		
		// 考试状态
		spinnerExamState = new String[]{"请选择","未预约","预约中","初考准考中","补考未预约","补考预约中","补考准考中","结束"};
		examStateMap = new HashMap<Integer, String>();
		// Keyed by spinner row directly. Row 7 "结束" has no entry, so selecting it sends no exam
		// filter.
		examStateMap.put(1, "200");
		examStateMap.put(2, "210");
		examStateMap.put(3, "212");
		examStateMap.put(4, "220");
		examStateMap.put(5, "230");
		examStateMap.put(6, "240");
		
		// 考核状态
		spinnerKaoHeState = new String[]{"请选择","未达标","已达标","学员已签字","教练已签字","学校已签章","学校已上报","运管已审核","运管已签章"};
		kaoheStateMap = new HashMap<Integer, String>();
		// Keyed by spinner row directly. Rows 1 to 8 all have codes, 600 to 670 in steps of 10.
		kaoheStateMap.put(1, "600");
		kaoheStateMap.put(2, "610");
		kaoheStateMap.put(3, "620");
		kaoheStateMap.put(4, "630");
		kaoheStateMap.put(5, "640");
		kaoheStateMap.put(6, "650");
		kaoheStateMap.put(7, "660");
		kaoheStateMap.put(8, "670");
		
		// 车型
		spinnerCar = new String[]{"请选择","A1 大型客车","A2 牵引车","A3 城市公交车","B1 中型客车","B2 大型货车","C1 小型汽车","C2 小型自动挡汽车",
			"C3 低速载货汽车","C4 三轮汽车","D 普通三轮摩托车","E 普通二轮摩托车","F 轻便摩托车","M 轮式自行机械车","N 无轨电车","P 有轨电车"};
		carMap = new HashMap<Integer, String>();
		// Rows 1 to 15 map to the class letters that open each label; for example, row 6 "C1 小型汽车"
		// gives "C1".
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
		
		// 考核状态
		checkStateMap = new HashMap<String, String>();
		// Holds the same codes as kaoheStateMap, reversed to labels for display in MyAdapter rows.
		checkStateMap.put("600", "未达标");
		checkStateMap.put("610", "已达标");
		checkStateMap.put("620", "学员已签字");
		checkStateMap.put("630","教练已签字");
		checkStateMap.put("640", "学校已签章");
		checkStateMap.put("650", "学校已上报");
		checkStateMap.put("660", "运管已审核");
		checkStateMap.put("670", "运管已签章");
	}
	
	private void initDialog() {
		searchDialog = new SchoolMyStuSearchDialog(this);
		// The picker is built once with today's date and is shared by both date fields.
		dpd = new DatePickerDialog(this,
                Datelistener, 
                year, month, day);
		
		mStuName = (EditText) searchDialog.findViewById(R.id.stu_name);
		mStuPhone = (EditText) searchDialog.findViewById(R.id.stu_phone);
		mStuID = (EditText) searchDialog.findViewById(R.id.stu_id);
		
		mStartTime = (EditText) searchDialog.findViewById(R.id.searchDialog_ed_startTime);
		mEndTime = (EditText) searchDialog.findViewById(R.id.searchDialog_ed_endTime);
		// Hides the dialog's coach selector, since the query already carries mCoachid.
		searchDialog.findViewById(R.id.ll_coach_spinner).setVisibility(View.GONE);
		// The activity handles these clicks itself, and onClick routes them by view id to open the
		// picker.
		mStartTime.setOnClickListener(this);
		mEndTime.setOnClickListener(this);
	
		// 学员状态
		Spinner spinner_stustate = (Spinner) searchDialog.findViewById(R.id.spinner_stustate);
		spinnerStyle(spinner_stustate, spinnerStuState);
		spinner_stustate.setOnItemSelectedListener(new StuStateSelectedListener());
			
		// 考试状态
		Spinner spinner_examstate = (Spinner) searchDialog.findViewById(R.id.spinner_examstate);
		spinnerStyle(spinner_examstate, spinnerExamState);
		spinner_examstate.setOnItemSelectedListener(new ExamStateSelectedListener());
		 	
		// 考核状态
		Spinner spinner_kaohestate = (Spinner) searchDialog.findViewById(R.id.spinner_kaohestate);
		spinnerStyle(spinner_kaohestate, spinnerKaoHeState);
		spinner_kaohestate.setOnItemSelectedListener(new KaoheStateSelectedListener());
		
		// 车型
		Spinner spinner_car = (Spinner) searchDialog.findViewById(R.id.spinner_car);
		spinnerStyle(spinner_car, spinnerCar);
		spinner_car.setOnItemSelectedListener(new CarSelectedListener());
		
		Button mQuery = (Button) searchDialog.findViewById(R.id.searchDialog_btn_query);
		Button mCancel = (Button) searchDialog.findViewById(R.id.searchDialog_btn_cancel);
		mQuery.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		searchDialog.show();
	}
	
	private void searchData(){
		String name = mStuName.getText().toString().trim();
		String telephone = mStuPhone.getText().toString().trim();
		String id_number = mStuID.getText().toString().trim();
		
		// Dates are not trimmed. An empty field means no bound; otherwise the "y-M-d" text written
		// by updateDate goes through DateUtils.getStringToDate and is sent in its string form.
		String startTime = mStartTime.getText().toString();
		String endTime = mEndTime.getText().toString();
		
		String startime;
		if(startTime.equals("")){
			startime = "";
		}else{
		   startime = DateUtils.getStringToDate(startTime ) + "";
		}
		
		String endtime;
		if(endTime.equals("")){
			endtime = "";
		}else{
		   endtime = DateUtils.getStringToDate(endTime)+ "";
		}
		
		String SearchUrl = Constants.URL.AppCoachURL + "/stu/";
		Map<String, String> params = new HashMap<String, String>();
		params.put("dm", mDm);
		params.put("key", mKey);
		params.put("coachid", mCoachid);
		
		// Each text, date or spinner filter is added only when non-empty, so the server sees only
		// the criteria the user set. dm, key and coachid are always sent.
		if(!name.equals("")){
			params.put("name", name);
 		}
		
		if(!telephone.equals("")){
			params.put("telephone", telephone);
 		}
		
		if(!id_number.equals("")){
			params.put("id_number", id_number);
		}
	
		if(!startime.equals("")){
			params.put("start_time", startime);
		}
		
		if(!endtime.equals("")){
			params.put("end_time", endtime);
		}
		
		if(!students_state.equals("")){
			params.put("students_state", students_state);
		}
		
		if(!exam_state.equals("")){
			params.put("exam_state", exam_state);
		}
		
		if(!check_state.equals("")){
			params.put("check_state", check_state);
		}
		
		if(!sq_drive.equals("")){
			params.put("sq_drive", sq_drive);
		}
		
		// Progress dialog for the request. Touching outside it does not close it, and both
		// response paths cancel it.
		final CustomProgressDialog mDialog = CustomProgressDialog.createDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		
		HTTPUtils.post(this, SearchUrl, params,new VolleyListener() {
			@Override
			public void onResponse(String response) {
				LogUtils.e("searchData", response);
				CoachMyStudentInfos studentInfos = GsonUtils.parseJSON(response, CoachMyStudentInfos.class);
				// A null list means there are no rows to show, so the server's message is shown
				// instead and the previous results stay on screen.
				List<CoachMyStudentInfo> list = studentInfos.getInfo();
				if(list != null){
					// Clears and refills the same list object instead of reassigning info, and
					// notifyDataSetChanged then redraws the list.
					info.clear();
					info.addAll(list);
					adapter.notifyDataSetChanged();
				}else{
					Toast.makeText(CoachMyStuSearchPicActivity.this, studentInfos.getMessage(), Toast.LENGTH_SHORT).show();
				}
				// The search dialog closes only after a response. On a network error it stays open
				// so the query can be sent again.
				searchDialog.dismiss();
				mDialog.cancel();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				mDialog.cancel();
				Toast.makeText(CoachMyStuSearchPicActivity.this, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 自定义Listener对象拿到设置时间后改变时间显示
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = 
			new DatePickerDialog.OnDateSetListener () {
		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear,
				int dayOfMonth) {
			// Stores the picked date in the shared fields, then writes it to whichever field was
			// tapped.
			year = myyear; 
			month = monthOfYear;
			day = dayOfMonth; 
			// 改变text显示的时间
			if(WHICH_EDITTEXT == 1){
				updateDate(mStartTime);
			}else if(WHICH_EDITTEXT == 2){
				updateDate(mEndTime);
			}
		}

		/**
		 * 将年、月、日显示在TextView中。 这里来动态组装一个日期，
		 */
		private void updateDate(EditText text) {
			// Shifts the month to one-based and adds no zero padding: monthOfYear 0 with
			// dayOfMonth 5 gives the year followed by "-1-5".
			text.setText(new StringBuilder()
					.append(year)
					.append("-")
					.append((month + 1)) // 得到的月份+1
					.append("-")
					.append(day));
		}
	};
	
	/**
	 * Fills a spinner with the given labels using the platform's stock item and drop-down layouts,
	 * so row indexes match the array indexes that the listeners map.
	 */
	private void spinnerStyle(Spinner spinner, String[] strs){
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, strs);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
	}
	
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
			// Records the target field before showing the shared picker, so onDateSet knows where
			// to write.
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
	
	private class StuStateSelectedListener implements AdapterView.OnItemSelectedListener{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Row 0 is the "请选择" placeholder and clears this filter. The other listeners treat row
			// 0 the same way.
			if(position == 0){
				students_state = "";
			}else{
				// 下拉项比状态表多一个“请选择”
				students_state = studentStateMap.get(position - 1);
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			students_state = "";
		}
	}
	
	private class ExamStateSelectedListener implements AdapterView.OnItemSelectedListener{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if(position == 0){
				exam_state = "";
 			}else{
				// containsKey covers row 7, which has no code, so the result is "" rather than
				// null.
				exam_state = examStateMap.containsKey(position) ? examStateMap.get(position) : "";
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			exam_state = "";
		}
	}
	
	private class KaoheStateSelectedListener implements AdapterView.OnItemSelectedListener{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if(position == 0){
				check_state = "";
 			}else{
				check_state = kaoheStateMap.get(position);
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			check_state = "";
		}
	}
	
	private class CarSelectedListener implements AdapterView.OnItemSelectedListener{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if(position == 0){
				sq_drive = "";
 			}else{
				sq_drive = carMap.get(position);
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			sq_drive = "";
		}
	}
	
	
	private class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return info != null ? info.size() : 0 ;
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
			// Inflates a fresh row on every call and does not reuse convertView.
			View inflate = getLayoutInflater().inflate(R.layout.item_student_info, null);
			
			TextView name = (TextView) inflate.findViewById(R.id.name);
			TextView xuhao = (TextView) inflate.findViewById(R.id.xuhao);
			TextView regDate = (TextView) inflate.findViewById(R.id.reg_date);
			TextView sqDrive = (TextView) inflate.findViewById(R.id.sq_drive);
			
			ImageView im_examState = (ImageView) inflate.findViewById(R.id.exam_state);
			
			TextView checkState = (TextView) inflate.findViewById(R.id.check_state);
			TextView yk = (TextView) inflate.findViewById(R.id.yk);
			
			if(info != null){
				CoachMyStudentInfo subjectOne = info.get(position);
				// Row numbers are one-based, so position 0 shows "1".
				xuhao.setText(position + 1 +"");
				name.setText(subjectOne.getName());
				
				String regDate2 = subjectOne.getReg_date();
				if(regDate2 != null){
					// reg_date is parsed as a long and formatted by DateUtils.getDateToString, and
					// substring(5) drops the first five characters of the result. A null reg_date
					// leaves the field as the layout sets it.
					long regTime = Long.parseLong(regDate2);
					String date = DateUtils.getDateToString(regTime);
					regDate.setText(date.substring(5));
				}
				
				sqDrive.setText(subjectOne.getSq_drive());
				int examState = subjectOne.getExam_state();
				// Exam codes 200 to 240 pick matching drawables. Any other code leaves the image
				// as the layout sets it.
				if(examState == 200){
					im_examState.setImageResource(R.drawable.exam_200);
				} else if(examState == 210){
					im_examState.setImageResource(R.drawable.exam_210);
				} else if(examState == 212){
					im_examState.setImageResource(R.drawable.exam_212);
				} else if(examState == 220){
					im_examState.setImageResource(R.drawable.exam_220);
				} else if(examState == 230){
					im_examState.setImageResource(R.drawable.exam_230);
				} else if(examState == 240){
					im_examState.setImageResource(R.drawable.exam_240);
				} 
				
				String checkState2 = subjectOne.getCheck_state();
				// Turns the check-state code into its label. A code missing from checkStateMap
				// gives null.
				checkState.setText(checkStateMap.get(checkState2));
				
				// yk "1" shows 通过 and "-1" shows 未通过; any other value leaves the field blank.
				if("1".equals(subjectOne.getYk())){
					yk.setText("通过");
				}else if("-1".equals(subjectOne.getYk())){
					yk.setText("未通过");
				}else{
					yk.setText("");
				}
			}
			
			// Alternates backgrounds: even positions are light blue and odd positions white.
			if(position % 2 == 0){
				inflate.setBackgroundColor(getResources().getColor(R.color.lightblue));
			}else{
				inflate.setBackgroundColor(getResources().getColor(R.color.white));
			}
			return inflate;
		}
	}
  
}
