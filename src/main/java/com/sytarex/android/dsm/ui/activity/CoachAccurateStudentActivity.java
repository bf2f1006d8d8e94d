/*
 * Shows four tabs labelled 科一 to 科四, one per subject. Each tab is a CoachAccurateStuInfoFragment
 * created with "1" to "4" and hosted in a ViewPager linked to a PagerSlidingTabStrip. Each tab
 * title joins an entry from mTitle with the matching count from mNums. notifyTabsSetChanged swaps
 * in new counts and redraws the strip.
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
import com.sytarex.android.dsm.ui.fragment.CoachAccurateStuInfoFragment;

public class CoachAccurateStudentActivity extends BaseActivity {

	/**
	 * mTitle and mNums are parallel arrays: index i holds tab i's label and count, and the counts
	 * start at "0".
	 */
	private String[] mTitle = new String[] { "科一","科二","科三","科四"};
	private String[] mNums = new String[]{"0","0","0","0"};
	
	private PagerSlidingTabStrip mTabs;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_accurate_student);
		initEvent();
		initValue();
	}
	
	private void initEvent() {
		findViewById(R.id.back).setOnClickListener(this);
	}

	private void initValue() {
		ViewPager mPager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fm);
		// Keeps one page on each side of the current page alive.
		mPager.setOffscreenPageLimit(1);
		mPager.setAdapter(myPagerAdapter);
		mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mTabs.setViewPager(mPager);
		mTabs.setIndicatorColorResource(R.color.queding);
	}

	/**
	 * The passed array replaces mNums by reference and needs at least four entries for
	 * getPageTitle. mTabs must already exist, so this may be called only after initValue.
	 */
	public void notifyTabsSetChanged(String[] mNums){
		this.mNums = mNums;
		mTabs.notifyDataSetChanged();
	}
	
	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fm;
			// Position p maps to fragment argument p+1; any unexpected position falls back to "1".
			switch (position) {
			case 0:
				fm = new CoachAccurateStuInfoFragment("1");
				break;
			case 1:
				fm = new CoachAccurateStuInfoFragment("2");
				break;
			case 2:
				fm = new CoachAccurateStuInfoFragment("3");
				break;
			case 3:
				fm = new CoachAccurateStuInfoFragment("4");
				break;
			default:
				fm = new CoachAccurateStuInfoFragment("1");
				break;
			}
			return fm;
		}

		@Override
		public int getCount() {
			return mTitle.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			
			// For example, position 1 with mNums[1] = "5" gives "科二(5)".
			return new StringBuilder(mTitle[position]).append("(").append(mNums[position]).append(")").toString();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		  finish();
			break;
		}
	}
}
