/*
 * Shows a coach's students with one given state in a pull-to-refresh list whose rows scroll
 * sideways in step with a fixed header row. initData fetches page 1 and replaces the rows, and a
 * pull-up runs initFootData to fetch the next page of 20 and append it. Both requests take
 * credentials from the "coachArg" preferences and fill the shared info list that MyAdapter draws.
 * Tapping a row writes that student's details to other preferences and opens the detail screen.
 * The sp field is set only in initData, which onCreateView calls, so it must run before a row
 * click or a pull-up.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.activity.CoachMyStudentActivity;
import com.sytarex.android.dsm.ui.activity.CoachStudentDetailInfoActivity;
import com.sytarex.android.dsm.ui.mode.CoachMyStudentInfo;
import com.sytarex.android.dsm.ui.mode.CoachMyStudentInfos;
import com.sytarex.android.dsm.ui.selfview.MyHScrollView;
import com.sytarex.android.dsm.utils.DataUtils;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StudentNoAcceptFragment extends Fragment {
	private PullToRefreshListView mPullRefreshListView;
	private MyAdapter adapter;

	private ListView mListInfo;
	private View layout;
	private RelativeLayout mHead;
	/**
	 * Last page requested. A pull-down resets it to 1, and a pull-up raises it before loading. A
	 * failed load takes it back down, so after page 2 has loaded, a pull-up asks for 3 and an
	 * error returns it to 2.
	 */
	private int page = 1;

	/**
	 * Null until initData first runs.
	 */
	private SharedPreferences sp;
	private boolean isFirstLoad = true;
	/**
	 * Backing list for the adapter and the row-click lookup. A full load replaces its contents and
	 * a pull-up appends to it.
	 */
	private List<CoachMyStudentInfo> info = new ArrayList<CoachMyStudentInfo>();
	/**
	 * Sent to the server as the students_state path segment.
	 */
	private String stuState;

	/**
	 * The state also goes into the arguments, so onCreate can read it back when the fragment is
	 * rebuilt through the no-argument constructor.
	 */
	public StudentNoAcceptFragment(String state) {
		stuState = state;
		Bundle args = new Bundle();
		args.putString("state", state);
		setArguments(args);
	}

	public StudentNoAcceptFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs arguments that hold "state", as the one-argument constructor sets them.
		stuState = getArguments().getString("state");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is inflated once and kept. Later calls reuse it but still look up the
		// views, attach listeners and set a new adapter.
		if (null == layout) {
			layout = inflater.inflate(R.layout.fragment_student_no_accept,
					container, false);
		}
		mPullRefreshListView = (PullToRefreshListView) layout
				.findViewById(R.id.pull_refresh_list);
		mListInfo = mPullRefreshListView.getRefreshableView();
		// BOTH turns on pull-down and pull-up, and onRefresh tells them apart with isHeaderShown.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mHead = (RelativeLayout) layout.findViewById(R.id.head);
		mHead.setFocusable(true);
		mHead.setClickable(true);
		// The header and the list both pass touches on, so a sideways swipe on either one scrolls
		// the header. The header's scroll then moves every row through OnScrollChangedListenerImp.
		mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		mListInfo.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		setListViewItemListener();
		setOnFreshListener();
		adapter = new MyAdapter(mHead);
		mListInfo.setAdapter(adapter);
		// Each time the view is created, page 1 is reloaded.
		initData();
		return layout;
	}

	private void setListViewItemListener() {
		// listView的Item项点击事件监听器
		mListInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The detail screen gets its data through the "studetailInfo" preferences, not
				// intent extras. commit writes synchronously, so the values are stored before the
				// activity starts.
				SharedPreferences StudentDetail = getActivity()
						.getSharedPreferences("studetailInfo",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = StudentDetail.edit();
				// 列表带有下拉刷新的头部，位置需减一
				String mStuid = info.get(position - 1).getStuid();
				String sq_drive = info.get(position - 1).getSq_drive();
				edit.putString("stuid", mStuid);
				// Copies the key and dm of the logged-in coach from the preferences loaded by
				// initData.
				edit.putString("key", sp.getString("key", ""));
				edit.putString("dm", sp.getString("dm", ""));
				edit.putString("sq_drive", sq_drive);
				edit.putString("appURl",
						"https://api.example/index.php/jxgl/AppCoach/App/method");
				edit.commit();
				startActivity(new Intent(getActivity(),
						CoachStudentDetailInfoActivity.class));
			}

		});
	}

	private void setOnFreshListener() {
		// 下拉刷新、上拉加载更多的接口监听
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// A shown header means a pull-down, so the list restarts from page 1.
						// Otherwise the footer was pulled and the next page is added.
						if (refreshView.isHeaderShown()) {
							page = 1;
							initData();
						} else {
							page++;
							initFootData(page);
						}
					}

				});

	}

	/**
	 * The page parameter hides the field, so the error handler names the outer instance to roll
	 * the field back.
	 */
	private void initFootData(int page) {
		// 上拉加载更多数据，page查询页
		String mDm = sp.getString("dm", "");
		String mCoachid = sp.getString("coachid", "");
		String mKey = sp.getString("key", "");
		String url = "https://api.example/index.php/jxgl/AppCoach/App/method/mystudents"
				+ "/dm/" + mDm
				+ "/coachid/" + mCoachid
				+ "/key/" + mKey
				+ "/page/" + page
				+ "/students_state/" + stuState
				+ "/num/20";
		// The key segment is swapped for asterisks before logging. The match needs a slash after
		// the key, which the page segment always supplies.
		LogUtils.e("initFootData", url.replace("/key/" + mKey + "/", "/key/***/"));
		HTTPUtils.get(getActivity(), url, new VolleyListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(),
						"网络异常，请稍后重试！", Toast.LENGTH_SHORT)
						.show();
				mPullRefreshListView.onRefreshComplete();
				// Rolled back so the next pull-up asks for the same page again.
				StudentNoAcceptFragment.this.page--;
			}

			@Override
			public void onResponse(String response) {
				if (getActivity() == null) return;
				CoachMyStudentInfos studentInfos = GsonUtils.parseJSON(
						response, CoachMyStudentInfos.class);
				List<CoachMyStudentInfo> list = studentInfos.getInfo();
				// A null info list means there are no more rows. In that case page is not rolled
				// back.
				if (list != null) {
					// Rows are appended after the existing ones, in the order the server sends
					// them.
					info.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT)
							.show();
				}
				mPullRefreshListView.onRefreshComplete();
			}
		});
	}

	private void initData() {
		// 开始进入该界面初始化数据
		sp = getActivity().getSharedPreferences("coachArg",
				Context.MODE_PRIVATE);
		String mDm = sp.getString("dm", "");
		String mCoachid = sp.getString("coachid", "");
		String mKey = sp.getString("key", "");
		// page 默认为第一页
		String url = "https://api.example/index.php/jxgl/AppCoach/App/method/mystudents"
				+ "/dm/" + mDm
				+ "/coachid/" + mCoachid
				+ "/key/" + mKey
				+ "/page/1"
				+ "/students_state/" + stuState
				+ "/num/20";
		LogUtils.e("initData", url.replace("/key/" + mKey + "/", "/key/***/"));
		HTTPUtils.get(getActivity(), url, new VolleyListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(),
						"网络异常，请稍后重试！", Toast.LENGTH_SHORT)
						.show();
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onResponse(String response) {
				if (getActivity() == null) return;
				// 解析数据
				CoachMyStudentInfos studentInfos = GsonUtils.parseJSON(
						response, CoachMyStudentInfos.class);
				List<CoachMyStudentInfo> list = studentInfos.getInfo();
				if (list != null) {
					// Old rows are cleared only when a new list arrives, so a null list keeps what
					// was shown before.
					info.clear();
					info.addAll(list);
					adapter.notifyDataSetChanged();
				}
				if (studentInfos.stuNum != null) {
					// Passes the five counts from stuNum, in this order, to the host activity to
					// update its tabs. This needs the host to be a CoachMyStudentActivity.
					String[] mNums = { studentInfos.stuNum.k, studentInfos.stuNum.k1,
							studentInfos.stuNum.k2, studentInfos.stuNum.k3,
							studentInfos.stuNum.k4 };
					CoachMyStudentActivity activity = (CoachMyStudentActivity) getActivity();
					if (activity != null) {
						activity.notifyTabsSetChanged(mNums);
					}
				}
				// The flag is cleared just before it is tested, so every successful response ends
				// the refresh animation.
				isFirstLoad = false;
				if (!isFirstLoad) {
					mPullRefreshListView.onRefreshComplete();
				}
			}
		});

	}

	/**
	 * 嵌入HeadView和listview的HorizontalScrollView进行滑动监听
	 * 
	 */
	class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Looks up the header's scroll view on each touch event.
			HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead
					.findViewById(R.id.horizontalScrollView1);
			// Returning false after forwarding lets the touched view still handle the event
			// itself, for example clicks and vertical scrolling.
			headSrcrollView.onTouchEvent(event);
			return false;
		}
	}

	/**
	 * 数据适配器
	 * 
	 */
	private class MyAdapter extends BaseAdapter {
		/**
		 * Header whose scroll view each new row registers with.
		 */
		private RelativeLayout mHead;

		public MyAdapter(RelativeLayout head) {
			mHead = head;
		}

		@Override
		public int getCount() {
			// info is created non-null, so the count is simply its size.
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
			ViewHolder holder;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_coach_mystudent, null);
				holder = new ViewHolder();
				MyHScrollView scrollView1 = (MyHScrollView) convertView
						.findViewById(R.id.horizontalScrollView1);
				holder.xuhao = (TextView) convertView.findViewById(R.id.xuhao);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.regDate = (TextView) convertView
						.findViewById(R.id.reg_date);
				holder.sqDrive = (TextView) convertView
						.findViewById(R.id.sq_drive);
				holder.im_examState = (ImageView) convertView
						.findViewById(R.id.exam_state);
				holder.yk = (TextView) convertView.findViewById(R.id.yk);
				holder.time = (TextView) convertView.findViewById(R.id.tv_t);
				holder.s1 = (TextView) convertView.findViewById(R.id.tv_s1);
				holder.s2 = (TextView) convertView.findViewById(R.id.tv_s2);
				holder.s3 = (TextView) convertView.findViewById(R.id.tv_s3);
				// Only a newly inflated row adds a listener to the header's MyHScrollView. A
				// recycled row was registered when it was first inflated.
				MyHScrollView headSrcrollView = (MyHScrollView) mHead
						.findViewById(R.id.horizontalScrollView1);
				headSrcrollView
						.AddOnScrollChangedListener(new OnScrollChangedListenerImp(
								scrollView1));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (info != null) {
				CoachMyStudentInfo subjectOne = info.get(position);
				// Serial number counts from 1, so position 0 shows "1".
				holder.xuhao.setText(position + 1 + "");
				holder.name.setText(subjectOne.getName());
				// 注册日期
				String regDate = subjectOne.getReg_date();
				if (regDate != null) {
					// reg_date must be a numeric string, or parseLong throws. The first five
					// characters of the formatted date are then cut off.
					long reg = Long.parseLong(regDate);
					String date = DateUtils.getDateToString(reg);
					holder.regDate.setText(date.substring(5));
				}
				holder.sqDrive.setText(subjectOne.getSq_drive());
				// 考试状态图标处理
				int examState = subjectOne.getExam_state();
				// Only these codes set an icon. Any other code leaves the image the view already
				// had.
				if (examState == 200) {
					holder.im_examState.setImageResource(R.drawable.exam_200);
				} else if (examState == 210) {
					holder.im_examState.setImageResource(R.drawable.exam_210);
				} else if (examState == 212) {
					holder.im_examState.setImageResource(R.drawable.exam_212);
				} else if (examState == 220) {
					holder.im_examState.setImageResource(R.drawable.exam_220);
				} else if (examState == 230) {
					holder.im_examState.setImageResource(R.drawable.exam_230);
				} else if (examState == 240) {
					holder.im_examState.setImageResource(R.drawable.exam_240);
				}
				// 考试状态文字处理
				if ("1".equals(subjectOne.getYk())) {
					holder.yk.setText("通过");
				} else if ("-1".equals(subjectOne.getYk())) {
					holder.yk.setText("未通过");
				} else {
					holder.yk.setText("");
				}
				// T is shown with a day suffix, so "5" becomes "5天". When it is empty the field is
				// cleared.
				if (StringUtils.isNotEmpty(subjectOne.getT())) {
					holder.time.setText(subjectOne.getT() + "天");
				} else {
					holder.time.setText("");
				}
				holder.s1.setText(DataUtils.getCheckState(subjectOne
						.getCheck_state1()));
				holder.s2.setText(DataUtils.getCheckState(subjectOne
						.getCheck_state2()));
				holder.s3.setText(DataUtils.getCheckState(subjectOne
						.getCheck_state3()));
			}
			// Rows alternate colours: even positions such as 0 and 2 are light blue, odd ones
			// white.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.lightblue));
			} else {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.white));
			}
			return convertView;
		}

		/**
		 * 重写实现OnScrollChangedListener接口
		 * 
		 */
		class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
			MyHScrollView mScrollViewArg;

			public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
				mScrollViewArg = scrollViewar;
			}

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// Moves the row's scroll view to the header's new offset (l, t), so the columns
				// stay lined up.
				mScrollViewArg.smoothScrollTo(l, t);
			}
		}
	}

	/**
	 * 控件ViewHolder
	 */
	private class ViewHolder {
		TextView xuhao;
		TextView name;
		TextView regDate;
		TextView sqDrive;
		ImageView im_examState;
		TextView yk;
		TextView time;
		TextView s1;
		TextView s2;
		TextView s3;
	}

}
