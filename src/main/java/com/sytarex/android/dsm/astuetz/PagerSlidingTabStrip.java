/*
 * Scrolling row of text tabs that mirrors a ViewPager's adapter. setViewPager listens for page
 * changes and builds one TextView per page title. Clicking a tab moves the pager, and
 * updateSelection colours the current tab with the indicator colour and the others dark grey.
 * notifyDataSetChanged reads mPager, so setViewPager must come first.
 */
package com.sytarex.android.dsm.astuetz;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页签栏：每页一个标题，点击切换页面，当前页的标题用指示色显示。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private final LinearLayout mTabsContainer;
	private ViewPager mPager;
	private int mIndicatorColor = 0xFF1976D2;
	private int mTextSize = 14;
	private boolean mShouldExpand = true;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Filling the viewport lets weighted tabs stretch across the full width.
		setFillViewport(true);
		mTabsContainer = new LinearLayout(context);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// Routes swipes to the recolouring too, not only tab clicks.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateSelection();
			}
		});
		notifyDataSetChanged();
	}

	/** 重新读取页面标题 */
	public void notifyDataSetChanged() {
		// Tabs are rebuilt from scratch each time, so a changed page count or changed titles show
		// up.
		mTabsContainer.removeAllViews();
		for (int i = 0; i < mPager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(mPager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			// mTextSize is scaled by screen density. For example, 14 at density 3 gives 42 px.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * getResources().getDisplayMetrics().density);
			// Padding is in raw pixels and is not scaled by density.
			tab.setPadding(24, 16, 24, 16);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
					// Called directly as well as through the listener. Clicking the tab that is
					// already current fires no page change, yet its colour still updates.
					updateSelection();
				}
			});
			// With expand on, width 0 and weight 1 split the row evenly, so 5 tabs get a fifth
			// each. With it off, tabs take their text width and the strip scrolls.
			mTabsContainer.addView(tab, mShouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		updateSelection();
	}

	/**
	 * Child index i matches page i because tabs are added in page order.
	 */
	private void updateSelection() {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == mPager.getCurrentItem() ? mIndicatorColor : 0xFF424242);
		}
	}

	public void setIndicatorColorResource(int colorRes) {
		// The new colour shows at the next updateSelection, not at once.
		mIndicatorColor = getResources().getColor(colorRes);
	}

	/**
	 * Only tabs built by the next notifyDataSetChanged use the new size.
	 */
	public void setTextSize(int textSize) {
		mTextSize = textSize;
	}

	/**
	 * Like the text size, this applies only when the tabs are next rebuilt.
	 */
	public void setShouldExpand(boolean shouldExpand) {
		mShouldExpand = shouldExpand;
	}
}
