/*
 * Shows a coach's paged training-summary list for one `km` value, with a popup photo grid for each
 * student. `initData` loads page 1 and `initFootData` appends later pages; both read credentials
 * from the "coachArg" shared preferences and fill the shared `info` list behind `MyAdapter`.
 * `initData` also stores `mDm` and `mKey`, which `initPhotoData` reuses when a row's check view
 * opens `showPhoto`. Photo results fill `photoes` and the parallel `EachPhtoArginfo` list, which
 * `PhotoAdapter` reads by the same position. The image loader's memory and disk caches are cleared
 * on start and on destroy.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.activity.CoachTrainSummaryActivity;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.CoachTrainSumPhoto;
import com.sytarex.android.dsm.ui.mode.CoachTrainSumPhotos;
import com.sytarex.android.dsm.ui.mode.CoachTrainSummary;
import com.sytarex.android.dsm.ui.mode.CoachTrainSummarys;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class CoachTrainSumFragment extends Fragment {

	private View layout;
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListInfo;
	/**
	 * Rows shown by MyAdapter; a page-1 load replaces the contents and later pages append to them.
	 */
	private List<CoachTrainSummary> info = new ArrayList<CoachTrainSummary>();
	/**
	 * Page number of the last footer load; a header pull resets it to 1.
	 */
	private int page = 1;
	/**
	 * True until the first page-1 response, so the blocking progress dialog appears only on that
	 * first load.
	 */
	private boolean isFirstLoad = true;
	private MyAdapter adapter;
	private String km;
	private List<CoachTrainSumPhoto> sumPhoto;
	private String[] photoes;
	private PhotoAdapter photoAdapter;
	/**
	 * Caption data for each photo in the popup, aligned by index with photoes.
	 */
	public List<EachPhtoArg> EachPhtoArginfo = new ArrayList<CoachTrainSumFragment.EachPhtoArg>();

	private GridView mPhotoGridView;

	private String mKey;

	private String mDm;

	/**
	 * The km value is stored in the arguments as well as the field, so onCreate can read it back
	 * even when the framework recreates the fragment through the no-argument constructor.
	 */
	public CoachTrainSumFragment(String Km) {
		super();
		this.km = Km;
		Bundle args = new Bundle();
		args.putString("km", Km);
		setArguments(args);
	}

	/**
	 * No-argument constructor for the framework to recreate the fragment; its arguments must still
	 * carry "km", or onCreate fails on getArguments().
	 */
	public CoachTrainSumFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		km = getArguments().getString("km");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is kept in a field and returned again on later calls, so the views,
		// adapter and first data load are set up once per fragment instance.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_student_info,
					container, false);
			mPullRefreshListView = (PullToRefreshListView) layout
					.findViewById(R.id.pull_refresh_list);
			mListInfo = mPullRefreshListView.getRefreshableView();
			// BOTH lets the user pull down to reload page 1 and pull up to load the next page.
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			setOnFreshListener();

			adapter = new MyAdapter();
			mListInfo.setAdapter(adapter);
			initData();
		}

		return layout;
	}

	@Override
	public void onStart() {
		// The image caches are cleared before the fragment becomes visible, so student photos are
		// fetched again rather than served from the cache.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		super.onStart();
	}

	private void setOnFreshListener() {
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A visible header means a pull-down, which reloads page 1; otherwise it
						// is a pull-up, which requests the next page, for example 1 to 2 on the
						// first pull.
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
	 * Requests one page of ten records and appends it to info. When the page has no list, a toast
	 * is shown and page keeps its incremented value. The refresh indicator is completed on both
	 * success and error.
	 */
	private void initFootData(int page) {
		SharedPreferences sp = getActivity().getSharedPreferences("coachArg",
				Context.MODE_PRIVATE);
		String dm = sp.getString("dm", "");
		String coachid = sp.getString("coachid", "");
		String key = sp.getString("key", "");
		String url = "https://service.example/index.php/jxgl/AppCoach/App/method/pxhz/dm/"
				+ dm
				+ "/coachid/"
				+ coachid
				+ "/key/"
				+ key
				+ "/page/"
				+ page + "/km/" + km + "/num/10";
		HTTPUtils.get(getActivity(), url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				CoachTrainSummarys studentInfos = GsonUtils.parseJSON(response,
						CoachTrainSummarys.class);
				List<CoachTrainSummary> list = studentInfos.getInfo();
				if (list != null) {
					info.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT)
							.show();
				}
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getActivity(), "网络异常，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				mPullRefreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * Loads page 1, replaces info with it and passes the per-tab totals to the host activity. It
	 * runs from onCreateView and on each pull-down.
	 */
	private void initData() {

		SharedPreferences sp = getActivity().getSharedPreferences("coachArg",
				Context.MODE_PRIVATE);
		// Kept in fields rather than locals because initPhotoData builds its URL from them.
		mDm = sp.getString("dm", "");
		String coachid = sp.getString("coachid", "");
		mKey = sp.getString("key", "");
		String url = "https://service.example/index.php/jxgl/AppCoach/App/method/pxhz/dm/"
				+ mDm
				+ "/coachid/"
				+ coachid
				+ "/key/"
				+ mKey
				+ "/km/" + km + "/page/1/num/10";
		final CustomProgressDialog mDialog = CustomProgressDialog
				.createDialog(getActivity());
		// Later reloads rely on the pull-to-refresh header as their indicator, so no dialog is
		// shown for them.
		if (isFirstLoad) {
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		}
		HTTPUtils.get(getActivity(), url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				CoachTrainSummarys trainSummarys = GsonUtils.parseJSON(
						response, CoachTrainSummarys.class);
				List<CoachTrainSummary> list = trainSummarys.getInfo();
				if (list != null) {
					// The list is cleared only when a list came back, so a response without one
					// leaves the current rows in place.
					info.clear();
					info.addAll(list);
					adapter.notifyDataSetChanged();
				}

				if (trainSummarys.xsNum != null) {// 如果有数据，就获取其综合数据，然后刷新数据
					String[] mNum = new String[] { trainSummarys.xsNum.k1,
							trainSummarys.xsNum.k2, trainSummarys.xsNum.k3 };
					// The host activity must be a CoachTrainSummaryActivity for this cast. It is
					// null once the fragment is detached, so a late response skips the tab update.
					CoachTrainSummaryActivity summaryActivity = (CoachTrainSummaryActivity) getActivity();
					if (summaryActivity != null) {
						summaryActivity.notifyTabsSetChanged(mNum);
					}
				}

				mDialog.cancel();
				isFirstLoad = false;

				if (!isFirstLoad) {
					mPullRefreshListView.onRefreshComplete();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getActivity(), "网络异常，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				mDialog.cancel();
				mPullRefreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * Binds one CoachTrainSummary per row from info. Each call inflates a fresh row and never
	 * reuses convertView. Item and id lookups are not used and return null and 0.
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

		@Override
		@SuppressLint({ "ViewHolder", "InflateParams" })
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View itemView = getActivity().getLayoutInflater().inflate(
					R.layout.item_coach_trainsum_info, null);
			// The holder only groups this row's views for the binding below and is not attached to
			// the row.
			ViewHolder holder = new ViewHolder();

			holder.photo = (ImageView) itemView.findViewById(R.id.photo);
			holder.name = (TextView) itemView.findViewById(R.id.tv_name);
			holder.phone = (TextView) itemView.findViewById(R.id.tv_phone);
			holder.lilun_time = (TextView) itemView.findViewById(R.id.lilun_time);
			holder.shicao_time = (TextView) itemView.findViewById(R.id.shicao_time);
			holder.moni_time = (TextView) itemView.findViewById(R.id.moni_time);
			holder.kaohe_time = (TextView) itemView.findViewById(R.id.kaohe_time);
			holder.alltime = (TextView) itemView.findViewById(R.id.alltime);
			holder.changxun = (TextView) itemView.findViewById(R.id.changxun);
			holder.licheng = (TextView) itemView.findViewById(R.id.licheng);
			holder.kaohe_status = (TextView) itemView
					.findViewById(R.id.kaohe_status);
			holder.stu_qz = (TextView) itemView.findViewById(R.id.stu_qz);
			holder.coach_qz = (TextView) itemView.findViewById(R.id.coach_qz);
			holder.school_qz = (TextView) itemView.findViewById(R.id.school_qz);
			holder.sb_status = (TextView) itemView.findViewById(R.id.sb_status);
			holder.ygqz = (TextView) itemView.findViewById(R.id.ygqz);
			holder.ygsh_time = (TextView) itemView.findViewById(R.id.ygsh_time);
			holder.check = (TextView) itemView
					.findViewById(R.id.coach_trainsum_check);

			if (info != null) {
				// position comes from getCount, so it always falls within info.
				CoachTrainSummary summary = info.get(position);
				final String id_number = summary.getId_number();
				String photoPath = summary.getPhoto();
				String photoUrl = "https://images.example/" + photoPath;

				UILUtils.displayImage(photoUrl, holder.photo);
				holder.name.setText(summary.getName());
				holder.phone.setText(summary.getTelephone());
				holder.lilun_time.setText(summary.getLilun_time());
				holder.shicao_time.setText(summary.getShicao_time());
				holder.moni_time.setText(summary.getMoni_time());
				holder.kaohe_time.setText(summary.getKaohe_time());
				holder.changxun.setText(summary.getCx());
				holder.licheng.setText(summary.getMileage());

				// Status "1" shows the pass label in the default color. "2" and any other value
				// get red labels of their own.
				if (summary.getKaohe_status().equals("1")) {
					holder.kaohe_status.setText("合格");
				} else if (summary.getKaohe_status().equals("2")) {
					holder.kaohe_status.setText("未考核");
					holder.kaohe_status.setTextColor(Color.RED);
				} else {
					holder.kaohe_status.setText("不合格");
					holder.kaohe_status.setTextColor(Color.RED);
				}
				// 学生电子签字
				if (summary.getStu_qz().equals("1")) {
					holder.stu_qz.setText("已签字");
				} else {
					holder.stu_qz.setTextColor(Color.RED);
					holder.stu_qz.setText("未签字");
				}
				// 教练电子签字
				if (summary.getCoach_qz().equals("1")) {
					holder.coach_qz.setText("已签字");
				} else {
					holder.coach_qz.setTextColor(Color.RED);
					holder.coach_qz.setText("未签字");
				}
				// 学校电子签字
				if (summary.getSchool_qz().equals("1")) {
					holder.school_qz.setText("已签字");
				} else {
					holder.school_qz.setTextColor(Color.RED);
					holder.school_qz.setText("未签字");
				}
				// 上报状态
				if (summary.getSb_status().equals("1")) {
					holder.sb_status.setText("已上报");
				} else {
					holder.sb_status.setTextColor(Color.RED);
					holder.sb_status.setText("未上报");
				}
				// 远程签字
				if (summary.getYgqz().equals("1")) {
					holder.ygqz.setText("已上报");
				} else {
					holder.ygqz.setTextColor(Color.RED);
					holder.ygqz.setText("未上报");
				}

				// 查看图片
				holder.check.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showPhoto(id_number);
					}
				});
				// 远程上报时间
				if (summary.getYgsh_time().equals("0")) {
					holder.ygsh_time.setText("");
				} else {
					String timeString = DateUtils.getDateToString(Long
							.parseLong(summary.getYgsh_time()));
					holder.ygsh_time.setText(timeString);
				}
			}

			// Rows alternate backgrounds by position: row 0 gets itemcolor, row 1 gets lightgray,
			// and so on.
			if (position % 2 == 0) { // 偶数行
				itemView.setBackgroundColor(getResources().getColor(
						R.color.itemcolor));
			} else { // 奇数行
				itemView.setBackgroundColor(getResources().getColor(
						R.color.lightgray));
			}
			return itemView;
		}

	}

	/**
	 * Holds the views of one summary row for a single getView call.
	 */
	private class ViewHolder {
		private TextView name;
		private TextView licheng;
		private TextView lilun_time;
		private ImageView photo;
		private TextView phone;
		private TextView shicao_time;
		private TextView moni_time;
		private TextView kaohe_time;
		private TextView alltime;
		private TextView changxun;
		private TextView kaohe_status;
		private TextView stu_qz;
		private TextView coach_qz;
		private TextView school_qz;
		private TextView sb_status;
		private TextView ygqz;
		private TextView ygsh_time;
		private TextView check;
	}

	// 显示照片
	@SuppressLint("InflateParams")
	private void showPhoto(String id_number) {
		View popView = getActivity().getLayoutInflater().inflate(
				R.layout.item_showphoto_pop, null);

		// Kept in a field because the response callback in initPhotoData sets the adapter on this
		// grid.
		mPhotoGridView = (GridView) popView.findViewById(R.id.gv_photo);

		final PopupWindow popupWindow = new PopupWindow(popView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		ColorDrawable cd = new ColorDrawable(0xffffff);
		popupWindow.setBackgroundDrawable(cd);

		initPhotoData(id_number);
		ImageView back = (ImageView) popView.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Fetches the photo records for one student and km, using the mKey and mDm that initData
	 * saved. ret 1 fills the grid, ret 2 shows a toast, and any other ret only dismisses the
	 * dialog.
	 */
	private void initPhotoData(String id_number) {
		String url = "https://service.example/index.php/jxgl/AppCoach/App/method/trainImg/key/" + mKey
				+ "/dm/" + mDm + "/id_number/" + id_number + "/km/" + km;

		final ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage("加载中...");
		dialog.show();
		HTTPUtils.get(getActivity(), url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				CoachTrainSumPhotos trainPhotos = GsonUtils.parseJSON(response,
						CoachTrainSumPhotos.class);
				if (trainPhotos.getRet() == 1) {
					sumPhoto = trainPhotos.getInfo();

					// 每次打开只保留当前学员的照片信息
					EachPhtoArginfo.clear();
					String[] photoe = new String[sumPhoto.size()];
					for (int i = 0; i < sumPhoto.size(); i++) {
						CoachTrainSumPhoto coachTrainSumPhoto = sumPhoto
								.get(i);
						String fullPath = coachTrainSumPhoto.getFull_path();
						photoe[i] = fullPath;
						// One record can hold several comma-separated paths. With "a,b,c" the
						// count is 3, so the same EachPhtoArg is added three times and lines up
						// with those three photos.
						String[] eachinfoPhoto = fullPath.split(",");
						int count = eachinfoPhoto.length;

						EachPhtoArg eachPhtoArg = new EachPhtoArg();
						eachPhtoArg.jxsb = coachTrainSumPhoto.getJxsb();
						eachPhtoArg.jxlb = coachTrainSumPhoto.getJxlb();
						eachPhtoArg.start_time = coachTrainSumPhoto
								.getStart_time();

						// 一条记录里的每张照片都对应同一组信息
						for (int j = 0; j < count; j++) {
							EachPhtoArginfo.add(eachPhtoArg);
						}
					}
					// All records' paths are joined with commas and split again to give one flat
					// array. For "a,b" and "c", this gives "a,b,c,", which splits to three entries
					// because split drops the trailing empty string.
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < photoe.length; i++) {
						sb.append(photoe[i].trim() + ",");
					}
					String photos = sb.toString();
					// Backslashes in the paths are turned into forward slashes before the strings
					// are used as image URLs.
					photos = photos.replace("\\", "/");
					photoes = photos.split(",");

					photoAdapter = new PhotoAdapter();
					mPhotoGridView.setAdapter(photoAdapter);
					LogUtils.e("PHOTOS", photoes + "");
					photoAdapter.notifyDataSetChanged();
				} else if (trainPhotos.getRet() == 2) {
					Toast.makeText(getActivity(), "没有照片", Toast.LENGTH_SHORT)
							.show();
				}
				dialog.dismiss();

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getActivity(), "连接失败，请检查网络！",
						Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
	}

	/**
	 * Caption fields that are shared by all photos of one record. The same instance is referenced
	 * once for each of that record's photos.
	 */
	public class EachPhtoArg {
		String jxsb;
		String jxlb;
		String start_time;
	}

	/**
	 * Shows one cell for each entry of photoes and reads the caption at the same index of
	 * EachPhtoArginfo. It needs initPhotoData to have filled photoes before the adapter is set.
	 */
	@SuppressLint("ViewHolder")
	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photoes.length != 0 ? photoes.length : 0;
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
			View itemView = getActivity().getLayoutInflater()
					.inflate(
							R.layout.item_coach_trainsum_showpop_image, null);
			TextView jxsb = (TextView) itemView.findViewById(R.id.jxsb);
			TextView start_time = (TextView) itemView
					.findViewById(R.id.start_time);
			ImageView mPhotoImage = (ImageView) itemView
					.findViewById(R.id.photoimage);

			// sumPhoto is non-null whenever this adapter exists, because it is set before the
			// adapter is created.
			if (sumPhoto != null) {
				EachPhtoArg eachPhtoArg = EachPhtoArginfo.get(position);
				jxsb.setText(eachPhtoArg.jxsb + "," + eachPhtoArg.jxlb);
				start_time.setText(eachPhtoArg.start_time);
			}

			String photoURL = photoes[position];
			UILUtils.displayImage(photoURL, mPhotoImage);
			return itemView;
		}

	}

	@Override
	public void onDestroy() {
		// The image caches are cleared again when the fragment is destroyed, matching the clearing
		// in onStart.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		super.onDestroy();
	}
}
