/*
 * Shows a pull-to-refresh list of students fetched 20 at a time from a remote API, filtered by the
 * students_state value held in km. A header pull reloads page 1 and replaces the rows, while a
 * footer pull appends the next page. The first-page response also passes five counts to the host
 * activity. Tapping a row saves the student id and credentials to preferences and opens the detail
 * screen. The sp field is assigned only in initData, so initData must run before footer loads or
 * row clicks read it.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.activity.CoachStudentDetailInfoActivity;
import com.sytarex.android.dsm.ui.activity.SchoolTrainSignActivity;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.SchoolTrainSign;
import com.sytarex.android.dsm.ui.mode.SchoolTrainSigns;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolTrainSignInfoFragment extends Fragment {
	private View layout;
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListInfo;
	/**
	 * Last page requested by a footer pull: reset to 1 by a header refresh, incremented before a
	 * footer load and decremented again if that load fails.
	 */
	private int page = 1;
	private MyAdapter adapter;
	/**
	 * Only loads made while this is true show the blocking progress dialog; it becomes false after
	 * the first successful page-1 response.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Rows backing the adapter: replaced by page-1 loads, extended by footer loads, and indexed by
	 * row clicks.
	 */
	List<SchoolTrainSign> info = new ArrayList<>();
	Map<String, String> checkStateMap = new HashMap<>();
	/**
	 * Assigned only in initData; initFootData and the click listener read dm and key from it.
	 */
	private SharedPreferences sp;
	private String km;
	/**
	 * Stores km in the arguments as well, so onCreate can read it back when the framework
	 * re-creates the fragment through the no-arg constructor.
	 */
	public SchoolTrainSignInfoFragment(String km) {
		this.km = km;
		Bundle args = new Bundle();
		args.putString("km", km);
		setArguments(args);
	}

	public SchoolTrainSignInfoFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must carry arguments holding "km"; if it was built without setArguments,
		// getArguments() is null and this call throws.
		km = getArguments().getString("km");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is inflated once per fragment instance and reused, but the listeners,
		// adapter and first-page load below run on every call.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_student_info, container, false);
		}
		// Repeated calls put the same keys again, which just overwrites them, so the map never
		// grows past eight entries.
		addStudentData();
		mPullRefreshListView = (PullToRefreshListView) layout.findViewById(R.id.pull_refresh_list);
		mListInfo = mPullRefreshListView.getRefreshableView();
		// Mode.BOTH enables header and footer pulls; onRefresh tells them apart with
		// isHeaderShown.
		mPullRefreshListView.setMode(Mode.BOTH);
		setOnFreshListener();
		setListViewItemListener();
		adapter = new MyAdapter();
		mListInfo.setAdapter(adapter);
		initData();
		return layout;
	}
	private void setListViewItemListener() {
		mListInfo.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SharedPreferences StudentDetail = 
						getActivity().getSharedPreferences("studetailInfo",Activity.MODE_PRIVATE);
				Editor edit = StudentDetail.edit();
				// the pull-to-refresh header occupies the first list position
				String mStuid = info.get(position-1).getStuid();
				// The student id, the copied dm and key, and the base URL are committed
				// synchronously, so they are stored before the detail activity starts and reads
				// them.
				edit.putString("stuid", mStuid);
				edit.putString("key", sp.getString("key", ""));
				edit.putString("dm", sp.getString("dm", ""));
				edit.putString("appURl", "https://api.drivingschool.example/index.php/jxgl/AppSchool/App/method");
				edit.commit();
				Intent intent = new Intent(getActivity(),CoachStudentDetailInfoActivity.class);
				startActivity(intent);
			}
		});
	}
	private void setOnFreshListener() {
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A header pull restarts at page 1 and replaces the list; a footer pull requests
				// the next page and appends it.
				if(refreshView.isHeaderShown()){
					page = 1;
					initData();
				}else{
					page++;
					initFootData(page);
				}
			}

			
		});
		
	}
	private void initFootData(int page) {
		String mDm = sp.getString("dm", "");
		String mKey = sp.getString("key", "");
		// Page number and km are spliced into the path with a fixed page size of 20, e.g. page 3
		// gives ".../page/3/students_state/<km>/num/20".
		String url = "https://api.drivingschool.example/index.php/jxgl/AppSchool/App/method/students/dm/"+mDm+"/key/"+mKey+"/page/"
				+page+"/students_state/"+km+"/num/20";
		HTTPUtils.get(getActivity(), url, new VolleyListener() {
			
			@Override
			public void onResponse(String response) {
				// The reply can arrive after the fragment is detached; getActivity() is then null,
				// so it returns before touching any views.
				if (getActivity() == null) return;
				SchoolTrainSigns parseJSON = GsonUtils.parseJSON(response, SchoolTrainSigns.class);
				List<SchoolTrainSign> list = parseJSON.getInfo();
				// A null info list is treated as the end of the data: nothing is appended and the
				// "no more" toast is shown.
				if(list!=null){
					info.addAll(list);
					adapter.notifyDataSetChanged();
				}else{
					Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
				}
				mPullRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
				mPullRefreshListView.onRefreshComplete();
				// Undoes the increment made in onRefresh, so the next footer pull asks for the
				// same page again.
				SchoolTrainSignInfoFragment.this.page--;
			}
		});
	}
	private void initData() {
		sp = getActivity().getSharedPreferences("schoolArg", Activity.MODE_PRIVATE);
		String mDm = sp.getString("dm", "");
		String mKey = sp.getString("key", "");
		// Always requests page 1, whatever the page field holds.
		String url = "https://api.drivingschool.example/index.php/jxgl/AppSchool/App/method/students/dm/"+mDm+"/key/"+mKey+"/page/1/students_state/"+km+"/num/20";
		// A dialog is created on every call but shown only on the first load; both callbacks still
		// cancel it.
		final CustomProgressDialog mDialog = CustomProgressDialog.createDialog(getActivity());
		if(isFirstLoad){
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		}
		HTTPUtils.get(getActivity(), url, new VolleyListener() {
			
			@Override
			public void onResponse(String response) {
				if (getActivity() == null) return;
				SchoolTrainSigns parseJSON = GsonUtils.parseJSON(response, SchoolTrainSigns.class);
				List<SchoolTrainSign> list = parseJSON.getInfo();
				if(list!=null){
					// Clearing before addAll makes a page-1 load replace the rows; a null list
					// leaves the current rows in place.
					info.clear();
					info.addAll(list);
					adapter.notifyDataSetChanged();
				}
				if(parseJSON.stuNum!=null){
					// Counts are passed in the order k, k1, k2, k3, k4.
					String[] mNums = new String[]{parseJSON.stuNum.k,parseJSON.stuNum.k1,parseJSON.stuNum.k2,
							parseJSON.stuNum.k3,parseJSON.stuNum.k4};
							
							// The cast requires the host to be a SchoolTrainSignActivity; any
							// other host throws ClassCastException.
							SchoolTrainSignActivity parentActivity = (SchoolTrainSignActivity) getActivity();
							if(parentActivity!=null){
								parentActivity.notifyTabsSetChanged(mNums);
							}
				}
				mDialog.cancel();
				// Later initData calls skip the dialog; onRefreshComplete ends any header pull
				// that triggered this load.
				isFirstLoad = false;
				if(!isFirstLoad){
					mPullRefreshListView.onRefreshComplete();
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
				mDialog.cancel();
				mPullRefreshListView.onRefreshComplete();
			}
		});
		
		
	}
	private void addStudentData() {
		// Maps check_state codes to the label shown in each row; an unknown code gets null from
		// the map.
		checkStateMap.put("600", "未达标");
		checkStateMap.put("610", "已达标");
		checkStateMap.put("620", "学员已签字");
		checkStateMap.put("630", "教练已签字");
		checkStateMap.put("640", "学校已签章");
		checkStateMap.put("650", "学校已上报");
		checkStateMap.put("660", "运管已审核");
		checkStateMap.put("670", "运管已签章");
	}
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return info!=null?info.size():0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = getActivity().getLayoutInflater().inflate(R.layout.item_school_trainsign_info, null);
			TextView reg_date = (TextView) v.findViewById(R.id.reg_date);
			TextView name = (TextView) v.findViewById(R.id.name);
			TextView xuhao = (TextView) v.findViewById(R.id.xuhao);
			TextView coach_name = (TextView)v.findViewById(R.id.coach_name);
			ImageView im_students_state = (ImageView)v.findViewById(R.id.students_state);
			ImageView im_exam_state = (ImageView)v.findViewById(R.id.im_exam_state);
			TextView check_state = (TextView)v.findViewById(R.id.check_state);
			if(info!=null){
				SchoolTrainSign schoolTrainSign = info.get(position);
				// Display number is 1-based: position 0 shows "1".
				xuhao.setText(position+1+"");
				// reg_date must be a numeric string, or parseLong throws NumberFormatException;
				// the number is formatted by DateUtils.getDateToMonth.
				long parseLong = Long.parseLong(schoolTrainSign.getReg_date());
				reg_date.setText(DateUtils.getDateToMonth(parseLong));
				name.setText(schoolTrainSign.getName());
				coach_name.setText(schoolTrainSign.getCoach_name());
				// Each students_state code picks a drawable, and "90" reuses the "80" drawable;
				// any other code leaves the layout's image, and a null state throws.
				if(schoolTrainSign.getStudents_state().equals("10")){
					im_students_state.setImageResource(R.drawable.students_state_10);
				}else if(schoolTrainSign.getStudents_state().equals("50")){
					im_students_state.setImageResource(R.drawable.students_state_50);
				}else if(schoolTrainSign.getStudents_state().equals("60")){
					im_students_state.setImageResource(R.drawable.students_state_60);
				}else if(schoolTrainSign.getStudents_state().equals("70")){
					im_students_state.setImageResource(R.drawable.students_state_70);
				}else if(schoolTrainSign.getStudents_state().equals("74")){
					im_students_state.setImageResource(R.drawable.students_state_74);
				}else if(schoolTrainSign.getStudents_state().equals("80")){
					im_students_state.setImageResource(R.drawable.students_state_80);
				}else if(schoolTrainSign.getStudents_state().equals("88")){
					im_students_state.setImageResource(R.drawable.students_state_88);
				}else if(schoolTrainSign.getStudents_state().equals("90")){
					im_students_state.setImageResource(R.drawable.students_state_80);
				}
				// Same lookup for exam_state; codes outside the six listed keep the layout's
				// image.
				if(schoolTrainSign.getExam_state().equals("200")){
					im_exam_state.setImageResource(R.drawable.exam_200);
				}else if(schoolTrainSign.getExam_state().equals("210")){
					im_exam_state.setImageResource(R.drawable.exam_210);
				}else if(schoolTrainSign.getExam_state().equals("212")){
					im_exam_state.setImageResource(R.drawable.exam_212);
				}else if(schoolTrainSign.getExam_state().equals("220")){
					im_exam_state.setImageResource(R.drawable.exam_220);
				}else if(schoolTrainSign.getExam_state().equals("230")){
					im_exam_state.setImageResource(R.drawable.exam_230);
				}else if(schoolTrainSign.getExam_state().equals("240")){
					im_exam_state.setImageResource(R.drawable.exam_240);
				}
				check_state.setText(checkStateMap.get(schoolTrainSign.getCheck_state()));
				
			}
			// Even positions (0, 2, 4…) get a light blue background; odd rows keep the layout's
			// background.
			if(position%2==0){
				v.setBackgroundColor(getResources().getColor(R.color.lightblue));
			}
			return v;
		}
		
	}
}
