/*
 * Shows the booking list for one subject in a pull-to-refresh list. The subject code km comes in
 * through the constructor and is kept in the arguments, so onCreate can read it back when the
 * fragment is recreated through the empty constructor. initData runs whenever the page becomes
 * visible to the user or the list is pulled down. It fetches that subject's records with the saved
 * key and dm, replaces info, refreshes MyAdapter and passes the four per-subject counts to the
 * host activity's tabs. isFirstLoad limits the blocking progress dialog to the first request.
 */
package com.sytarex.android.dsm.ui.fragment;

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
import com.sytarex.android.dsm.ui.activity.SchoolYuekaoInfoActivity;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.SchoolYuekaoInfo;
import com.sytarex.android.dsm.ui.mode.SchoolYuekaoInfos;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

//按科目显示约考列表
public class SchoolYuekaoInfoFragment extends Fragment {

	PullToRefreshListView mPullRefreshListView;
	View layout;
	private MyAdapter adapter;
	// 用户获取到的数据
	List<SchoolYuekaoInfo> info = new ArrayList<SchoolYuekaoInfo>();
	private String km;
	private boolean isFirstLoad = true;

	/**
	 * Storing km in the arguments bundle lets it survive recreation, when the framework builds the
	 * fragment with the no-argument constructor below.
	 */
	public SchoolYuekaoInfoFragment(String km) {
		this.km = km;
		Bundle args = new Bundle();
		args.putString("km", km);
		setArguments(args);
	}

	public SchoolYuekaoInfoFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads km back from the arguments, which covers both construction paths, as long as the
		// fragment was first created with a subject code.
		km = getArguments().getString("km");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is reused, but the adapter and refresh listener are rebuilt on each call and
		// bound to the current list view.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_school_yuekao_info,
					container, false);
		}
		// 设置适配器
		mPullRefreshListView = (PullToRefreshListView) layout
				.findViewById(R.id.pull_refresh_list);
		ListView mListView = mPullRefreshListView.getRefreshableView();
		adapter = new MyAdapter();
		setOnFreshListener();
		mListView.setAdapter(adapter);
		return layout;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Inside a ViewPager this fires each time the tab becomes the visible page, so switching
		// back to a tab reloads its data.
		if (isVisibleToUser) {
			initData();
		}
	}

	private void setOnFreshListener() {
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Only the pull-down gesture reloads; a pull from the footer does nothing.
						if (refreshView.isHeaderShown()) {
							// 下拉刷新
							initData();
						}
					}

				});
	}

	private void initData() {
		SharedPreferences sp = getActivity().getSharedPreferences("schoolArg",
				getActivity().MODE_PRIVATE);
		String mKey = sp.getString("key", "");
		String mDm = sp.getString("dm", "");
		String url = "https://school-api.example/index.php/jxgl/AppSchool/App/method/yuekao/key/"
				+ mKey + "/dm/" + mDm
				+ "/km/" + km;
		LogUtils.e("yuekao", "dm/" + mDm + "/km/" + km);
		final CustomProgressDialog mDialog = CustomProgressDialog
				.createDialog(getActivity());
		// Later loads show the pull-to-refresh indicator instead of the dialog.
		if (isFirstLoad) {
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		}
		HTTPUtils.get(getActivity(), url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				if (getActivity() == null) return;
				// 解析JSON
				SchoolYuekaoInfos yuekaoInfos = GsonUtils.parseJSON(response,
						SchoolYuekaoInfos.class);
				List<SchoolYuekaoInfo> list = yuekaoInfos.getInfo();
				if (list != null) {
					info.clear();
					info.addAll(list);
					// 刷新适配器
					adapter.notifyDataSetChanged();
				} else {
					// When the server sends no list, the old rows stay on screen and the server's
					// message is shown.
					Toast.makeText(getActivity(), yuekaoInfos.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				// 设置科目之后的考试次数
				if (yuekaoInfos.ykNum != null) {
					// The order k1 to k4 matches the four subject tabs.
					String[] mNums = { yuekaoInfos.ykNum.k1,
							yuekaoInfos.ykNum.k2, yuekaoInfos.ykNum.k3,
							yuekaoInfos.ykNum.k4 };
					SchoolYuekaoInfoActivity activity = (SchoolYuekaoInfoActivity) getActivity();
					if (activity != null) {
						activity.notifyTabsSetChanged(mNums);
					}
				}
				// After the first response the flag is false, so the check below always passes and
				// the refresh indicator is ended on every successful response.
				mDialog.cancel();
				// 取消首次加载
				isFirstLoad = false;
				// 刷新
				if (!isFirstLoad) {
					mPullRefreshListView.onRefreshComplete();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() == null) return;
				mDialog.cancel();
				// The indicator is ended on failure as well, so a failed pull-down does not leave
				// the header spinning.
				mPullRefreshListView.onRefreshComplete();
				Toast.makeText(getActivity(), "网络异常，请稍后重试！",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View inflate = getActivity().getLayoutInflater().inflate(
					R.layout.item_school_yukao_info, null);
			TextView reg_date = (TextView) inflate.findViewById(R.id.reg_date);
			TextView name = (TextView) inflate.findViewById(R.id.name);
			TextView coachName = (TextView) inflate
					.findViewById(R.id.coachName);
			ImageView im_yuekao = (ImageView) inflate
					.findViewById(R.id.yuyueState);
			if (info != null) {
				SchoolYuekaoInfo yuekaoInfo = info.get(position);
				name.setText(yuekaoInfo.getName());
				coachName.setText(yuekaoInfo.getCoach_name());
				String status = yuekaoInfo.getStatus();
				// reg_date must be a numeric string; it is parsed to a long and formatted by
				// DateUtils for display.
				String regdate = DateUtils.getDateToString(Long.parseLong(yuekaoInfo.getReg_date()));
				reg_date.setText(regdate);
				// Status 0 gets its own image, 1 and 2 share another, and any other value leaves
				// the image as the layout defines it.
				if (status.equals(0+"")) {
					im_yuekao.setImageResource(R.drawable.school_yuekao_0);
				} else if (status.equals(1+"")) {
					im_yuekao.setImageResource(R.drawable.school_yuekao_1);
				} else if (status.equals(2+"")) {
					im_yuekao.setImageResource(R.drawable.school_yuekao_1);

				}
			}
			// 偶数行设置背景色
			if (position % 2 == 0) {
				inflate.setBackgroundColor(getResources().getColor(
						R.color.lightblue));
			}
			return inflate;
		}

	}
}
