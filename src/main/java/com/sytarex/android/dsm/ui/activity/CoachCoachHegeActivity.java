/*
 * Shows one coach's pass statistics in a list, fetched from the server with the "coachid" and "dm"
 * extras the activity was started with. onCreate builds the views and then calls initValue, whose
 * GET fills the shared mValue list, sorted by km, for MyAdapter to draw. The search button opens a
 * dialog whose two date fields and two spinners set mStartTime, mEndTime, mKm and mType. Its query
 * button calls searchData, which POSTs those filters and refills the same list. Tapping a row's
 * total or pass count opens the detail screen with that row's km and time2 plus the current mType.
 */
package com.sytarex.android.dsm.ui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.dialog.CoachHegeSearchDialog;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.CoachCoachHege;
import com.sytarex.android.dsm.ui.mode.SchoolCoachHegeLv;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class CoachCoachHegeActivity extends BaseActivity{
	
	/**
	 * Backing list for MyAdapter; responses clear and refill it in place, so the adapter always
	 * reads the same list object.
	 */
	private List<SchoolCoachHegeLv.InfoBean> mValue;
	/**
	 * Tells the shared date picker's listener which field to fill: 1 for the start field, 2 for
	 * the end field, set in onClick just before dpd.show().
	 */
	private int WHICH_EDITTEXT;
	private MyAdapter mAdapter;
	/**
	 * Only the first load shows the progress dialog; it becomes false once initValue gets any
	 * response, but not on a network error.
	 */
	private Boolean isFirstLoad=true;
	private DatePickerDialog dpd;
	/**
	 * Date the picker opens on; initView seeds it with today, and each pick overwrites it. The
	 * month is zero-based, as from Calendar.MONTH.
	 */
	private int year;
	private int month;
	private int day;
	private EditText mStartTime;
	private EditText mEndTime;


	/**
	 * The selected index is stored in mKm as text, so the first entry gives "0", which searchData
	 * treats as no km filter.
	 */
	private String[] spinnerKm ={"请选择","科目一","科目二","科目三","科目四"};
	/**
	 * The selected index i is sent as type i+1, so the first entry gives "1", the same type the
	 * initial GET uses.
	 */
	private String[] spinnerType ={"按月统计","按季统计","按年统计"};
	private String mKm = "0";
	private String mType ="1";
	private CoachHegeSearchDialog dialog;
	private String dm;
	private String coachid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_coach_hege);
		// Created before initView because the adapter set there reads mValue.size() as soon as the
		// list lays out.
		mValue = new ArrayList<SchoolCoachHegeLv.InfoBean>();
		initView();
		// Must run after initView, because the request URL is built from the coachid and dm extras
		// read there.
		initValue();
	}
	
	private void initView() {
		   Intent intent = getIntent();
	        dm = intent.getStringExtra("dm");
	        coachid = intent.getStringExtra("coachid");

		ImageView hege_back = (ImageView) findViewById(R.id.hege_back);
		// The activity is the click listener for every button and field here; onClick routes by
		// view id.
		hege_back.setOnClickListener(this);
		ImageButton mBtnSearch = (ImageButton)findViewById(R.id.btn_hege_search);
		mBtnSearch.setOnClickListener(this);
		ListView mListView = (ListView)findViewById(R.id.pull_refresh_list);
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
		
		Calendar mycalendar=Calendar.getInstance(Locale.CHINA);  
        Date mydate = new Date(); 
        mycalendar.setTime(mydate); 
        year=mycalendar.get(Calendar.YEAR); 
        month=mycalendar.get(Calendar.MONTH); 
        day=mycalendar.get(Calendar.DAY_OF_MONTH);
	}
	
	private void initValue() {
		// The first load always asks for type 1 with no km and no date range; the search dialog is
		// the only way to change these.
		String url ="https://app.host.example/index.php/jxgl/AppCoach/App/method/passRateCoach/coachid/"+coachid+"/dm/"+dm+"/type/1";
		LogUtils.e("CoachURL", url);
		final CustomProgressDialog mDialog = CustomProgressDialog.createDialog(this);
		if(isFirstLoad){
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();}
		HTTPUtils.get(this, url, new VolleyListener() {
			
			@Override
			public void onResponse(String response) {
				SchoolCoachHegeLv sch = GsonUtils.parseJSON(response, SchoolCoachHegeLv.class);
				// ret 1 means the info list holds rows; any other value only shows the server's
				// message and leaves the current rows.
				if(sch.getRet()==1){
				List<SchoolCoachHegeLv.InfoBean> info = sch.getInfo();
					mValue.clear();
					// Sorted before copying, so the adapter never shows the unsorted order.
					sortInfo(info);
					mValue.addAll(info);
					mAdapter.notifyDataSetChanged();}
				else{
					Toast.makeText(CoachCoachHegeActivity.this, sch.getMessage(), Toast.LENGTH_SHORT).show();		
				}
				mDialog.cancel();
				isFirstLoad = false;
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				mDialog.cancel();
				Toast.makeText(CoachCoachHegeActivity.this, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hege_back:
				finish();
			break;
		case R.id.btn_hege_search:
			openSearchDialog();
			break;
		case R.id.searchDialog_btn_query:
			// searchData reads the dialog's date fields, so it runs before dismiss.
			searchData();
			dialog.dismiss();
			break;
		case R.id.searchDialog_btn_cancel:
			dialog.dismiss();
			break;
		// Both date fields share one picker; WHICH_EDITTEXT decides which field onDateSet writes
		// into.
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
	
	private void searchData() {
		String startTime = mStartTime.getText().toString();
		String endTime = mEndTime.getText().toString();
		// An empty field sends an empty string. Otherwise the text updateDate wrote goes through
		// DateUtils.getStringToDate, and its result is sent as a string.
		String startime = startTime.equals("")?"":DateUtils.getStringToDate(startTime)+"";
		String endtime = endTime.equals("")?"":DateUtils.getStringToDate(endTime)+"";
		String SearchUrl = "https://app.host.example/index.php/jxgl/AppCoach/App/method/passRateCoach";
		Map<String, String> params = new HashMap<String, String>();
		params.put("coachid", coachid);
		params.put("start", startime);
		params.put("end", endtime);
		params.put("dm",dm); 
		// "0" means no subject selected, so no subject filter is sent
		if(!mKm.equals("0")){
		params.put("km", mKm);
		}
		params.put("type", mType);
		LogUtils.e("****************************", coachid+","+startime+","+endtime+","+dm+","+mKm+","+mType);
		final CustomProgressDialog mDialog = CustomProgressDialog.createDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		// Unlike initValue, this always shows the progress dialog and sends the filters as POST
		// parameters.
		HTTPUtils.post(this, SearchUrl, params, new VolleyListener() {
			
			@Override
			public void onResponse(String response) {
				LogUtils.e("searchData", response);
				SchoolCoachHegeLv sch = GsonUtils.parseJSON(response, SchoolCoachHegeLv.class);
				// ret 1 replaces the rows, and ret 2 clears them and shows the message. Any other
				// ret leaves the list unchanged and shows nothing.
				if(sch.getRet()==1){
				List<SchoolCoachHegeLv.InfoBean> info = sch.getInfo();
					mValue.clear();
					sortInfo(info);
					mValue.addAll(info);
					mAdapter.notifyDataSetChanged();}
				else if(sch.getRet()==2){
					mValue.clear();
					mAdapter.notifyDataSetChanged();		
					Toast.makeText(CoachCoachHegeActivity.this, sch.getMessage(), Toast.LENGTH_SHORT).show();		
				}
				mDialog.cancel();
			}
			@Override
			public void onErrorResponse(VolleyError error) {
				mDialog.cancel();
				Toast.makeText(CoachCoachHegeActivity.this, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	/**
	 * Stores the picked date in year, month and day, so a search dialog opened later starts its
	 * picker on the last chosen date.
	 */
	private DatePickerDialog.OnDateSetListener Datelistener =new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
			 year = myyear;
			 month = monthOfYear;
			 day = dayOfMonth;
			if(WHICH_EDITTEXT==1){
				updateDate(mStartTime);
			}else if(WHICH_EDITTEXT==2){
				updateDate(mEndTime);
			}
		}

		private void updateDate(EditText text) {
			// The month is stored zero-based, so one is added, and nothing is zero-padded:
			// monthOfYear 2 with day 5 writes year-3-5.
			text.setText(new StringBuilder().append(year).append("-").append(month+1).
					append("-").append(day));
		}
		}; 
	
	private void openSearchDialog(){
		 // A new dialog and picker are built on each open, so the picker starts from the current
		 // year, month and day fields. The filter views and their listeners are wired fresh each
		 // time.
		 dialog = new CoachHegeSearchDialog(this);
		dpd = new DatePickerDialog(this, Datelistener, year, month, day);
		mStartTime = (EditText) dialog.findViewById(R.id.searchDialog_ed_startTime);
		mStartTime.setOnClickListener(this);
		mEndTime = (EditText) dialog.findViewById(R.id.searchDialog_ed_endTime);
		mEndTime.setOnClickListener(this);
		Spinner spinner1 = (Spinner) dialog.findViewById(R.id.spinner1);
		Spinner spinner2 = (Spinner) dialog.findViewById(R.id.spinner2);
		Button mQuery = (Button) dialog.findViewById(R.id.searchDialog_btn_query);
		Button mCancel = (Button) dialog.findViewById(R.id.searchDialog_btn_cancel);
		mQuery.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		
	 	ArrayAdapter<String> spinner1Adapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, spinnerKm);
		spinner1Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(spinner1Adapter);
		spinner1.setOnItemSelectedListener(new Spinner1SelectedListener());
		ArrayAdapter<String> spinner2Adapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, spinnerType);
		spinner2Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(spinner2Adapter);
		spinner2.setOnItemSelectedListener(new Spinner2SelectedListener());
		
		dialog.show();
	}
	
	/**
	 * mType is whatever the type spinner holds at the moment of the tap. cj is "2" from the total
	 * count and "1" from the pass count.
	 */
	private void StartCoachHegeDetail(String km,String time2,String cj){
		Intent intent = new Intent(this,CaochCoachHegeDetailActivity.class);
		intent.putExtra("dm", dm);
		intent.putExtra("type", mType);
		intent.putExtra("coachid", coachid);
		intent.putExtra("km", km);
		intent.putExtra("time2", time2);
		intent.putExtra("cj", cj);
		startActivity(intent);
	}
	
	
	/**
	 * Draws one row per mValue entry. getItem and getItemId are not used by the code shown.
	 */
	private class MyAdapter extends BaseAdapter{
		
			
			@Override
			public int getCount() {
				return mValue.size();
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
				// A new row is inflated on every call, so convertView is never reused.
				View inflate = getLayoutInflater().inflate(R.layout.item_listview_coachhege, null);
				TextView tvTime = (TextView) inflate.findViewById(R.id.tv_time);
				TextView tvKm = (TextView) inflate.findViewById(R.id.tv_km);
				TextView tvAll = (TextView) inflate.findViewById(R.id.tv_all);
				TextView tvPass = (TextView) inflate.findViewById(R.id.tv_pass);
				TextView tvPassRate = (TextView) inflate.findViewById(R.id.tv_passrate);
				if(mValue!=null){
					
					final SchoolCoachHegeLv.InfoBean coachHege = mValue.get(position);
					tvTime.setText(coachHege.getTime());
					tvKm.setText(coachHege.getKm());
					int pass = coachHege.getPass();
					int fail = coachHege.getFail();
					int miss = coachHege.getMiss();
					// The total is pass+fail+miss. The rate uses integer division, so pass 2 of 3
					// shows 66%, and pass 7 with fail 2 and miss 1 shows 70%.
					int all = pass+fail+miss;
					tvAll.setText(all+"");
					tvPass.setText(pass+"");
					// A total of zero shows 0% instead of dividing by zero.
					tvPassRate.setText((all == 0 ? 0 : pass*100/all)+"%");
					// total count opens the detail with cj "2", pass count with cj "1"
					tvAll.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String km = coachHege.getKm();
							String time2 = coachHege.getTime2();
							String cj="2";
							StartCoachHegeDetail(km, time2, cj);
						}
					});
					
					tvPass.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String km = coachHege.getKm();
							String time2 = coachHege.getTime2();
							String cj="1";
							StartCoachHegeDetail(km, time2, cj);
						}
					});
				}
		        // Even positions get the light blue background and odd positions white, giving
		        // alternating row stripes.
		        if(position % 2 == 0){
		           inflate.setBackgroundColor(getResources().getColor(R.color.lightblue));
		        } else {
		          inflate.setBackgroundColor(getResources().getColor(R.color.white));
		        }
				return inflate;
			}

		}
	
	private class Spinner1SelectedListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Stores the raw position, so the placeholder entry at position 0 becomes "0" and the
			// km entries become "1" to "4".
			mKm = position+"";
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	}
	private class Spinner2SelectedListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 becomes "1", so the three entries map to types "1", "2" and "3".
			mType = (position+1)+"";

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	}
	
	   /**
	    * Walks two levels of nested objects under "info" and reads time, time2, km, pass, fail and
	    * miss from each inner object into a new CoachCoachHege. If mValue is empty afterwards it
	    * shows a toast; otherwise it sorts mValue by km. It always refreshes the adapter.
	    */
	   private void parsJson(String response) {
	    	
	        try {
	            JSONObject jsonObject = new JSONObject(response);

	            JSONObject info = jsonObject.getJSONObject("info");
	            Iterator keys = info.keys();
	            while (keys.hasNext()) {

	                // The try wraps each outer key, so one bad entry skips only that key and the
	                // loop goes on with the rest.
	                try {
	                	String key = keys.next().toString();
	                    String value = info.optString(key);
	                    JSONObject obj = new JSONObject(value);
	                    Iterator keyss = obj.keys();
	                    while (keyss.hasNext()) {
	                        CoachCoachHege coach = new CoachCoachHege();
	                        String keyt = keyss.next().toString();
	                        String valuee = obj.optString(keyt);
	                        JSONObject objj = new JSONObject(valuee);
	                        if (objj.getString("time") != null) {
	                            coach.time = objj.getString("time");
	                        } else {
	                            coach.time = "";
	                        }

	                        if (objj.getString("time2") != null) {
	                            coach.time2 = objj.getString("time2");
	                        } else {
	                            coach.time2 = "";
	                        }

	                        if (objj.getString("km") != null) {
	                            coach.km = objj.getString("km");
	                        } else {
	                            coach.km = "";
	                        }
	                        coach.pass = objj.getInt("pass");
	                        coach.fail = objj.getInt("fail");
	                        coach.miss = objj.getInt("miss");

	                    }

	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	       

	        // This checks the current mValue contents; nothing inside this method adds to it.
	        if (mValue.size() == 0) {
				Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
			} else {
				Collections.sort(mValue, new Comparator<SchoolCoachHegeLv.InfoBean>() {
					@Override
					public int compare(SchoolCoachHegeLv.InfoBean lhs, SchoolCoachHegeLv.InfoBean rhs) {
						return lhs.getKm().compareTo(rhs.getKm());
					}
				});

			}
	        mAdapter.notifyDataSetChanged();
	    }
	
	/**
	 * Sorts in place by km using String.compareTo, so the order is lexicographic. Collections.sort
	 * is stable, so rows with equal km keep the server's order.
	 */
	private void sortInfo(List<SchoolCoachHegeLv.InfoBean> infos) {
		Comparator<SchoolCoachHegeLv.InfoBean> itemComparator = new Comparator<SchoolCoachHegeLv.InfoBean>() {
			@Override
			public int compare(SchoolCoachHegeLv.InfoBean lhs, SchoolCoachHegeLv.InfoBean rhs) {
				return lhs.getKm().compareTo(rhs.getKm());
			}
		};
		Collections.sort(infos, itemComparator);
	}

}
