/*
 * Shows one exam subject's students for a coach in a checkable list and submits the checked
 * students for exam booking. The subject comes from the arguments. onCreateView fills the status
 * label maps, sets up the adapter, then loads rows from the bookExam endpoint using dm, coachid
 * and key from the "coachArg" preferences. A row's list position indexes both info and
 * isCheckedMap, and initData resets that map to all false after every load. Row checkboxes and the
 * select-all box write the map, and the confirm button reads it to build the JSON sent to subExam.
 * A load also passes four counts to the host activity's tabs.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.activity.CoachYuYueManagerActivity;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.CoachYuyueEnsure;
import com.sytarex.android.dsm.ui.mode.CoachYuyueManagerInfo;
import com.sytarex.android.dsm.ui.mode.CoachYuyueManagerInfos;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//教练预约管理界面的fragment，根据科目获取数据；
public class CoachYuYueManagerInfoFragment extends Fragment {
	private View layout;
	/**
	 * mDm, mCoachid and mKey are set only by initData, and submission reuses them, so submitting
	 * relies on a load having started first.
	 */
	private String mDm;
	private String mCoachid;
	private String mKey;
	/**
	 * Holds the rows in server order; the adapter and the submit handler both index it by list
	 * position.
	 */
	List<CoachYuyueManagerInfo> info = new ArrayList<CoachYuyueManagerInfo>();
	Map<String, String> examStateMap = new HashMap<String, String>();
	Map<String, String> checkStateMap = new HashMap<String, String>();
	/**
	 * Maps a row position to its checked flag. initData rebuilds it with one false entry for each
	 * row.
	 */
	private Map<Integer, Boolean> isCheckedMap;
	/**
	 * Holds the positions of the checked rows, collected again on each submit.
	 */
	private List<Integer> num;
	private Button mEnsure;
	private CheckBox mSelectAll;
	private String km;
	private MyAdapter adapter;
	/**
	 * Stores the subject both in the field and in the arguments bundle, so onCreate can restore it
	 * when the framework recreates the fragment through the no-arg constructor.
	 */
	public CoachYuYueManagerInfoFragment(String km) {
		this.km=km;
		Bundle args = new Bundle();
		args.putString("km", km);
		setArguments(args);
	}

	public CoachYuYueManagerInfoFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads km from the arguments bundle, which the framework keeps when it recreates the
		// fragment; an instance made with the no-arg constructor gets its bundle only if
		// setArguments is called.
		km = getArguments().getString("km");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so a later onCreateView reuses the same tree; addData puts
		// the same keys again, which leaves both maps unchanged.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_coach_yu_yue_manager_info, container, false);
		} 
		addData();
		// 初始化组件
		ListView mListInfo = (ListView) layout.findViewById(R.id.lv_coachyuyue);
		mEnsure = (Button) layout.findViewById(R.id.yuyue_ensure);
		mSelectAll = (CheckBox) layout.findViewById(R.id.checkBox_all);
		
		// 设置组件的适配器
		adapter = new MyAdapter();
		mListInfo.setAdapter(adapter);
		
		// Creating these here drops any selection from an earlier view; they exist before
		// initData's response or any listener uses them.
		isCheckedMap = new HashMap<Integer, Boolean>();
		num = new ArrayList<Integer>();
		//初始化数据
		initData();
		//确认提交的点击事件
		ensrue();
		//listview列表中全选的监听
		setSelectAll();

		
		return layout;
	}

	private void ensrue() {
		// 设置点击事件
		mEnsure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				num.clear();
				// Relies on the keys being exactly 0 to size-1, as initData writes them; each flag
				// is unboxed from the map.
				for (int i = 0; i < isCheckedMap.size(); i++) {
					LogUtils.e("map", isCheckedMap.size() + "");
					if (isCheckedMap.get(i)) {
						num.add(i);
						LogUtils.e("num", num.size() + "");
					}
				}
				// 拼接Json数据
				JSONArray jsonArray = new JSONArray();

				// For example, if rows 0 and 2 are checked, num is [0, 2] and the array gets two
				// objects, each holding dm, that row's id_number and km.
				for (int i = 0; i < num.size(); i++) {
					JSONObject jsonObject = new JSONObject();
					CoachYuyueManagerInfo managerInfo = info.get(num.get(i));
					String id_number = managerInfo.getId_number();
					try {
						jsonObject.put("dm", mDm);
						jsonObject.put("id_number", id_number);
						jsonObject.put("km", km);
						jsonArray.put(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// The array's JSON text is placed straight into the URL path.
				String url = "https://api.coach-service.example/index.php/jxgl/AppCoach/App/method/subExam/key/"
						+ mKey + "/data/" + jsonArray + "/coachid/"
						+ mCoachid;
				LogUtils.e("JsonArray", ""+jsonArray);
				// 设置进度条
				final CustomProgressDialog mDialog = CustomProgressDialog
						.createDialog(getActivity());
				mDialog.setCanceledOnTouchOutside(false);
				mDialog.show();

				HTTPUtils.get(getActivity(), url, new VolleyListener() {

					@Override
					public void onResponse(String response) {

						LogUtils.e("Json", response);
						CoachYuyueEnsure yuyueEnsure = GsonUtils.parseJSON(
								response, CoachYuyueEnsure.class);
						// ret 1 means success and triggers a reload, 2 means failure, and -2 means
						// no student was selected; any other value only clears the selection
						// below.
						if (yuyueEnsure.ret==1) {
							Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_LONG)
									.show();
							//当提交成功以后移除掉以前的数据，加入最新的数据
							int len = jsonArray.length();
							for (int i = 0; i < len; i++) {
								try {
									JSONObject obj = jsonArray.getJSONObject(i);
									obj.remove("dm");
									obj.remove("id_number");
									obj.remove("km");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							initData();
						}else if (yuyueEnsure.ret==2) {
							Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_LONG)
							.show();
						}else if (yuyueEnsure.ret==-2) {
							Toast.makeText(getActivity(), "请选择学员!", Toast.LENGTH_LONG)
							.show();
						}
						//取消掉所有的选中状态
						Set<Integer> set = isCheckedMap.keySet();
						Iterator<Integer> iterator = set.iterator();
						while (iterator.hasNext()) {
							Integer key = iterator.next();
							isCheckedMap.put(key, false);
						}
						
						mDialog.cancel();
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(getActivity(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
						mDialog.cancel();
					}
				});
				//设置每次提交后的等待时间，防止用户重复提交
				mEnsure.setEnabled(false);
				mEnsure.postDelayed(new Runnable() {
					int i = 3;
					public void run() {
						mEnsure.setText(""+i);
						i--;
						if (i == 0) {
							mEnsure.setEnabled(true);
							mEnsure.setText("确认提交");
							//重置选中状态
							adapter.notifyDataSetChanged();
						}else {
							mEnsure.postDelayed(this, 1000);
						}
					};
					
				}, 1000);
				
			}

		});
	}

	/**
	 * listview列表中全选的监听
	 */
	private void setSelectAll() {
		// Only flips keys that already exist, so before the first load fills the map it changes
		// nothing. Putting a value on an existing key does not change the map's structure, so
		// writing while iterating over keySet is allowed.
		mSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Set<Integer> set = isCheckedMap.keySet();
				Iterator<Integer> iterator = set.iterator();
				if (isChecked) {
					while (iterator.hasNext()) {
						Integer key = iterator.next();
						isCheckedMap.put(key, true);
					}
				}else {
					while (iterator.hasNext()) {
						Integer key = iterator.next();
						isCheckedMap.put(key, false);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Runs on view creation and after a successful submit. Each run rereads the credentials and
	 * shows a progress dialog that a touch outside it cannot close.
	 */
	private void initData() {
		SharedPreferences sp = getActivity().getSharedPreferences("coachArg",
		Context.MODE_PRIVATE);
		mDm = sp.getString("dm", "");
		mCoachid = sp.getString("coachid", "");
		mKey = sp.getString("key", "");
		String url = "https://api.coach-service.example/index.php/jxgl/AppCoach/App/method/bookExam/dm/"+mDm+"/coachid/"+mCoachid+"/key/"+mKey+"/km/"+km;
		// 日志中隐藏key
		LogUtils.e("CoachYuYueManagerInfoFragment", url.replace("/key/" + mKey + "/", "/key/***/"));
		final CustomProgressDialog mDialog = CustomProgressDialog
				.createDialog(getActivity());
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();

		HTTPUtils.get(getActivity(), url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				CoachYuyueManagerInfos managerInfos = GsonUtils.parseJSON(response,
						CoachYuyueManagerInfos.class);
				List<CoachYuyueManagerInfo> list = managerInfos.getInfo();
				// A null list leaves the previous rows and flags in place.
				if (list!=null) {
					info.clear();
					info.addAll(list);
					//初始化数据。默认都没有被选中的状态
					isCheckedMap.clear();
					for (int i = 0; i < info.size(); i++) {
						isCheckedMap.put(i, false);
					}
				}
				
				if (managerInfos.ykNum!=null) {
					// Passed to the activity in k1 to k4 order. The cast assumes the host is
					// CoachYuYueManagerActivity.
					String[] mNums = {managerInfos.ykNum.k1,managerInfos.ykNum.k2,managerInfos.ykNum.k3,managerInfos.ykNum.k4};
					CoachYuYueManagerActivity activity = (CoachYuYueManagerActivity)getActivity();
					if (activity!=null) {
						activity.notifyTabsSetChanged(mNums);
					}
				}
				
				
				
				adapter.notifyDataSetChanged();
				mDialog.cancel();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				mDialog.cancel();
				Toast.makeText(getActivity(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}
	/**
	 * 添加数据
	 * 添加返回的状态码对应的中文属性
	 */
	private void addData() {
		// 添加预约状态的map
		examStateMap.put("200", "未预约");
		// A code missing from these maps makes get return null, so that row's state cell stays
		// empty.
		examStateMap.put("210", "预约中");
		examStateMap.put("212", "初考准考中");
		examStateMap.put("220", "补考未预约");
		examStateMap.put("230", "补考预约中");
		examStateMap.put("240", "补考准考中");
		// 添加达标状态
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
			// info is created with the field, so the count is simply the number of loaded rows.
			return info==null?0:info.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView, so each row gets a fresh
			// checkbox and listener.
			View inflate = getActivity().getLayoutInflater().inflate(R.layout.item_coach_yuyuemager_info, null);
			TextView name = (TextView) inflate.findViewById(R.id.name);
			TextView car = (TextView) inflate.findViewById(R.id.car);
			TextView Reg_date = (TextView) inflate.findViewById(R.id.Reg_date);
			TextView exam_state = (TextView) inflate.findViewById(R.id.exam_state);
			TextView check_state = (TextView) inflate.findViewById(R.id.check_state);
			CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.checkBox);
			if (info!=null) {
				CoachYuyueManagerInfo managerInfo = info.get(position);
				// reg_date is parsed as a long for DateUtils, and substring(5) drops the first
				// five characters of the formatted date.
				Reg_date.setText(DateUtils.getDateToString(Long.parseLong(managerInfo.getReg_date())).substring(5));
				name.setText(managerInfo.getName());
				car.setText(managerInfo.getSq_drive());
				exam_state.setText(examStateMap.get(managerInfo.getExam_state()));
				check_state.setText(checkStateMap.get(managerInfo.getCheck_state()));
				// The saved state is applied before the listener is attached, so restoring it does
				// not write back into the map.
				checkBox.setChecked(isCheckedMap.get(position));
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Writes to the position captured when the row was built; other rows show
						// the change only on their next redraw.
						if(isChecked){
							isCheckedMap.put(position, true);
							LogUtils.e("map", ""+isCheckedMap);
						}else{
							isCheckedMap.put(position, false);
							LogUtils.e("map", ""+isCheckedMap);
						}
						
					}
				});
			}
			if (position%2==0) {
				inflate.getResources().getColor(R.color.lightblue);
			}
			
			return inflate;
		}
		
		
	}
}
