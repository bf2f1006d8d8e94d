/*
 * Makes a ListView as tall as all its rows. It builds and measures every item from the adapter,
 * adds the dividers between rows and writes the total into the view's layout params.
 */
package com.sytarex.android.dsm.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 嵌套在 ScrollView 中的 ListView 按内容设置高度
 */
public class ListUtils {

	public static void setListViewHeightBasedOnChildren(ListView lv) {
		ListAdapter adapter = lv.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, lv);
			// A measure spec of 0 is UNSPECIFIED, so each row reports its natural height.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		// Dividers sit only between rows: 3 rows of 50 with a divider of 2 give 150 + 2 × 2 = 154.
		// An empty adapter gives 0.
		params.height = height + lv.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		lv.setLayoutParams(params);
	}
}
