/*
 * Runs a coach's training-record search: a search dialog collects optional student name, phone, ID
 * number, date range and stage, then searchData posts them with the coach credentials read from
 * the "coachArg" preferences. The returned records fill the shared info list shown by MyAdapter.
 * Tapping a row fetches that record's photos, opens a full-screen popup through showPhoto and
 * fills its grid with PhotoAdapter. onCreate must run initValue before showSearchDialog, because
 * the date picker is built from the year, month and day fields that initValue sets.
 */
package com.sytarex.android.dsm.ui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.sytarex.android.dsm.ui.mode.CoachTrainPhoto;
import com.sytarex.android.dsm.ui.mode.CoachTrainPhotos;
import com.sytarex.android.dsm.ui.mode.CoachTrainRecord;
import com.sytarex.android.dsm.ui.mode.CoachTrainRecords;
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

/**教练培训记录搜索
 * */
public class CoachTrainRecSearchActivity extends BaseActivity {

	/**
	 * Created only after a photo request succeeds; it reads mPhotoes, so that array must be set
	 * before the grid asks for items.
	 */
	private PhotoAdapter photoAdapter;
	private CoachTrainInfoDialog mSearchDialog;
	private MyAdapter myAdapter;
	/**
	 * Shared by the list adapter, the row click handler and the search callback, so a row's
	 * position always indexes the record it shows.
	 */
	List<CoachTrainRecord> info = new ArrayList<CoachTrainRecord>();

	private EditText mStuName;
	private EditText mStuPhone;
	private EditText mStuID;
	private EditText mStartTime;
	private EditText mEndTime;

	/**
	 * Stage filter taken from the spinner; an empty string means no stage filter, and the km
	 * parameter is then left out.
	 */
	private String mKm;
	/**
	 * Credentials loaded from preferences in initValue; every request sends them, so they must be
	 * read before any search or photo call.
	 */
	private String mKey;
	private String mDm;
	private String mCoachid;

	/**
	 * Seed values for the date picker, and afterwards the last date picked; month is zero-based,
	 * as Calendar and DatePicker use it.
	 */
	private int year;
	private int month;
	private int day;

	/** 判断点击的是哪个EDITTEXT 1表示开始时间 2表示结束时间 */
	private int WHICH_EDITTEXT;
	/** 日期选择对话框 */
	private DatePickerDialog dpd;
	private GridView mPhotoGridView;
	/**
	 * Photo file names from the last photo response, split on commas; each becomes one grid cell.
	 */
	private String[] mPhotoes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_train_rec);
		initView();
		initValue();
		showSearchDialog();
	}

	private void initView() {

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.imgBtn_coachsearch).setOnClickListener(this);

		ListView mListView = (ListView) findViewById(R.id.lv_coachtrainrec_search);
		myAdapter = new MyAdapter();
		mListView.setAdapter(myAdapter);
		// 列表item点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes info directly, which holds because MyAdapter draws row n
				// from info.get(n).
				CoachTrainRecord infos = info.get(position);
				String mID = infos.getId();
				initPhotoData(mID);
			}
		});

	}

	@SuppressLint("UseSparseArrays")
	private void initValue() {
		SharedPreferences sp_Coach = getSharedPreferences("coachArg",
				MODE_PRIVATE);
		mKey = sp_Coach.getString("key", "");
		mDm = sp_Coach.getString("dm", "");
		mCoachid = sp_Coach.getString("coachid", "");

		// Today's date, so the picker opens on the current day until the user picks another.
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);// 获取当前日期
		Date mydate = new Date();
		mycalendar.setTime(mydate);
		year = mycalendar.get(Calendar.YEAR); // 获取年
		month = mycalendar.get(Calendar.MONTH); // 获取月份
		day = mycalendar.get(Calendar.DAY_OF_MONTH);// 获取日

	}

	/** 搜索学员信息的dialog */
	private void showSearchDialog() {
		// Position 0 is a placeholder; positions 1 to 3 map to stage codes "1" to "3" in
		// KmSelectedListener.
		String[] spinnerKm = { "请选择", "阶段一", "阶段二", "阶段三" };
		mSearchDialog = new CoachTrainInfoDialog(this);
		// 创建日期对话框
		dpd = new DatePickerDialog(this, Datelistener, year, month, day);
		mStuName = (EditText) mSearchDialog.findViewById(R.id.stu_name);
		mStuPhone = (EditText) mSearchDialog.findViewById(R.id.stu_phone);
		mStuID = (EditText) mSearchDialog.findViewById(R.id.stu_id);
		mStartTime = (EditText) mSearchDialog
				.findViewById(R.id.searchDialog_ed_startTime);
		mEndTime = (EditText) mSearchDialog
				.findViewById(R.id.searchDialog_ed_endTime);

		// Taps on the date fields go to onClick, which sets WHICH_EDITTEXT before opening the
		// picker.
		mStartTime.setOnClickListener(this);
		mEndTime.setOnClickListener(this);
		Spinner spinner_km = (Spinner) mSearchDialog
				.findViewById(R.id.spinner_km);
		spinnerStyle(spinner_km, spinnerKm);
		spinner_km.setOnItemSelectedListener(new KmSelectedListener());
		Button mQuery = (Button) mSearchDialog
				.findViewById(R.id.searchDialog_btn_query);
		Button mCancel = (Button) mSearchDialog
				.findViewById(R.id.searchDialog_btn_cancel);
		mQuery.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mSearchDialog.show();
	}

	/** 下拉列表样式 */
	private void spinnerStyle(Spinner spinner, String[] items) {
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, items);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
	}

	/** 日期选择回调函数 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear,
				int dayOfMonth) {
			// Stores the pick so the next display uses it.
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			if (WHICH_EDITTEXT == 1) {
				updateDate(mStartTime);
			} else if (WHICH_EDITTEXT == 2) {
				updateDate(mEndTime);
			}
		}

		/** 更新日期显示 */
		private void updateDate(EditText text) {
			// Adds one to the zero-based month, so month index 2 with day 5 shows as "-3-5" after
			// the year.
			text.setText(new StringBuilder().append(year).append("-")
					.append((month + 1)).append("-").append(day).toString());
		}
	};

	/**下拉列表点击事件*/
	private class KmSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The placeholder clears the filter; any real stage sends its position as the code, so
			// the third stage sends "3".
			if (position == 0) {
				mKm = "";
			} else {
				mKm = String.valueOf(position);
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			mKm = "";
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.imgBtn_coachsearch:// 显示Dialog
			mSearchDialog.show();
			break;
		case R.id.searchDialog_btn_query: // 查询回调函数
			searchData();
			break;
		case R.id.searchDialog_btn_cancel: // 取消
			mSearchDialog.dismiss();
			break;
		case R.id.searchDialog_ed_startTime: // 开始时间
			// The flag must be set before show(), since onDateSet reads it to choose the target
			// field.
			WHICH_EDITTEXT = 1;
			dpd.show();
			break;
		case R.id.searchDialog_ed_endTime: // 结束时间
			WHICH_EDITTEXT = 2;
			dpd.show();
			break;
		default:
			break;
		}
	}

	/**Post方式搜索信息*/
	private void searchData() {
		 String name = mStuName.getText().toString().trim();
		 String telephone = mStuPhone.getText().toString().trim();
		 String id_number = mStuID.getText().toString().trim();
		 String startTime = mStartTime.getText().toString();
		 String endTime = mEndTime.getText().toString();
		 Map<String, String> params;
		 String startime;
		 String endtime;
		 params = new HashMap<String, String>();
		//格式化时间格式
		if (startTime.equals("")) {
			startime = "";
		} else {
			startime = String.valueOf(DateUtils.getStringToDate(startTime));
		}
		if (endTime.equals("")) {
			endtime = "";
		} else {
			endtime = String.valueOf(DateUtils.getStringToDate(endTime));
		}

		String SearchUrl = "https://api.example/index.php/jxgl/AppCoach/App/method/pxjl/";
		//初始化参数
		params.put("dm", mDm);
		params.put("key", mKey);
		params.put("coachid", mCoachid);
		
		//判断不用的搜索条件
		if (!startime.equals("")) {
			params.put("start_time", startime);
		}
		if (!endtime.equals("")) {
			params.put("end_time", endtime);
		}
		if (!name.equals("")) {
			params.put("name", name);
		}
		if (!telephone.equals("")) {
			params.put("telephone", telephone);
		}
		if (!id_number.equals("")) {
			params.put("id_number", id_number);
		}
		if (!mKm.equals("")) {
			params.put("km", mKm);
		}
		
		final CustomProgressDialog mDialog = CustomProgressDialog.createDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		HTTPUtils.post(this, SearchUrl, params, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				LogUtils.e("searchData", response);
				// The list is read before ret is checked. Ret 1 replaces the rows and ret 2
				// empties them with a "no data" toast. Any other ret leaves the list as it was,
				// but both dialogs still close.
				CoachTrainRecords studentInfos = GsonUtils.parseJSON(response,
						CoachTrainRecords.class);
				List<CoachTrainRecord> list = studentInfos.getInfo();
				if (studentInfos.getRet() == 1) {
					info.clear();
					info.addAll(list);
					myAdapter.notifyDataSetChanged();
				}else if(studentInfos.getRet() == 2){
					info.clear();
					myAdapter.notifyDataSetChanged();
					Toast.makeText(CoachTrainRecSearchActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
				}

				mSearchDialog.dismiss();
				mDialog.cancel();

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.e("searchData", error + "");
				// On a network error both dialogs close with no message, and the previous results
				// stay visible.
				mSearchDialog.dismiss();
				mDialog.cancel();
			}
		});
	}
	/**获取训练照片的信息*/
	private void initPhotoData(String id) {
		// The record id and key are sent as path segments of a GET request, not as parameters.
		String url = "https://api.example/index.php/jxgl/AppCoach/App/method/trainPhoto/id/" + id + "/key/" + mKey;
		HTTPUtils.get(this, url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				CoachTrainPhotos trainPhotos = GsonUtils.parseJSON(response,
						CoachTrainPhotos.class);
				if (trainPhotos.getRet() == 1) {
					// showPhoto must run first because it creates mPhotoGridView, which the
					// adapter is set on below.
					showPhoto();
					CoachTrainPhoto mPhotoList = trainPhotos.getInfo();
					String photoUrls = mPhotoList.getPhotoes();
					// A value such as "a.jpg,b.jpg" yields two grid cells.
					mPhotoes = photoUrls.split(",");
					photoAdapter = new PhotoAdapter();
					mPhotoGridView.setAdapter(photoAdapter);
					LogUtils.e("PHOTOS", "" + mPhotoes);
					photoAdapter.notifyDataSetChanged();
				} else if(trainPhotos.getRet() == 2){
					Toast.makeText(CoachTrainRecSearchActivity.this, "没有照片", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(CoachTrainRecSearchActivity.this,
						"连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 显示所有图片 */
	@SuppressLint("InflateParams")
	private void showPhoto() {
		View popView = getLayoutInflater().inflate(R.layout.item_showphoto_pop,
				null);
		mPhotoGridView = (GridView) popView.findViewById(R.id.gv_photo);
		ImageView back = (ImageView) popView.findViewById(R.id.back);
		final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		// The colour's alpha byte is zero, so the background is fully transparent.
		Drawable background = new ColorDrawable(0xFFFFFF);
		popupWindow.setBackgroundDrawable(background);
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**列表适配器*/
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count tracks info, so notifyDataSetChanged after the list changes is enough to
			// redraw.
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

			// A fresh row is inflated on every call and convertView is ignored, so rows hold no
			// state between calls.
			View inflate = getLayoutInflater().inflate(
					R.layout.item_trainrecor_info, null);

			TextView startTime = (TextView) inflate
					.findViewById(R.id.start_time);
			TextView stuName = (TextView) inflate.findViewById(R.id.stu_name);
			TextView jxlb = (TextView) inflate.findViewById(R.id.jxlb);
			TextView sumTime = (TextView) inflate.findViewById(R.id.sum_time);

			if (info != null) {
				CoachTrainRecord infos = info.get(position);
				if (infos.getStart_time().equals("")) {
					startTime.setText("");
				} else {
					// Keeps characters 5 to 9 of the start time, which in a value shaped like
					// yyyy-MM-dd is the MM-dd part; a non-empty value needs at least 10
					// characters.
					startTime.setText(infos.getStart_time().substring(5, 10));
				}
				stuName.setText(infos.getStu_name());
				jxlb.setText(infos.getJxlb());
				sumTime.setText(infos.getSum_time());
			}
			// Rows 0, 2, 4 and so on get the light blue background, and odd rows keep the layout
			// default.
			if (position % 2 == 0) {
				inflate.setBackgroundColor(getResources().getColor(
						R.color.lightblue));
			}
			return inflate;
		}
	}
    
	
	/** 照片列表适配器 */
	class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPhotoes.length != 0 ? mPhotoes.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint({ "InflateParams", "ViewHolder" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View inflate = getLayoutInflater().inflate(
					R.layout.item_coach_showphot_image, null);
			ImageView mPhotoImage = (ImageView) inflate
					.findViewById(R.id.photoimage);
			// Each name is appended to the shared photo base URL, and UILUtils loads the image
			// into the cell.
			String photoURL = Constants.URL.AppPhoto
					+ mPhotoes[position];
			UILUtils.displayImage(photoURL, mPhotoImage);
			return inflate;
		}

	}
}
