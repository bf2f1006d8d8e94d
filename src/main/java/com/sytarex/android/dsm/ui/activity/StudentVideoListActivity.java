/*
 * Lists videos page by page in a pull-to-refresh list and opens the player for a tapped item.
 * initdata fetches page number page and appends the parsed Beatdata entries to mData. Pulling down
 * resets page to 1 and clears mData first; pulling up increments page and appends the next page.
 * VideoAdapter draws rows from mData, and a tap passes that entry's title and url as extras to
 * StudentVideoViewActivity. Each request ends with onRefreshComplete, on success or error, so the
 * pull indicator is released.
 */
package com.sytarex.android.dsm.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.UILUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表
 * */
public class StudentVideoListActivity extends BaseActivity{
	private PullToRefreshListView mPullRefreshListView;

	/**
	 * Grows by one page per successful request and is emptied only by a pull-down refresh.
	 */
	private List<Beatdata> mData = new ArrayList<>();
	private ListView mListview ;
	private VideoAdapter adapter;
	/**
	 * The 1-based page number placed in the request URL; only the refresh listener changes it,
	 * just before calling initdata.
	 */
	private int page = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_video_list);
		// The first request is sent before initView, but its callback uses adapter and
		// mPullRefreshListView, so initView must have set both by the time a response is handled.
		initdata();
		initView();
		initEvent();
	}

	private void initEvent() {
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// With the header shown the pull came from the top: page restarts at 1 and the
				// rows are cleared so the reloaded first page is not appended after the old ones;
				// otherwise the next page is appended.
				if(refreshView.isHeaderShown()){
					page = 1;
					mData.clear();
					adapter.notifyDataSetChanged();
					initdata();
				}else{
					// page is raised before the request is sent, and a failed request leaves it
					// raised.
					page++;
					initdata();
				}
			}
		});
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(StudentVideoListActivity.this,StudentVideoViewActivity.class);
				// The click position is one higher than the mData index, so position 1 reads
				// mData.get(0).
				String title = mData.get(position-1).title;
				String url = mData.get(position-1).url;
				intent.putExtra("title",title);
				intent.putExtra("url",url);
				startActivity(intent);
			}
		});
	}

	/**
	 * 加载视频列表的显示数据参数（图片，标题，长度）
	* */
	private void initdata() {
		String url = "https://video.school.example/etxcweb/playvideo/Home/Video/play/p/" + page;
		HTTPUtils.get(this, url, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				LogUtils.e("initdata",response);
				ViewListInfo viewInfo = GsonUtils.parseJSON(response,ViewListInfo.class);
				// Only code "1" appends data; any other code leaves mData unchanged, and a null
				// code or a null data list throws here.
				if(viewInfo.code.equals("1")){
					List<Beatdata> list = viewInfo.data;
					mData.addAll(list);
					adapter.notifyDataSetChanged();
				}
				// Called on both the success and the error path so the pull indicator always
				// closes.
				mPullRefreshListView.onRefreshComplete();
			}
			@Override
			public void onErrorResponse(VolleyError error) {
				mPullRefreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * 视频列表单个数据的json解析类
	**/
	private class Beatdata{
		/**
		 * GsonUtils.parseJSON fills these from each entry of the list response; the adapter reads
		 * img, title and long_time, and the item click reads title and url.
		 */
		private String id;
		private String img;
		private String title;
		private String url;
		private String updata_time;
		private String long_time;
		private String play_count;
		private String play_url;
	}
	/**
	 * 视频url需要json解析的数据类的属性
	 **/
	private class ViewData{
		private String id;
		private String play_url;
	}
	/**
	 * 视频列表json解析
	* */
	private class ViewListInfo{
		/**
		 * In initdata, code "1" marks a usable response, and data then holds one page of entries.
		 */
		private String code;
		private String message;
		private List<Beatdata> data;
	}
	/**
	 * 视频url需要json解析的数据类Info
	 **/
	private class ViewInfo{
		private String code;
		private String message;
		private ViewData data;
	}

	/**
	 * 通过extra
	 * 将视频的id值，play_url传递到下个界面播放
	 * */
	private void getViewUrl(String id,final String title){
		String url = "https://video.school.example/etxcweb/playvideo/Home/PlayVideo/play/id/"+id;
		HTTPUtils.get(this, url, new VolleyListener() {
			@Override
			public void onResponse(String response) {
			LogUtils.e("getVideoViewUrl",response);
				ViewInfo viewInfo = GsonUtils.parseJSON(response,ViewInfo.class);
				if(viewInfo.code.equals("1")){
					Intent intent = new Intent(StudentVideoListActivity.this,StudentVideoViewActivity.class);
					intent.putExtra("id",viewInfo.data.id);
					intent.putExtra("title",title);
					intent.putExtra("url",viewInfo.data.play_url);
					startActivity(intent);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});

	}

	private void initView() {
		findViewById(R.id.img_videolist_back).setOnClickListener(this);
	    mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.lv_videoview);
		// Mode.BOTH enables both pull-down and pull-up, which the refresh listener tells apart
		// with isHeaderShown.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The adapter and the item-click listener are attached to the inner ListView from
		// getRefreshableView, not to the pull-to-refresh wrapper.
		mListview = mPullRefreshListView.getRefreshableView();
		adapter = new VideoAdapter();
		mListview.setAdapter(adapter);
	}
	private class VideoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint({"InflateParams", "ViewHolder"})
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call, ignoring convertView.
			View inflate = getLayoutInflater().inflate(R.layout.student_video_item, null);
			ImageView img = (ImageView) inflate.findViewById(R.id.img_picture);
			TextView title = (TextView) inflate.findViewById(R.id.tv_title);
			TextView time = (TextView) inflate.findViewById(R.id.tv_time);
			Beatdata beatdata = mData.get(position);
			// img loses its first two characters before being appended to the base path; an img
			// shorter than two characters throws StringIndexOutOfBoundsException.
			UILUtils.displayImage("https://video.school.example/etxcweb/playvideo/"+beatdata.img.substring(2),img);
			title.setText(beatdata.title);
			time.setText(beatdata.long_time);
			return inflate;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.img_videolist_back:
				finish();
				break;
		}

	}
}
