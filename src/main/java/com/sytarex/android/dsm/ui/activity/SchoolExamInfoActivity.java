/*
 * Presents four tabbed pages, one per subject, in a ViewPager driven by a tab strip. Each page is
 * a fragment built with a subject code from "1" to "4". Each tab title joins a fixed label with a
 * count from mNums, shown in parentheses. mNums starts empty and is replaced through
 * notifyTabsSetChanged, after which the strip redraws its titles.
 */
package com.sytarex.android.dsm.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.astuetz.PagerSlidingTabStrip;
import com.sytarex.android.dsm.ui.fragment.SchoolExamInfoInfoFragment;

public class SchoolExamInfoActivity extends BaseActivity {

	private PagerSlidingTabStrip mTabs;
	private String[] mTitle = new String[] { "科一", "科二", "科三", "科四" };
	/**
	 * All the counts start empty, so each tab initially reads like "label()" until
	 * notifyTabsSetChanged supplies values.
	 */
	private String[] mNums = new String[] { "", "", "", "", "" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_exam_info);
		findViewById(R.id.back).setOnClickListener(this);
		initValue();
	}

	/**
	 * 初始化数据
	 */
	private void initValue() {
		ViewPager mPager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fragmentManager = getSupportFragmentManager();
		MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fragmentManager);
		// With four pages, a limit of 3 keeps every page created whichever one is on screen.
		mPager.setOffscreenPageLimit(3);
		mPager.setAdapter(myPagerAdapter);

		mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// The strip takes its pages from the pager, so the adapter is set on the pager before this
		// call.
		mTabs.setViewPager(mPager);

		mTabs.setIndicatorColorResource(R.color.queding);

	}

	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Position n maps to code n+1, e.g. position 2 gives "3". Any other position falls
			// back to "1".
			switch (position) {
			case 0:
				fragment = new SchoolExamInfoInfoFragment("1");
				break;
			case 1:
				fragment = new SchoolExamInfoInfoFragment("2");
				break;
			case 2:
				fragment = new SchoolExamInfoInfoFragment("3");
				break;
			case 3:
				fragment = new SchoolExamInfoInfoFragment("4");
				break;
			default:
				fragment = new SchoolExamInfoInfoFragment("1");
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return mTitle.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// For example, position 1 with mNums[1] equal to "5" yields the second label followed
			// by "(5)".
			return mTitle[position] + "(" + mNums[position] + ")";
		}

	}

	/**
	 * 为数据改变后提供接口
	 */
	public void notifyTabsSetChanged(String[] mNums) {
		// The new array must have at least four entries, because getPageTitle indexes positions 0
		// to 3. mTabs is only set in onCreate, so this can only work after that.
		this.mNums = mNums;
		mTabs.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
