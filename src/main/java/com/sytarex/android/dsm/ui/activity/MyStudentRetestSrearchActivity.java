/*
 * Lets the user pick a subject and, optionally, a coach, then lists the students the server
 * returns for that search; tapping a row opens a detail screen. The base URL, dm and key come from
 * the starting Intent, but the coach list is fetched with the key and dm saved in schoolArg. Each
 * spinner has a parallel array of ids, and the selection listeners copy the chosen id into mKm or
 * mCoachId, which initSearchData reads when building the request. Each search replaces the
 * contents of info, the list handed to the adapter, so row positions index straight into it.
 */
package com.sytarex.android.dsm.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.adapter.MyStudentRestestAdapter;
import com.sytarex.android.dsm.ui.mode.CoachMyStuDemand;
import com.sytarex.android.dsm.ui.mode.SchoolCoachName;
import com.sytarex.android.dsm.ui.mode.SchoolCoachNames;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的学员补考搜索界面
 */
public class MyStudentRetestSrearchActivity extends BaseActivity {
	
	private Context mContext;
	
	/**
	 * mKm and mCoachId hold the ids picked in the spinners; an empty string means the prompt entry
	 * or nothing is selected.
	 */
	private String mUrl,mDm,mKey,mKm,mCoachId;
	
	private Spinner mSnCoach;
	
	private ListView mListView;
	
	//科目筛选 
	private String[] spinnerKm;//科目的id值
	private String[] spinnerKmName;//科目的名称
	//教练筛选
	private String[] spinnerCoachID;
	private String[] spinnerCoachName;
	
	private MyStudentRestestAdapter adapter;
	/**
	 * Only search results fill this list, and both the adapter and the row click listener read
	 * from it.
	 */
	private List<CoachMyStuDemand.InfoBean> info =new ArrayList<CoachMyStuDemand.InfoBean>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_student_retest_srearch);
		
		mContext=this;
		
		mUrl = getIntent().getStringExtra("url");
		mDm = getIntent().getStringExtra("dm");
		mKey = getIntent().getStringExtra("key");
		//科目筛选spinner
		spinnerKmName = new String[] {"选择科目","科目一","科目二","科目三","科目四"};
		// This array runs parallel to spinnerKmName: position 0 is the prompt with id "", and
		// positions 1 to 4 map to ids "1" to "4".
		spinnerKm = new String[] {"","1","2","3","4"};
		// The coach request is sent before initView runs, and its reply uses mSnCoach, which
		// initView assigns.
		initCoachName();//教练筛选
		
		initView();
		
		setListViewItemListener();
	}
	
	/**
	 * 实例化控件
	 */
	private void initView() {
		//教练筛选
		mSnCoach = (Spinner) findViewById(R.id.spinner_coach);
		//科目筛选
		Spinner mSnKm = (Spinner) findViewById(R.id.spinner_km);
		spinnerStyle(mSnKm, spinnerKmName);
		mSnKm.setOnItemSelectedListener(new KmNameSelectedListener());
		//控件的点击事件
		findViewById(R.id.stu_search).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		
		mListView=(ListView) findViewById(R.id.lv_retest);
		
		adapter = new MyStudentRestestAdapter(this, info);
		mListView.setAdapter(adapter);
		
	}
	/**
	 * spinner控件的样式
	 * @param spinner
	 * @param string
	 */
	private void spinnerStyle(final Spinner spinner, final String[] string) {
		ArrayAdapter<String> spinnerAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,string);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
	}
	
	/**
	 * 请求教练名列表
	 */
	private void initCoachName() {
		SharedPreferences sp=getSharedPreferences("schoolArg",MODE_PRIVATE);
		// These locals shadow the fields, so the coach list uses the schoolArg values, while
		// search and detail use the Intent extras.
		String mKey=sp.getString("key", "");
		String mDm=sp.getString("dm", "");
		String coachNameUrl="https://server.example/index.php/jxgl/AppSchool/App/method/getCoachList/key/"+mKey+"/dm/"+mDm;
		LogUtils.e("initCoachName", coachNameUrl);
		HTTPUtils.get(MyStudentRetestSrearchActivity.this, coachNameUrl, new VolleyListener() {
			
			@Override
			public void onResponse(String response) {
				SchoolCoachNames coachNames = GsonUtils.parseJSON(response, SchoolCoachNames.class);
				List<SchoolCoachName> list=coachNames.getInfo();
				if (list!=null){
					// Both arrays get one slot more than the list for the prompt. For example, two
					// coaches give length 3, and position 2 maps to the second coach's id.
					spinnerCoachName=new String[list.size() + 1];
					spinnerCoachID=new String[list.size() + 1];
					for (int i = 0; i < list.size() + 1; i++) {
						if (i==0){
							spinnerCoachName[i]="选择教练名";
							spinnerCoachID[i]="";
						}else{
							SchoolCoachName schoolCoachName = list.get(i - 1);
							spinnerCoachName[i]=schoolCoachName.getCoach_name();
							spinnerCoachID[i]=schoolCoachName.getCoachid();
						}
					}
					spinnerStyle(mSnCoach, spinnerCoachName);
					// The coach listener is attached only after the names arrive. Until then, or
					// if the reply has no list, mCoachId stays null and searches are sent without
					// a coach.
					mSnCoach.setOnItemSelectedListener(new CoachNameSelectedListener());
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(MyStudentRetestSrearchActivity.this, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.stu_search:
				initSearchData();
				break;
			case R.id.iv_back:
				finish();
				break;
			
			default:
				break;
		}
	}
	
	/**
	 * 对界面的listView添加监听
	 */
	private void setListViewItemListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SharedPreferences StudentDetail=getSharedPreferences("studetailInfo", MODE_PRIVATE);
				SharedPreferences.Editor edit=StudentDetail.edit();
				// Only stuid comes from the tapped row. Key, dm and base URL are the Intent
				// values, saved together for CoachStudentDetailInfoActivity.
				String mStuid=info.get(position).getStuid();
				edit.putString("stuid", mStuid);
				edit.putString("key", mKey);
				edit.putString("dm", mDm);
				edit.putString("appURl",mUrl);
				edit.commit();
				startActivity(new Intent(mContext, CoachStudentDetailInfoActivity.class));
				
			}
		});
	}
	
	/**
	 * 向服务器发出搜索请求
	 */
	private void initSearchData() {
		// A subject is required before any request, since the prompt entry maps to "".
		if(mKm.equals("")){
			Toast.makeText(this, "请选择科目", Toast.LENGTH_SHORT).show();
		}else {
			String url = "";
			if(mCoachId == null || mCoachId.equals("")){
				// With no coach chosen, subject "2" gives the base URL followed by
				// /retest/dm/<dm>/key/<key>/km/2. String.valueOf turns a missing url extra into
				// the text "null".
				url = new StringBuilder(String.valueOf(mUrl)).append("/retest/")
						.append("dm/").append(mDm)
						.append("/key/").append(mKey)
						.append("/km/").append(mKm)
						.toString();
			}else{
				url = new StringBuilder(String.valueOf(mUrl)).append("/retest/")
						.append("dm/").append(mDm)
						.append("/coachid/").append(mCoachId)
						.append("/key/").append(mKey)
						.append("/km/").append(mKm)
						.toString();
			}
			LogUtils.e("initData", url);
			final ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.show();
			HTTPUtils.get(MyStudentRetestSrearchActivity.this, url, new VolleyListener() {
				
				@Override
				public void onResponse(String response) {
					CoachMyStuDemand stuDemand = GsonUtils.parseJSON(response, CoachMyStuDemand.class);
					List<CoachMyStuDemand.InfoBean> list = stuDemand.getInfo();
					// A reply without a list keeps the previous results on screen and shows the
					// server's message.
					if(list!=null){
						info.clear();
						info.addAll(list);
						adapter.notifyDataSetChanged();
					}else {
						Toast.makeText(mContext, stuDemand.getMessage(), Toast.LENGTH_SHORT).show();
					}
					// The progress dialog is dismissed in both callbacks, so it closes on success
					// and on error alike.
					progressDialog.dismiss();
				}
				
				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(mContext, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
			});
		}
	}
	

	/**
	 * 科目名称下拉列表监听
	 */
	private class KmNameSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes spinnerKm, so the two subject arrays must keep the same length
			// and order.
			mKm = spinnerKm[position];
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			mKm = "";
		}
	}
	
	/**
	 * 教练名称下拉列表监听
	 */
	private class CoachNameSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes spinnerCoachID, which initCoachName built in step with the
			// names shown.
			mCoachId = spinnerCoachID[position];
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			mCoachId = "";
		}
	}
	
}
