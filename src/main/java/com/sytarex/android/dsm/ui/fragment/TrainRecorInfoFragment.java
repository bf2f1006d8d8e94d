/*
 * Shows a paged list of coach training records fetched over HTTP, with pull-to-refresh enabled at
 * both ends of the list. Pulling down requests page 1 again and replaces the list; pulling up
 * moves to the next page and appends its rows. Each request is built from the "coachArg" shared
 * preferences plus the km argument. A page-1 response also passes three counts to the hosting
 * CoachTrainRecordActivity so it can update its tabs. Rows that have photos open a full-screen
 * popup whose grid shows each photo with its time, parsed from the row's comma-separated photo
 * string.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.sytarex.android.dsm.ui.activity.CoachTrainRecordActivity;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.CoachTrainRecord;
import com.sytarex.android.dsm.ui.mode.CoachTrainRecords;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.UILUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：教练训练查询详情
 */
public class TrainRecorInfoFragment extends Fragment {

	private ListView mListInfo;
	private View layout;

	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Last page requested: a header refresh resets it to 1, and a footer refresh increments it
	 * before requesting, so the first pull-up after loading asks for page 2.
	 */
	private int page = 1;// 页码
	/**
	 * Stays true until the first successful page-1 response, so the progress dialog appears only
	 * on the initial load; an error response leaves it true, so the dialog shows again on the next
	 * header refresh.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Backing list for MyAdapter: a page-1 response replaces its contents and later pages are
	 * appended to it.
	 */
	private List<CoachTrainRecord> info = new ArrayList<CoachTrainRecord>();
	private MyAdapter adapter;
	private String mKey;
	private GridView mPhotoGridView;
	/**
	 * Parallel to mPhotoTime, so index i pairs a photo path with its time; both arrays are rebuilt
	 * on every click of a row's check view.
	 */
	private String[] mPhotoes;
	private String[] mPhotoTime;
	private PhotoAdapter photoAdapter;
	private String mKm;

	/**
	 * Stores km in the arguments bundle so onCreate can restore it when the system recreates the
	 * fragment through the no-argument constructor.
	 */
	public TrainRecorInfoFragment(String km) {
		this.mKm = km;
		Bundle args = new Bundle();
		args.putString("km", km);
		setArguments(args);
	}

	public TrainRecorInfoFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires an arguments bundle; reading km here keeps mKm set even after the fragment is
		// recreated.
		mKm = getArguments().getString("km");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated layout is kept across view recreation, but the lookups, the listener and
		// the page-1 request below run on every call.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_train_recor_info,
					container, false);
		}

		mPullRefreshListView = (PullToRefreshListView) layout
				.findViewById(R.id.pull_refresh_list);
		mListInfo = mPullRefreshListView.getRefreshableView();
		// BOTH allows pulling from header and footer; onRefresh tells them apart with
		// isHeaderShown.
		mPullRefreshListView.setMode(Mode.BOTH);
		initData();
		setOnFreshListener();
		// initData only issues the request, and its response callbacks call notifyDataSetChanged
		// on this adapter.
		adapter = new MyAdapter();
		mListInfo.setAdapter(adapter);
		return layout;
	}

	/**
	 * 刷新数据
	 */
	private void setOnFreshListener() {
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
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
	 * Builds the same request as initData but with the given page and a fixed size of 20, then
	 * appends the results; a null list shows a no-more-data toast instead.
	 */
	private void initFootData(int page) {

		SharedPreferences sp = getActivity().getSharedPreferences("coachArg",
				Activity.MODE_PRIVATE);
		String mDm = sp.getString("dm", "");
		String mCoachid = sp.getString("coachid", "");
		String mKey = sp.getString("key", "");

		String url = "https://api.example/index.php/jxgl/AppCoach/App/method/xueshijl/"
				+ "dm/"
				+ mDm
				+ "/coachid/"
				+ mCoachid
				+ "/key/"
				+ mKey
				+ "/page/"
				+ page
				+ "/km/"
				+ mKm
				+ "/num/"
				+ 20;

		HTTPUtils.get(getActivity(), url, new VolleyListener() {

			@Override
			public void onResponse(String response) {

				CoachTrainRecords studentInfos = GsonUtils.parseJSON(response,
						CoachTrainRecords.class);
				List<CoachTrainRecord> list = studentInfos.getInfo();
				if (list != null) {
					// Appending keeps the rows of earlier pages above the new ones.
					info.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), "没有更多数据了",
							Toast.LENGTH_SHORT).show();
				}
				// Ends the footer refresh indicator; the error path does the same so the list is
				// never left in its refreshing state.
				mPullRefreshListView.onRefreshComplete();

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getActivity(), "数据错误，请检查网络",
						Toast.LENGTH_SHORT).show();
				mPullRefreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * Always requests page 1 with 20 rows and replaces the current rows.
	 */
	private void initData() {

		SharedPreferences sp = getActivity().getSharedPreferences("coachArg",
				Activity.MODE_PRIVATE);
		String mDm = sp.getString("dm", "");
		String mCoachid = sp.getString("coachid", "");
		// Kept in a field, whereas initFootData reads the key into a local variable.
		mKey = sp.getString("key", "");

		String url = "https://api.example/index.php/jxgl/AppCoach/App/method/xueshijl/"
				+ "dm/"
				+ mDm
				+ "/coachid/"
				+ mCoachid
				+ "/key/"
				+ mKey
				+ "/km/"
				+ mKm + "/num/" + 20 + "/page/" + 1;
		final CustomProgressDialog mDialog = CustomProgressDialog
				.createDialog(getActivity());
		// A new dialog is created on every call but shown only on the first load.
		if (isFirstLoad) {
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		}
		HTTPUtils.get(getActivity(), url, new VolleyListener() {

			@Override
			public void onResponse(String response) {

				CoachTrainRecords studentInfos = GsonUtils.parseJSON(response,
						CoachTrainRecords.class);
				List<CoachTrainRecord> list = studentInfos.getInfo();
				// A null list leaves the rows already shown unchanged.
				if (list != null) {

					info.clear();
					info.addAll(list);
					adapter.notifyDataSetChanged();
				}

				/**
				 * pxjlNum不为空时，更新标签页
				 */
				if (studentInfos.pxjlNum != null) {
					// The three counts are passed in k1, k2, k3 order.
					String[] mNum = { studentInfos.pxjlNum.k1,
									  studentInfos.pxjlNum.k2,
									  studentInfos.pxjlNum.k3 };
					// getActivity can be null once the fragment is detached, which the check below
					// covers.
					CoachTrainRecordActivity activity = (CoachTrainRecordActivity) getActivity();
					if (activity != null) {
						activity.notifyTabsSetChanged(mNum);
					}
				}
				mDialog.cancel();
				isFirstLoad = false;
				if (!isFirstLoad)
					mPullRefreshListView.onRefreshComplete();

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getActivity(), "数据错误，请检查网络",
						Toast.LENGTH_SHORT).show();
				mDialog.cancel();
				mPullRefreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * Reads the shared info list directly and binds one record per row.
	 */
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

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View inflate;
			ViewHolder holder;
			if (convertView == null) {
				inflate = getActivity().getLayoutInflater().inflate(
						R.layout.item_trainrecor_info, null);
				holder = new ViewHolder();

				holder.startTime = (TextView) inflate
						.findViewById(R.id.start_time);
				holder.stuName = (TextView) inflate
						.findViewById(R.id.stu_name);
				holder.jxlb = (TextView) inflate.findViewById(R.id.jxlb);
				holder.sumTime = (TextView) inflate.findViewById(R.id.sum_time);
				holder.mCheck = (TextView) inflate.findViewById(R.id.check);

				inflate.setTag(holder);
			} else {
				inflate = convertView;
				holder = (ViewHolder) inflate.getTag();
			}

			if (info != null) {
				final CoachTrainRecord infos = info.get(position);
				// An empty start time shows blank; otherwise characters 5 to 9 are shown, so a
				// value shaped "yyyy-MM-dd hh:mm" displays "MM-dd".
				if (infos.getStart_time().equals("")) {
					holder.startTime.setText("");
				} else {
					holder.startTime.setText(infos.getStart_time().substring(5,
							10));
				}
				holder.stuName.setText(infos.getStu_name());
				holder.jxlb.setText(infos.getJxlb());
				holder.sumTime.setText(infos.getSum_time());

				// An empty photo string makes the check view non-clickable and gray.
				if (infos.getPhotoes().equals("")) {
					holder.mCheck.setClickable(false);
					holder.mCheck.setTextColor(getResources().getColor(
							R.color.gray));
				} else {

					holder.mCheck.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// showPhoto runs first because it creates mPhotoGridView, which the
							// new PhotoAdapter is then set on.
							showPhoto();
							// Backslashes become slashes, entries are split on commas, and each
							// entry is read as "path|time", with the part before the bar going to
							// mPhotoes and the part after to mPhotoTime.
							String replace = infos.getPhotoes().replace("\\",
									"/");
							String[] eachStrings = replace.split(",");

							mPhotoes = new String[eachStrings.length];
							mPhotoTime = new String[eachStrings.length];
							for (int i = 0; i < eachStrings.length; i++) {
								String[] split = eachStrings[i].split("\\|");
								mPhotoes[i] = split[0];
								mPhotoTime[i] = split[1];
							}
							photoAdapter = new PhotoAdapter();
							mPhotoGridView.setAdapter(photoAdapter);
							photoAdapter.notifyDataSetChanged();
						}
					});
				}
			}
			/*
			 * 单双行不同的颜色
			 */
			if (position % 2 == 0) {
				inflate.setBackgroundColor(getResources().getColor(
						R.color.lightblue));
			} else {
				inflate.setBackgroundColor(getResources().getColor(
						R.color.white));
			}

			return inflate;
		}
	}

	/**
	 * Cached on each row view through setTag so a recycled row skips the findViewById lookups.
	 */
	private class ViewHolder {
		TextView startTime;
		TextView stuName;
		TextView jxlb;
		TextView sumTime;
		TextView mCheck;
	}

	/**
	 * Opens a full-screen, focusable popup over the fragment's root view; its back image dismisses
	 * it.
	 */
	@SuppressLint("InflateParams")
	private void showPhoto() {
		View popView = getActivity().getLayoutInflater().inflate(
				R.layout.item_showphoto_pop, null);
		mPhotoGridView = (GridView) popView.findViewById(R.id.gv_photo);
		ImageView back = (ImageView) popView.findViewById(R.id.back);
		final PopupWindow popupWindow = new PopupWindow(popView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// 0xffffff has no alpha bits, so this background is fully transparent.
		ColorDrawable cd = new ColorDrawable(0xffffff);
		popupWindow.setBackgroundDrawable(cd); // 设置它的背景
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Shows one cell per entry in mPhotoes, inflating a new cell on every call and pairing it with
	 * the time at the same index.
	 */
	@SuppressLint("ViewHolder")
	private class PhotoAdapter extends BaseAdapter {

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

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View inflate = getActivity()
					.getLayoutInflater()
					.inflate(R.layout.item_coach_showphot_image,
							null);
			ImageView mPhotoImage = (ImageView) inflate
					.findViewById(R.id.photoimage);
			TextView phototime = (TextView) inflate.findViewById(R.id.phototime);
			phototime.setText(mPhotoTime[position]);
			// The stored path is appended to the fixed image host prefix and loaded through
			// UILUtils.
			String photoURL = "https://photos.example/"	+ mPhotoes[position];
			UILUtils.displayImage(photoURL, mPhotoImage);

			return inflate;
		}
	}
}
