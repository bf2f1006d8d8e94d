/*
 * Shows a pull-to-refresh list of students fetched with students_state 60, twenty per page, and
 * renders each row with status icons and a check-state label. onCreateView sets up the list, the
 * refresh and click listeners and the adapter, then calls initData, which also assigns the
 * preferences used later by initFootData and the click handler. Pulling down reloads page 1 and
 * replaces the rows; pulling up requests the next page and appends it. The info list is shared by
 * the network callbacks, the adapter and the click handler.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.activity.CoachStudentDetailInfoActivity;
import com.sytarex.android.dsm.ui.mode.SchoolTrainSign;
import com.sytarex.android.dsm.ui.mode.SchoolTrainSigns;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolTrainSignInfoFragmentTwo extends Fragment{
	/**
	 * Kept after the first inflation, so a recreated view reuses the same layout object.
	 */
	private View layout;
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListInfo;
	private SharedPreferences sp;
	/**
	 * Backing rows for the adapter; replaced by a page-1 load, extended by later pages.
	 */
	List<SchoolTrainSign> info = new ArrayList<SchoolTrainSign>();
	/**
	 * Maps check_state codes to labels; filled by addStudentData.
	 */
	Map<String,String> checkStateMap = new HashMap<String, String>();
	private MyAdapter adapter;// 适配器
	/**
	 * Last page requested; set to 1 on pull down, raised on pull up, and lowered again if that
	 * request fails.
	 */
	private int page = 1;//上拉第几页
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates only on the first call; later calls reuse the stored view.
		if(layout==null){
			layout = inflater.inflate(R.layout.fragment_student_info, container,
					false);
		}
		// Runs on every view creation, but the same keys just overwrite, leaving eight entries.
		addStudentData();
		mPullRefreshListView = (PullToRefreshListView) layout.findViewById(
				R.id.pull_refresh_list);
		mListInfo = mPullRefreshListView.getRefreshableView();
		/*
		 * 设置刷新模式：
		 * Mode.BOTH -->上下都可是刷新
		 * Mode.DISABLED -->禁止刷新
		 */
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		/*
		 * 设置刷新监听
		 */
		setOnFreshListener();
		/*
		 * 设置列表项监听
		 */
		setListViewItemListener();
		adapter = new MyAdapter();
		mListInfo.setAdapter(adapter);
		// Must run before a refresh or click, since it assigns sp.
		initData();//数据展示
		return layout;
	}

	private void setListViewItemListener() {
		mListInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//将学员id发送给教练学员详情
				SharedPreferences StudentDetail = getActivity().getSharedPreferences("studetailInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = StudentDetail.edit();
				// Position 0 of the list is not a data row, so one is subtracted; position 1 maps
				// to info.get(0).
				String mStuid = info.get(position-1).getStuid();
				edit.putString("stuid", mStuid);
				// Copies the login key and dm from schoolArg so the detail screen can make its own
				// requests.
				edit.putString("key",sp.getString("key", ""));//用户登录的key
				edit.putString("dm",sp.getString("dm", ""));//dm值
				edit.putString("appURl", "https://1.school-service.example/index.php/jxgl/AppSchool/App/method");//提供URL的前半部分
				// Stored with a synchronous commit before the detail activity is started and reads
				// these values.
				edit.commit();
				startActivity(new Intent(getActivity(), CoachStudentDetailInfoActivity.class));
			}
		});
	}

	private void addStudentData() {
		//认证状态600未达标，610已达标，620学员已签字，630教练已签字，640学校已签章，650学校已上报，660运管已审核，670运管已签章
		checkStateMap.put("600", "未达标");
		checkStateMap.put("610", "已达标");
		checkStateMap.put("620", "学员已签字");
		checkStateMap.put("630", "教练已签字");
		checkStateMap.put("640", "学校已签章");
		checkStateMap.put("650", "学校已上报");
		checkStateMap.put("660", "运管已审核");
		checkStateMap.put("670", "运管已签章");
	}

	private void setOnFreshListener() {
		// 设置刷新的监听事件(上拉，下拉)
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			// Mode.BOTH sends both pull directions to this one callback; isHeaderShown tells them
			// apart.
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 判断是上拉加载，下拉刷新
				if(refreshView.isHeaderShown()){//判断下拉刷新
					page=1;
					// Reloads page 1; a successful response clears info first.
					initData();
				}else{//上拉加载更多
					page++;
					//刷新数据
					initFootData(page);
				}
			}
		});
	}
	

	/**
	 * The parameter shadows the page field, which onRefresh has already incremented.
	 */
	private void initFootData(int page) {
		String mDm = sp.getString("dm", "");
		String mKey = sp.getString("key", "");
		// Requests the given page of students with state 60, twenty per page, with dm and key from
		// the preferences set by initData.
		String url = "https://1.school-service.example/index.php/jxgl/AppSchool/App/method/students/dm/"+mDm+"/key/"+mKey+"/page/"+page+"/students_state/60/num/20";
		HTTPUtils.get(getActivity(), url, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				// Skips the work if the fragment has been detached by the time the response
				// arrives, since getActivity is then null.
				if (getActivity() == null) return;
				SchoolTrainSigns infos = GsonUtils.parseJSON(response, SchoolTrainSigns.class);//json返回来的
				//studentInfo中拿到所有数据的集合
				List<SchoolTrainSign> list = infos.getInfo();
				// A null info list is read as the end of the data: rows stay unchanged and a
				// no-more message is shown.
				if (list!=null) {
					info.addAll(list);//追加到列表数据info中
					adapter.notifyDataSetChanged();//通知适配器
				}else {
					Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
				}
				// Stops the footer spinner on both branches.
				mPullRefreshListView.onRefreshComplete();
			}
			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
				mPullRefreshListView.onRefreshComplete();
				// Reverts the increment so a later pull up retries the same page; failing at page
				// 3 sets the field back to 2.
				SchoolTrainSignInfoFragmentTwo.this.page--;
			}
		});
	}

	private void initData() {
		// Assigns sp, which initFootData and the click handler read.
		sp = getActivity().getSharedPreferences("schoolArg", Context.MODE_PRIVATE);
		String mDm = sp.getString("dm", "");
		String mKey = sp.getString("key", "");
		String url = "https://1.school-service.example/index.php/jxgl/AppSchool/App/method/students/dm/"+mDm+"/key/"+mKey+"/page/1/students_state/60/num/20";
		HTTPUtils.get(getActivity(), url, new VolleyListener() {
			
			@Override
			public void onResponse(String response) {
				if (getActivity() == null) return;
				SchoolTrainSigns infos = GsonUtils.parseJSON(response, SchoolTrainSigns.class);//json返回来的
				//studentInfo中拿到所有数据的集合
				List<SchoolTrainSign> list = infos.getInfo();
				// On a null list the existing rows are kept rather than cleared.
				if (list!=null) {
					info.clear();//清空原有数据
					info.addAll(list);
					adapter.notifyDataSetChanged();//通知
				}
				// Ends the header refresh whether or not the rows changed.
				mPullRefreshListView.onRefreshComplete();
			}
			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
				mPullRefreshListView.onRefreshComplete();
			}
		});
		
	}

	/**
	 * Binds info to rows; clicks are resolved through info directly, not through getItem or
	 * getItemId.
	 */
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
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row view and ignores convertView.
			View inflate = getActivity().getLayoutInflater().inflate(R.layout.item_school_trainsign_info, null);
			TextView reg_date = (TextView)inflate.findViewById(R.id.reg_date);
			TextView name = (TextView)inflate.findViewById(R.id.name);
			TextView xuhao = (TextView)inflate.findViewById(R.id.xuhao);
			TextView coach_name = (TextView)inflate.findViewById(R.id.coach_name);
			ImageView im_students_state = (ImageView)inflate.findViewById(R.id.students_state);
			ImageView im_exam_state = (ImageView)inflate.findViewById(R.id.im_exam_state);
			TextView check_state = (TextView)inflate.findViewById(R.id.check_state);
			//item布局中的字段：reg_date      注册时间
			//name        学员姓名
			//coach_name   教练名称 
			//students_state:     学员状态   10注册，50已安排 60已考试70已经毕业 80 中断 88 退学 90将返还
			//exam_state:200,210,212,220,230,240
			//check_state:600,610,620,630,640,650,660,670
			if (info!=null) {
				SchoolTrainSign trainSign = info.get(position);
				// One-based sequence number: position 0 shows "1".
				xuhao.setText((position+1)+"");//序号
				// reg_date is a numeric string, parsed to a long and formatted by DateUtils.
				long parseLong = Long.parseLong(trainSign.getReg_date());
				reg_date.setText(DateUtils.getDateToMonth(parseLong));//注册时间
				name.setText(trainSign.getName());//学员姓名
				coach_name.setText(trainSign.getCoach_name());//教练名称
				// Icon chosen by exact match on the state string; an unlisted code leaves the
				// image as the layout defines it.
				if (trainSign.getStudents_state().equals("10")) {//注册
					im_students_state.setImageResource(R.drawable.students_state_10);
				}else if (trainSign.getStudents_state().equals("50")) {//已安排
					im_students_state.setImageResource(R.drawable.students_state_50);
				}else if (trainSign.getStudents_state().equals("60")) {//已考试
					im_students_state.setImageResource(R.drawable.students_state_60);
				}else if (trainSign.getStudents_state().equals("70")) {//已毕业
					im_students_state.setImageResource(R.drawable.students_state_70);
				}else if (trainSign.getStudents_state().equals("74")) {
					im_students_state.setImageResource(R.drawable.students_state_74);
				}else if (trainSign.getStudents_state().equals("80")) {//中断
					im_students_state.setImageResource(R.drawable.students_state_80);
				}else if (trainSign.getStudents_state().equals("88")) {//退学
					im_students_state.setImageResource(R.drawable.students_state_88);
				}else if (trainSign.getStudents_state().equals("90")) {//返还
					im_students_state.setImageResource(R.drawable.students_state_80);
				}
					// Exam state drawables are chosen the same way, by exact code string.
					if (trainSign.getExam_state().equals("200")) {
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
				// Label lookup for the check code, e.g. "650" gives 学校已上报; an unknown code yields
				// null from the map.
				check_state.setText(checkStateMap.get(trainSign.getCheck_state()));
			}
			
			// Even positions get the light blue background, so displayed numbers 1, 3 and 5 are
			// tinted.
			if (position%2==0) {
				inflate.setBackgroundColor(getResources().getColor(R.color.lightblue));
			}
			return inflate;
		}
	}
}
