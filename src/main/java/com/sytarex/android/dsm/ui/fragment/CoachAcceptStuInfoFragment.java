/*
 * Shows a paged list of accepted students from a remote service, with pull-down to reload the
 * first page and pull-up to append the next. Credentials are read from the coachArg shared
 * preferences and placed in the request path. Responses are parsed with Gson into
 * CoachAcceptStudents, and their entries are kept in info, which MyAdapter renders. initData
 * replaces the list and shows a progress dialog only on the first load; initFootData appends to it
 * and rolls the page counter back on a network error.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.sytarex.android.dsm.data.Constants;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.CoachAcceptStudent;
import com.sytarex.android.dsm.ui.mode.CoachAcceptStudents;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class CoachAcceptStuInfoFragment extends Fragment{
	private PullToRefreshListView mPullRefreshListView;
	private MyAdapter adapter;
	private View layout;
	/**
	 * Last page requested; reset to 1 on pull-down and increased before each pull-up request.
	 */
	private int page=1;
	/**
	 * Stays true until the first successful load finishes, and decides whether initData shows the
	 * progress dialog.
	 */
	private boolean isFirstLoad=true;
	/**
	 * Backing list for MyAdapter; initData clears and refills it, and initFootData appends to it.
	 */
	List<CoachAcceptStudent> info=new ArrayList<CoachAcceptStudent>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is kept across calls, but the listener, a new adapter and a fresh load are
		// set up every time the view is requested.
		if(layout==null){
			layout=inflater.inflate(R.layout.fragment_student_info, container,false);
		}
		mPullRefreshListView = (PullToRefreshListView) layout.findViewById(R.id.pull_refresh_list);
		ListView mListInfo = mPullRefreshListView.getRefreshableView();
		// BOTH allows pulling from the top and from the bottom, which the listener tells apart
		// with isHeaderShown.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		setOnFreshListener();
		adapter=new MyAdapter();
		mListInfo.setAdapter(adapter);
		initData();
		return layout;
	}
	private void setOnFreshListener() {
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A shown header means a pull-down that reloads page 1; otherwise it is a pull-up
				// that asks for the next page, for example 2 then 3.
				if (refreshView.isHeaderShown()) {
					// 下拉刷新重新从第一页加载
					page=1;
					initData();
				}else {
					page=page+1;
					initFootData(page);
				}

			}
		});
	}
	private void initFootData(int page) {
		//获取用户信息
		SharedPreferences sp = getActivity().getSharedPreferences("coachArg", Context.MODE_PRIVATE);
		String mDm =sp.getString("dm", "");
		String mCoachid=sp.getString("coachid", "");
		String mKey=sp.getString("key", "");
		// Same query as initData, but it uses the given page number instead of 1, with num fixed
		// at 10.
		String url = "https://service.example/index.php/jxgl/AppCoach/App/method/sljd/dm/"+mDm+"/coachid/"+mCoachid+"/key/"+mKey+"/page/"+page+"/km/1/num/10";
		HTTPUtils.get(getActivity(), url, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				// The fragment may have detached while the request was in flight; without this
				// check, the getActivity calls below would get null.
				if (getActivity() == null) return;
				CoachAcceptStudents studentInfos=GsonUtils.parseJSON(response, CoachAcceptStudents.class);
				List<CoachAcceptStudent> list=studentInfos.getInfo();
				// A null list leaves the rows unchanged, but the refresh animation still ends
				// below.
				if(list!=null){
					info.addAll(list);
					adapter.notifyDataSetChanged();
				}
				mPullRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "数据错误,请检查网络", Toast.LENGTH_SHORT).show();
				mPullRefreshListView.onRefreshComplete();
				// Undoes the increment made before the request so the next pull-up retries the
				// same page: a failed page 3 sets the counter back to 2, and the retry asks for 3
				// again.
				CoachAcceptStuInfoFragment.this.page--;
			}
		});
		
	}
	private void initData() {
		// Missing preference keys become empty strings in the request path.
		SharedPreferences sp = getActivity().getSharedPreferences("coachArg", Context.MODE_PRIVATE);
		String mDm =sp.getString("dm", "");
		String mCoachid=sp.getString("coachid", "");
		String mKey=sp.getString("key", "");
		String url = "https://service.example/index.php/jxgl/AppCoach/App/method/sljd/dm/"+mDm+"/coachid/"+mCoachid+"/key/"+mKey+"/km/1/page/1/num/10";
		// A dialog is created on every call but shown only on the first load; cancelling it later
		// when it was never shown has no visible effect.
		final CustomProgressDialog mDialog=CustomProgressDialog.createDialog(getActivity());
		if(isFirstLoad){
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		}
		HTTPUtils.get(getActivity(), url, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				if (getActivity() == null) return;
				CoachAcceptStudents studentInfos=GsonUtils.parseJSON(response, CoachAcceptStudents.class);
				List<CoachAcceptStudent> list=studentInfos.getInfo();
				if (list!=null) {
					// Clearing before adding makes a pull-down replace the list instead of growing
					// it.
					info.clear();
					info.addAll(list);
					adapter.notifyDataSetChanged();
				}else{
					// When no list comes back, the server's message is shown and the current rows
					// stay.
					Toast.makeText(getActivity(), studentInfos.getMessage(), Toast.LENGTH_SHORT).show();
				}
				mDialog.cancel();
				// The flag is cleared just before the check, so on success the refresh is always
				// ended here.
				isFirstLoad=false;
				if(!isFirstLoad){
					mPullRefreshListView.onRefreshComplete();
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "数据错误,请检查网络", Toast.LENGTH_SHORT).show();
				// On error isFirstLoad stays true, so the next initData call shows the progress
				// dialog again.
				mDialog.cancel();
				mPullRefreshListView.onRefreshComplete();
			}
		});
	}
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return info!=null?info.size():0;
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders; rows are built directly from info by
			// position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated for every position, and convertView is ignored.
			View inflate=getActivity().getLayoutInflater().inflate(R.layout.item_coach_acceptestu_info,null);
			ImageView photo=(ImageView) inflate.findViewById(R.id.photo);
			TextView name=(TextView) inflate.findViewById(R.id.name);
			TextView sex=(TextView) inflate.findViewById(R.id.sex);
			TextView id_number=(TextView) inflate.findViewById(R.id.id_number);
			TextView telephone=(TextView) inflate.findViewById(R.id.telephone);
			TextView km=(TextView) inflate.findViewById(R.id.km);
			TextView time=(TextView) inflate.findViewById(R.id.time);
			if(info!=null){
			CoachAcceptStudent acceptStudent=info.get(position);
			String result=acceptStudent.getPhoto();
			// The photo field is appended to the AppPhoto base address before the image is loaded.
			String photoUrl=Constants.URL.AppPhoto+result;
			UILUtils.displayImage(photoUrl, photo);
			name.setText(acceptStudent.getName());
				// "1" shows 男; any other value shows 女.
				if (acceptStudent.getSex().equals("1")) {
					sex.setText("男");
				}else{
					sex.setText("女");
				}
			id_number.setText(acceptStudent.getId_number());
			telephone.setText(acceptStudent.getTelephone());
			km.setText("科目一");
			String regDate2 = acceptStudent.getTime();
			// The time must be a numeric string, or parseLong throws NumberFormatException;
			// DateUtils turns the long into display text.
			long regTime = Long.parseLong(regDate2);
			String date =DateUtils.getDateToString(regTime);
			time.setText(date);
			}
			// Even positions such as 0, 2 and 4 get the light blue background, which stripes the
			// list; odd rows keep the layout's default.
			if (position%2==0) {
				inflate.setBackgroundColor(getResources().getColor(R.color.lightblue));
			}
			return inflate;
		}
		
	}
}
