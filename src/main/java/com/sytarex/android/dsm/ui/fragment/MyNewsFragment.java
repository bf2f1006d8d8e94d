/*
 * Shows a pull-to-refresh list of messages for a coach or a student, loaded page by page over
 * HTTP. The constructor stores key, pushName and readType in the arguments Bundle, and onCreate
 * reads them back. initValue then splits pushName into dm, id and type and picks the list URL and
 * the action URL from the type. The first view creation loads page 1, a pull-down reloads it and a
 * pull-up appends the next page, all into the shared info list that MyAdapter draws. Tapping a row
 * marks it read on screen and on the server, then opens a detail screen; the context menu deletes
 * a message on the server and then from the list.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.activity.CoachmynewsInfoActivity;
import com.sytarex.android.dsm.ui.mode.MyMessage;
import com.sytarex.android.dsm.ui.mode.MyMessages;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息列表
 */
public class MyNewsFragment extends Fragment {

	/**
	 * Cached root view; onCreateView builds and loads it only once, so later calls reuse it
	 * without sending the first request again.
	 */
	private View layout;
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListMyNews;
	private MyAdapter myAdapter;

	/**
	 * The one list read by the adapter, the click handler and the delete handler; responses clear
	 * or append into it in place, so the adapter always sees the same object.
	 */
	private List<MyMessage> info = new ArrayList<MyMessage>();

	private String mKey;
	private String pushName;
	private String mReadType;

	/**
	 * List URL base, which ends in an id path segment that mTypeId fills; mSeeUrl is the base for
	 * the seemessage and deletemessage actions. Both stay null unless mType is "0" or "1".
	 */
	private String mUrl;
	private String mSeeUrl;
	private String mTypeId;
	private String mType;
	private String mDm;

	private TextView mNoMesg_tv;// 没有短信

	/**
	 * Current page number; the initial load and each pull-down set it to 1, and each pull-up
	 * raises it before building its request.
	 */
	private int page;
	/**
	 * Menu item id added in onCreateContextMenu and matched in onContextItemSelected.
	 */
	private static final int DELETE = 1;// 删除短信id

	public MyNewsFragment(String key, String pushName, String readType) {
		this.mKey = key;
		this.pushName = pushName;
		this.mReadType = readType;
		Bundle args = new Bundle();
		args.putString("key", key);
		args.putString("pushName", pushName);
		args.putString("readType", readType);
		setArguments(args);
	}

	/**
	 * The system uses this no-argument form when it recreates the fragment; the fields then come
	 * back from the arguments in onCreate.
	 */
	public MyNewsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs arguments to have been set, as the keyed constructor does.
		mKey = getArguments().getString("key");
		pushName = getArguments().getString("pushName");
		mReadType = getArguments().getString("readType");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_my_news, container,
					false);

			// Order matters: initValue must build mUrl, mTypeId and mDm before initHttpData uses
			// them, and initView must create myAdapter and mNoMesg_tv before any response can
			// touch them.
			initView();
			initValue();
			initHttpData();
			initEven();
		}
		return layout;
	}

	private void initView() {
		this.mNoMesg_tv = (TextView) layout.findViewById(R.id.tv_nomessages);
		this.mPullRefreshListView = (PullToRefreshListView) layout
				.findViewById(R.id.lv_mynews);// 信息列表视图
		this.mListMyNews = this.mPullRefreshListView.getRefreshableView();// 取得ListView实例
		// BOTH enables the pull-down header and the pull-up footer; onRefresh tells them apart
		// with isHeaderShown.
		this.mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);// 刷新模式
		this.myAdapter = new MyAdapter();
		this.mListMyNews.setAdapter(myAdapter);// 适配器
	}

	private void initValue() {
		if (this.pushName != null) {
			// Splits on a literal pipe, escaped because split takes a regex; for example "A|7|1"
			// gives dm "A", id "7" and type "1". Fewer than three parts throws an index error.
			String[] split = this.pushName.split("\\|");
			this.mDm = split[0];// dm
			this.mTypeId = split[1];// id
			this.mType = split[2];// type
			if ("0".equals(this.mType)) {// 教练
				this.mUrl = "https://api.example/index.php/jxgl/AppCoach/App/method/mymessage/coachid/";
				this.mSeeUrl = "https://api.example/index.php/jxgl/AppCoach/App/method";
			} else if ("1".equals(this.mType)) {// 学员
				this.mUrl = "https://api.example/index.php/jxgl/AppStu/App/method/mymessage/stuid/";
				this.mSeeUrl = "https://api.example/index.php/jxgl/AppStu/App/method";
			}
		}
	}

	private void initEven() {

		this.mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (refreshView.isHeaderShown()) {// 判断是否是下拉刷新
							page = 1;

							// Pull-down asks for 20 items with no page segment, and the response
							// replaces the whole list.
							String mNewsUrl = mUrl + mTypeId + "/type/"
									+ mReadType + "/dm/" + mDm + "/key/" + mKey
									+ "/num/" + 20;
							// The key is logged as *** so it does not reach the log.
							LogUtils.e("--------NEWS--下拉刷新--------", mUrl
									+ mTypeId + "/type/" + mReadType + "/dm/"
									+ mDm + "/key/***/num/" + 20);
							HTTPUtils.get(getActivity(), mNewsUrl,
									new VolleyListener() {

										@Override
										public void onResponse(String response) {
											// The fragment may have been detached before the reply
											// arrived; with no activity, the UI is left alone.
											if (getActivity() == null) return;
											MyMessages parseJSON = GsonUtils
													.parseJSON(response,
															MyMessages.class);
											// A ret of 1 means success; any other ret keeps the
											// old list, but the refresh is still ended below.
											if (parseJSON.getRet() == 1) {
												List<MyMessage> info = parseJSON
														.getInfo();
												MyNewsFragment.this.info
														.clear();
												MyNewsFragment.this.info
														.addAll(info);
												myAdapter
														.notifyDataSetChanged();
											}
											// Ends the list's refreshing state; every branch,
											// including errors, does this.
											mPullRefreshListView
													.onRefreshComplete();
										}

										@Override
										public void onErrorResponse(
												VolleyError error) {
											if (getActivity() == null) return;
											mPullRefreshListView
													.onRefreshComplete();
										}
									});
						} else {
							// 上拉加载
							if ((info == null || info.size() == 0)) {
								// With nothing loaded there is no next page to ask for, so the
								// refresh ends at once and page is left unchanged.
								mPullRefreshListView.onRefreshComplete();
								return;
							}

							// Example: after the first load page is 1, so the first pull-up asks
							// for page 2 and the next for page 3.
							page++;
							String mNewsUrl = mUrl + mTypeId + "/type/"
									+ mReadType + "/dm/" + mDm + "/key/" + mKey
									+ "/page/" + page + "/num/" + 20;
							HTTPUtils.get(getActivity(), mNewsUrl,
									new VolleyListener() {

										@Override
										public void onResponse(String response) {
											if (getActivity() == null) return;
											MyMessages parseJSON = GsonUtils
													.parseJSON(response,
															MyMessages.class);
											// A ret other than 1 is taken as the end of the data
											// and shown as a no-more toast.
											if (parseJSON.getRet() == 1) {
												List<MyMessage> info = parseJSON
														.getInfo();
												MyNewsFragment.this.info
														.addAll(info);
												myAdapter
														.notifyDataSetChanged();
											} else {
												Toast.makeText(getActivity(),
														"没有更多了",
														Toast.LENGTH_SHORT)
														.show();
											}
											mPullRefreshListView
													.onRefreshComplete();
										}

										@Override
										public void onErrorResponse(
												VolleyError error) {
											if (getActivity() == null) return;
											mPullRefreshListView
													.onRefreshComplete();
										}
									});
						}
					}
				});

		// 设置点击事件
		this.mListMyNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				// The pull-to-refresh header takes position 0, so a tap on the first message gives
				// position 1, which maps to info index 0.
				MyMessage mm = info.get(position - 1);// 减一是因为有头部信息
				String mId = mm.getId();
				// The row is recoloured at once, before the server is told; the item in info keeps
				// its old reply_time.
				view.setBackgroundColor(getResources().getColor(R.color.white));// 已读的item背景色变化
				TextView tv_reply_time = (TextView) view
						.findViewById(R.id.tv_reply_time);// 找到未读文本
				tv_reply_time.setText("已读");
				tv_reply_time
						.setTextColor(getResources().getColor(R.color.gray));
				String messageUrl = mSeeUrl + "/seemessage/key/" + mKey + "/id/"
						+ mId;
				LogUtils.e("--------seemessage--------", mSeeUrl
						+ "/seemessage/key/***/id/" + mId);
				// The reply is only logged and errors are ignored; the detail screen opens either
				// way.
				HTTPUtils.get(getActivity(), messageUrl, new VolleyListener() {

					@Override
					public void onResponse(String response) {
						if (getActivity() == null) return;
						LogUtils.e("seemessage", response);

					}

					@Override
					public void onErrorResponse(VolleyError error) {
					if (getActivity() == null) return;

					}
				});
				// 进入短信详情页面
				Intent intent = new Intent(getActivity(),
						CoachmynewsInfoActivity.class);
				intent.putExtra("mynews_title", mm.getTitle());
				intent.putExtra("mynews_content", mm.getContent());
				intent.putExtra("mynews_sendtime", mm.getSend_time());
				startActivity(intent);
			}
		});

		this.mListMyNews
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						// A single delete entry; its id is what onContextItemSelected switches on.
						menu.add(0, DELETE, 0, "删除消息");

					}
				});

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// 两页都会收到菜单项，只由正在显示的一页处理
		if (!getUserVisibleHint()) {
			// Returning false lets the event go on to the fragment that is visible.
			return false;
		}
		switch (item.getItemId()) {
		case DELETE:
			// Same header offset as in onItemClick; the index is final so the callback can remove
			// that row later.
			final int position = menuInfo.position - 1;
			MyMessage mm = info.get(position);
			String id = mm.getId();
			String deleteUrl = mSeeUrl + "/deletemessage/key/" + mKey + "/id/"
					+ id;
			HTTPUtils.get(getActivity(), deleteUrl, new VolleyListener() {

				@Override
				public void onResponse(String response) {
					if (getActivity() == null) return;
					Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT)
							.show();
					// The body is not parsed, so any successful HTTP reply removes the row at the
					// saved index.
					info.remove(position);
					myAdapter.notifyDataSetChanged();
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					if (getActivity() == null) return;
					Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT)
							.show();
				}
			});

			// Returning true consumes the menu event.
			return true;

		}
		// Other item ids go to the default handling.
		return super.onContextItemSelected(item);
	}

	/**
	 * First load: page 1 with 20 items, replacing the list; a failed ret or a network error shows
	 * the empty-state label instead.
	 */
	private void initHttpData() {
		page = 1;
		String url = mUrl + mTypeId + "/type/" + mReadType + "/dm/" + mDm
				+ "/key/" + mKey + "/page/" + page + "/num/" + 20;
		LogUtils.e("--------NEWS--加载页面--------", mUrl + mTypeId + "/type/"
				+ mReadType + "/dm/" + mDm + "/key/***/page/" + page + "/num/"
				+ 20);
		HTTPUtils.get(getActivity(), url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				if (getActivity() == null) return;
				MyMessages parseJSON = GsonUtils.parseJSON(response,
						MyMessages.class);
				if (parseJSON.getRet() == 1) {
					List<MyMessage> info = parseJSON.getInfo();
					MyNewsFragment.this.info.clear();
					MyNewsFragment.this.info.addAll(info);
					myAdapter.notifyDataSetChanged();
				} else {
					// A ret other than 1 leaves the list empty and shows the no-messages label.
					mNoMesg_tv.setVisibility(View.VISIBLE);

				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() == null) return;
				mNoMesg_tv.setVisibility(View.VISIBLE);
				// On a network error the same label is shown with a network-error text.
				mNoMesg_tv.setText("网络异常");

			}
		});

	}

	/**
	 * Draws info directly; the fragment's handlers index info themselves rather than calling
	 * getItem or getItemId.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return info.size();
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
			// A fresh row is inflated on every call and convertView is never reused, so a white
			// background set on a read row cannot leak onto an unread one.
			convertView = getActivity().getLayoutInflater().inflate(
					R.layout.item_coach_mynews_info, null);

			TextView mTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			TextView mContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			TextView mTypeName = (TextView) convertView
					.findViewById(R.id.tv_type_name);
			TextView mSendTime = (TextView) convertView
					.findViewById(R.id.tv_send_time);
			TextView mReplyTime = (TextView) convertView
					.findViewById(R.id.tv_reply_time);

			MyMessage mm = info.get(position);

			mTitle.setText(mm.title);
			mContent.setText(mm.content);
			// Type codes 1 to 4 each map to a fixed label; any other code shows an empty label.
			if (mm.type_name.equals("1")) {
				mTypeName.setText("约考通知");
			} else if (mm.type_name.equals("2")) {
				mTypeName.setText("驾照考试受理成功通知");
			} else if (mm.type_name.equals("3")) {
				mTypeName.setText("公告通知");
			} else if (mm.type_name.equals("4")) {
				mTypeName.setText("运管审核通知");
			} else {
				mTypeName.setText("");
			}
			// A row is unread when reply_time is "0", empty or null; any other value marks it
			// read, with gray text and a white background.
			if ("0".equals(mm.reply_time)||StringUtils.isEmptyOrNull(mm.reply_time)) {
				mReplyTime.setText("未读");
				mReplyTime
						.setTextColor(getResources().getColor(R.color.green));
			} else {
				mReplyTime.setText("已读");
				mReplyTime
						.setTextColor(getResources().getColor(R.color.gray));
				convertView.setBackgroundColor(getResources().getColor(R.color.white));
			}
			// An empty or zero send_time shows nothing; any other value must be numeric, since it
			// is parsed as a long for DateUtils to format.
			if (StringUtils.isEmptyOrZero(mm.send_time)) {
				mSendTime.setText("");
			} else {
				mSendTime.setText(DateUtils.getDateToStringlong(Long
						.parseLong(mm.send_time)));
			}
			return convertView;

		}

	}

}
