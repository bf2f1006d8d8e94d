/*
 * Lets a coach search training summaries by student, date range and stage, and shows the results
 * as a list. onCreate reads the coach credentials and today's date, then opens a filter dialog at
 * once. The dialog's text fields, date picker and stage spinner collect optional criteria. The
 * query button posts those criteria, with the credentials, to the "/pxhz/" endpoint. A successful
 * reply replaces the shared info list and refreshes MyAdapter, which draws one row per summary
 * with red labels for unfinished steps. initValue must run before showSearchDialog, because the
 * date picker is built from the year, month and day it fills in.
 */
package com.sytarex.android.dsm.ui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import com.sytarex.android.dsm.ui.dialog.CoachTrainInfoDialog;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.CoachTrainSummary;
import com.sytarex.android.dsm.ui.mode.CoachTrainSummarys;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.UILUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

//教练端，弹出菜单，筛选分报
public class CoachTrainSumSearchActivity extends BaseActivity {
	/**
	 * Tells onDateSet which field gets the picked date: 1 is the start field and 2 is the end
	 * field. onClick sets it just before it shows the picker. At its default of 0, a picked date
	 * fills neither field.
	 */
	private int WHICH_EDITTEXT;
	private CoachTrainInfoDialog mSearchDialog;
	private EditText mStuName;
	private EditText mStuPhone;
	private EditText mStuID;
	private EditText mStartTime;
	private EditText mEndTime;
	/**
	 * mKey, mDm and mCoachid come from the "coachArg" preferences and are sent with every query. A
	 * missing key gives an empty string.
	 */
	private String mKey;//业务密钥
	private String mDm;
	private String mCoachid;
	/**
	 * The stage filter sent as "km". An empty string means no stage filter; otherwise it holds the
	 * spinner position as text, "1" to "3".
	 */
	private String mKm;
	private MyAdapter myAdapter;
	private DatePickerDialog dpd;//筛选时，选择日期
	/**
	 * year, month and day start as today's date and are then overwritten by each picked date.
	 * month is 0-based, as Calendar gives it.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Shared by the query callback, which replaces its contents, and by MyAdapter, which reads it
	 * to draw rows.
	 */
	List<CoachTrainSummary> info = new ArrayList<CoachTrainSummary>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_train_search);
		initView();// 初始化视图组件
		// Must come before showSearchDialog, because the DatePickerDialog there is built from
		// year, month and day; in the other order it would open at 0/0/0.
		initValue();// 初始化业务数据
		
		showSearchDialog();//显示筛选窗口
	}


	/**
	 * 显示筛选窗口
	 */
	private void showSearchDialog() {
		// The position in this array becomes the km value. Entry 0 is the "please choose"
		// placeholder and means no filter.
		String[] spinnerKm={"请选择","阶段一","阶段二","阶段三"};
		mSearchDialog = new CoachTrainInfoDialog(this);
		// One picker serves both date fields. WHICH_EDITTEXT decides where its result goes.
		dpd = new DatePickerDialog(this, Datelistener, year, month, day);
		mStuName = (EditText) mSearchDialog
				.findViewById(R.id.stu_name);
		mStuPhone = (EditText) mSearchDialog
				.findViewById(R.id.stu_phone);
		mStuID = (EditText) mSearchDialog
				.findViewById(R.id.stu_id);
		mStartTime = (EditText) mSearchDialog
				.findViewById(R.id.searchDialog_ed_startTime);
		mEndTime = (EditText) mSearchDialog
				.findViewById(R.id.searchDialog_ed_endTime);
		// Clicks on the date fields reach onClick, which opens the picker instead of typing.
		mStartTime.setOnClickListener(this);
		mEndTime.setOnClickListener(this);
		Spinner spinner_km=(Spinner) mSearchDialog.findViewById(R.id.spinner_km);
		spinnerStyle(spinner_km,spinnerKm);
		spinner_km.setOnItemSelectedListener(new KmSelectedListener());
		
		Button mQuery = (Button) mSearchDialog
				.findViewById(R.id.searchDialog_btn_query);
		Button mCancel = (Button) mSearchDialog
				.findViewById(R.id.searchDialog_btn_cancel);
		mQuery.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mSearchDialog.show();
	}
	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		// The search icon shows the same dialog instance again, so earlier entries are still in
		// its fields.
		findViewById(R.id.imgBtn_coachsearch).setOnClickListener(this);
		ListView mListView=(ListView) findViewById(R.id.lv_coachtrain_search);
		myAdapter = new MyAdapter();
		// The adapter reads info directly, so the list starts empty until a query succeeds.
		mListView.setAdapter(myAdapter);;
	}


	@SuppressLint("UseSparseArrays")
	private void initValue() {
		SharedPreferences sp_Coach = getSharedPreferences("coachArg", MODE_PRIVATE);
		mKey = sp_Coach.getString("key", "");
		mDm = sp_Coach.getString("dm", "");
		mCoachid = sp_Coach.getString("coachid", "");
		// Splits the current date into year, month and day. These become the picker's starting
		// date.
		Calendar mycalendar=Calendar.getInstance(Locale.CHINA);
		Date mydate =new Date(); //获取当前日期Date对象
		mycalendar.setTime(mydate);//为Calendar对象加入当前日期
		year=mycalendar.get(Calendar.YEAR); //获取Calendar对象中的年
		month=mycalendar.get(Calendar.MONTH);//获取Calendar对象中的月
		day=mycalendar.get(Calendar.DAY_OF_MONTH);//获取这个月的第几天
	}
	/**
	 * 自定义每个spinner的效果
	 */
	private void spinnerStyle(Spinner spinner,String [] string){
		ArrayAdapter<String> spinnerAdapter=new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,string);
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
			mSearchDialog.show();
			break;
		case R.id.searchDialog_btn_query:// 查询
			searchData();
			break;
		case R.id.searchDialog_btn_cancel:// 取消
			mSearchDialog.dismiss();
			break;

		case R.id.searchDialog_ed_startTime://点击选择开始事件
			WHICH_EDITTEXT =1;
			dpd.show();
			break;
		case R.id.searchDialog_ed_endTime://点击选择结束事件
			WHICH_EDITTEXT =2;
			dpd.show();
			break;

		}
	}


	
	/**
	 * A field initializer, so it is assigned when the activity is constructed, before onCreate
	 * passes it to the picker.
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear,
                int dayOfMonth) {
            year=myyear;
            month=monthOfYear;
            day=dayOfMonth;
            // Both branches format the fields just assigned above. Any other WHICH_EDITTEXT value
            // only updates year, month and day.
            if(WHICH_EDITTEXT==1){
            	updateDate(mStartTime);
            }else if(WHICH_EDITTEXT==2){
            	updateDate(mEndTime);
            }
        }
        /**
    	 * 用于在选择日期结束时，更新相应的EditeText
    	 * @param EDITTEXT
    	 */
    	private void updateDate(EditText EDITTEXT){
    		// No zero padding: a picked month index 2 and day 5 give "year-3-5". searchData later
    		// passes this text to DateUtils.getStringToDate.
    		EDITTEXT.setText(new StringBuilder()
            .append(year).append("-")
            // Month is 0 based so add 1
            .append(month + 1).append("-")
            .append(day));
    	}
    };

    /**
	 * 根据筛选窗口条件查询数据
	 */
	private void searchData() {
		// Each criterion is trimmed, and any that is empty is left out of the request rather than
		// sent blank.
		String name=mStuName.getText().toString().trim();
		String telephone=mStuPhone.getText().toString().trim();
		String id_number=mStuID.getText().toString().trim();
		String startTime, endTime;
		String startime;
		String endtime;
		startTime = mStartTime.getText().toString();
		endTime = mEndTime.getText().toString();
		Map<String, String> params = new HashMap<String, String>();
		// A non-empty date is turned into a value by DateUtils.getStringToDate and sent as text.
		// An empty field stays empty and is skipped below.
		if (startTime.equals("")) {
			startime="";
		} else {
			startime=DateUtils.getStringToDate(startTime)+"";
		}
		if (endTime.equals("")) {
			endtime="";
		} else {
			endtime=DateUtils.getStringToDate(endTime)+"";
		}

		String SearchUrl = Constants.URL.AppCoachURL + "/pxhz/";
		// dm, key and coachid go with every query. The other keys are added only when they have a
		// value.
		params.put("dm", mDm);
		params.put("key", mKey);
		params.put("coachid", mCoachid);	
		if(!startime.equals("")){
			params.put("start_time", startime);
		}
		if(!endtime.equals("")){
			params.put("end_time", endtime);
		}
		if(!name.equals("")){
			params.put("name", name);
		}
		if(!telephone.equals("")){
			params.put("telephone", telephone);
		}
		if(!id_number.equals("")){
			params.put("id_number", id_number);
		}
		if(!mKm.equals("")){
			params.put("km", mKm);
		}
		
		
		// A progress dialog that touching outside does not dismiss. It stays up until onResponse
		// or onErrorResponse cancels it.
		final CustomProgressDialog mDialog = CustomProgressDialog.createDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		HTTPUtils.post(this, SearchUrl, params, new VolleyListener() {			
			@Override
			public void onResponse(String response) {
				LogUtils.e("searchData",response);
				// ret 1 replaces the whole list with the returned info. ret 2 only shows a "no
				// data" toast. Any other ret leaves the list as it was. In all three cases both
				// dialogs close.
				CoachTrainSummarys trainSummarys = GsonUtils.parseJSON(response,CoachTrainSummarys.class);
				List<CoachTrainSummary> list = trainSummarys.getInfo();
				if (trainSummarys.getRet() == 1) {// 查询成功
					info.clear();
					info.addAll(list);					
					myAdapter.notifyDataSetChanged();
				} else if(trainSummarys.getRet() == 2){// 没有数据
					Toast.makeText(CoachTrainSumSearchActivity.this,"没有数据",Toast.LENGTH_SHORT).show();
				}
				mSearchDialog.dismiss();
				mDialog.cancel();

			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error both dialogs close. The list keeps its earlier rows and no
				// message is shown.
				mSearchDialog.dismiss();
				mDialog.cancel();
			}
		});
	}
	
	private class KmSelectedListener implements OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 is the placeholder, so it clears the filter. Positions 1 to 3 send "1" to
			// "3".
			if(position==0){
				mKm="";
			}else{
				mKm=position+"";
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			mKm="";
		}
		
	}
	/**
	 * Turns each CoachTrainSummary in info into one row of the list.
	 */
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

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView.
			View inflate = getLayoutInflater().inflate(
					R.layout.item_coach_trainsum_info, null);
			ImageView photo = (ImageView) inflate.findViewById(R.id.photo);
			TextView name = (TextView) inflate.findViewById(R.id.tv_name);
			TextView phone=(TextView) inflate.findViewById(R.id.tv_phone);
			TextView lilun_time=(TextView) inflate.findViewById(R.id.lilun_time);
			TextView shicao_time=(TextView) inflate.findViewById(R.id.shicao_time);
			TextView moni_time=(TextView) inflate.findViewById(R.id.moni_time);
			TextView kaohe_time=(TextView) inflate.findViewById(R.id.kaohe_time);
			TextView alltime=(TextView) inflate.findViewById(R.id.alltime);
			TextView kaohe_status=(TextView) inflate.findViewById(R.id.kaohe_status);
			TextView stu_qz=(TextView) inflate.findViewById(R.id.stu_qz);
			TextView coach_qz=(TextView) inflate.findViewById(R.id.coach_qz);
			TextView school_qz=(TextView) inflate.findViewById(R.id.school_qz);
			TextView sb_status=(TextView) inflate.findViewById(R.id.sb_status);
			TextView ygqz=(TextView) inflate.findViewById(R.id.ygqz);
			TextView ygsh_time=(TextView) inflate.findViewById(R.id.ygsh_time);
			if (info != null) {
				CoachTrainSummary summary=info.get(position);
				String photoUrl=summary.getPhoto();
				UILUtils.displayImage(photoUrl, photo);
				name.setText(summary.getName());
				phone.setText(summary.getTelephone());
				lilun_time.setText(summary.getLilun_time());
				shicao_time.setText(summary.getShicao_time());
				moni_time.setText(summary.getMoni_time());
				kaohe_time.setText(summary.getKaohe_time());
				alltime.setText(summary.getSum_time());
				
				// For each status flag, "1" shows the positive label in the layout's colour. Any
				// other value shows the negative label in red.
				if(summary.getKaohe_status().equals("1")){
					kaohe_status.setText("合格");
				}else{
					kaohe_status.setText("未考核");
					kaohe_status.setTextColor(Color.RED);
				}
				if(summary.getStu_qz().equals("1")){
					stu_qz.setText("已签字");
				}else{
					stu_qz.setTextColor(Color.RED);
					stu_qz.setText("未签字");
				}
				if(summary.getCoach_qz().equals("1")){
					coach_qz.setText("已签字");
				}else{
					coach_qz.setTextColor(Color.RED);
					coach_qz.setText("未签字");
				}
				if(summary.getSchool_qz().equals("1")){
					school_qz.setText("已签字");
				}else{
					school_qz.setTextColor(Color.RED);
					school_qz.setText("未签字");
				}
				if(summary.getSb_status().equals("1")){
					sb_status.setText("已上报");
				}else{
					sb_status.setTextColor(Color.RED);
					sb_status.setText("未上报");
				}
				// ygqz uses the same reported / not-reported wording as sb_status.
				if(summary.getYgqz().equals("1")){
					ygqz.setText("已上报");
				}else{
					ygqz.setTextColor(Color.RED);
					ygqz.setText("未上报");
				}
				// "0" means there is no time, so the field is left blank. Any other value is read
				// as a long and formatted by DateUtils.getDateToString.
				if(summary.getYgsh_time().equals("0")){
					ygsh_time.setText("");
				}else{
					String timeString=DateUtils.getDateToString(Long.parseLong(summary.getYgsh_time()));
					ygsh_time.setText(timeString);
				}
			}
			
			// Rows at positions 0, 2, 4 and so on get itemcolor as their background; odd rows keep
			// the layout's background. This gives the list its stripes.
			if(position%2==0){
				inflate.setBackgroundColor(getResources().getColor(R.color.itemcolor));
			}
			
			return inflate;
		}
	}
}
