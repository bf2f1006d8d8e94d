/*
 * Appointment management screen with four subject tabs in a ViewPager. Each tab is a
 * CoachYuYueManagerInfoFragment given the code "1" to "4". Tab titles join each subject name with
 * a count from mNums. notifyTabsSetChanged replaces those counts and redraws the strip. Only the
 * back view gets a click listener, and any click closes the screen.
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
import com.sytarex.android.dsm.ui.fragment.CoachYuYueManagerInfoFragment;

public class CoachYuYueManagerActivity extends BaseActivity {

	private PagerSlidingTabStrip mTabs;
	private String[] mTitle = { "科一", "科二", "科三", "科四" };
	/**
	 * Lined up with mTitle by index. A replacement array needs at least four entries for
	 * getPageTitle.
	 */
	private String[] mNums = { "0", "0", "0", "0" };
	private ViewPager mPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_yu_yue_manager);
		initEvent();
		initValue();
	}

	private void initValue() {
		FragmentManager fm = getSupportFragmentManager();
		mPager = (ViewPager) findViewById(R.id.pager);
		MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fm);
		// With four pages, no page is ever more than three away from the current one, so all four
		// fragments stay alive.
		mPager.setOffscreenPageLimit(3);// 缓存3个页面
		mPager.setAdapter(myPagerAdapter);
		mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// Must follow setAdapter, because the strip reads its titles from the pager's adapter.
		mTabs.setViewPager(mPager);
		mTabs.setIndicatorColorResource(R.color.queding);
	}

	private void initEvent() {
		findViewById(R.id.back).setOnClickListener(this);
	}
	
	public void notifyTabsSetChanged(String[] num){
		mNums=num;
		mTabs.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Only the back view is registered with this listener, so every click here means back.
		finish();
	}

	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			switch (position) {
			case 0:
				// The code passed is the tab index plus one. The default case falls back to "1".
				fragment = new CoachYuYueManagerInfoFragment("1");
				break;
			case 1:
				fragment = new CoachYuYueManagerInfoFragment("2");
				break;
			case 2:
				fragment = new CoachYuYueManagerInfoFragment("3");
				break;
			case 3:
				fragment = new CoachYuYueManagerInfoFragment("4");
				break;
			default:
				fragment = new CoachYuYueManagerInfoFragment("1");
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
			// Before any update the second title reads "科二(0)".
			return mTitle[position] + "(" + mNums[position] + ")";
		}

	}

}
