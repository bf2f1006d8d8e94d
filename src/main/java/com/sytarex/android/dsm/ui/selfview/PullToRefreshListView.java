/*
 * ListView with a tappable header bar and footer bar added in the constructor. Tapping the header
 * calls the OnRefreshListener to reload, and tapping the footer calls the OnLoadListener for more
 * rows. Each bar shows a busy text while its request runs. The caller must end each request with
 * onRefreshComplete or onLoadComplete, which clears the flag and restores that bar's text.
 */
package com.sytarex.android.dsm.ui.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可刷新的列表：表头“下拉刷新”重新加载，表尾“加载更多”加载下一页
 */
public class PullToRefreshListView extends ListView {
	private final TextView mHeader;
	private final TextView mFooter;
	private OnRefreshListener mRefreshListener;
	private OnLoadListener mLoadListener;
	/**
	 * Shared by both bars, so only one request runs at a time: while a refresh runs, footer taps
	 * are ignored, and the other way round. If the matching complete method is never called, both
	 * bars stay inert.
	 */
	private boolean mLoading;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = bar(context, "下拉刷新");
		mFooter = bar(context, "加载更多");
		addHeaderView(mHeader);
		addFooterView(mFooter);
		mHeader.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap made before a listener is set leaves the flag clear and the text
				// unchanged, so a listener set later can still be triggered.
				if (!mLoading && mRefreshListener != null) {
					mLoading = true;
					mHeader.setText("正在刷新...");
					mRefreshListener.onRefresh();
				}
			}
		});
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mLoading && mLoadListener != null) {
					mLoading = true;
					mFooter.setText("正在加载...");
					mLoadListener.onLoad();
				}
			}
		});
	}

	private static TextView bar(Context context, String text) {
		TextView bar = new TextView(context);
		bar.setText(text);
		bar.setGravity(Gravity.CENTER);
		bar.setPadding(0, 16, 0, 16);
		return bar;
	}

	public void setPullEnable(boolean enable) {
		// Hides only the header; the footer and its load action stay available.
		mHeader.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mLoadListener = listener;
	}

	public void onRefreshComplete() {
		mLoading = false;
		mHeader.setText("下拉刷新");
	}

	public void onLoadComplete() {
		mLoading = false;
		mFooter.setText("加载更多");
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}
}
