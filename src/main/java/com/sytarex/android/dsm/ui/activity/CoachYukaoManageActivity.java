/*
 * Shows a two-tab pager of CoachYukaoInfoFragment pages, one for subject code "1" and one for "4",
 * under a tab strip whose titles carry a bracketed count, and opens the search screen from a
 * toolbar button. Counts reach the tabs only through notifyTabsSetChanged, which replaces mNums
 * and makes the strip ask the adapter for page titles again.
 */
package com.sytarex.android.dsm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.astuetz.PagerSlidingTabStrip;
import com.sytarex.android.dsm.ui.fragment.CoachYukaoInfoFragment;

/**
 * 教练预考管理页
 */
public class CoachYukaoManageActivity extends BaseActivity {

	private PagerSlidingTabStrip mTabs;
	/**
	 * mTitle sets both the page count and the title text, so adding a tab also needs an entry in
	 * mNums and a case in getItem.
	 */
	private String mTitle[] = { "科目一", "科目四" };
	/**
	 * Counts shown in brackets after each title, indexed like mTitle; the empty strings give
	 * "科目一()" until notifyTabsSetChanged supplies values.
	 */
	private String mNums[] = { "", "" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_yukao_manage);
		// 初始化点击监听器
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.yukao_search).setOnClickListener(this);
		initValue();
	}

	private void initValue() {
		ViewPager mPager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fm);
		mPager.setOffscreenPageLimit(3);
		mPager.setAdapter(myPagerAdapter);
		mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mTabs.setViewPager(mPager);

		mTabs.setIndicatorColorResource(R.color.queding);
	}

	/**
	 * Keeps the passed array itself, not a copy, then has the strip rebuild its tabs from
	 * getPageTitle: {"3","5"} yields "科目一(3)" and "科目四(5)". It needs initValue to have run first,
	 * because mTabs is assigned there.
	 */
	public void notifyTabsSetChanged(String[] nums) {
		mNums = nums;
		mTabs.notifyDataSetChanged();
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {


		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			CoachYukaoInfoFragment mFragment;
			// Position 0 maps to subject code "1" and position 1 to "4"; any other position falls
			// back to "1".
			switch (position) {
			case 0:
				mFragment = new CoachYukaoInfoFragment("1");
				break;
			case 1:
				mFragment = new CoachYukaoInfoFragment("4");
				break;
			default:
				mFragment = new CoachYukaoInfoFragment("1");
				break;
			}
			return mFragment;
		}

		@Override
		public int getCount() {
			return mTitle.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitle[position] + "(" + mNums[position] + ")";
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.yukao_search:
			// 打开搜索界面
			startActivity(new Intent(this, CoachYukaoSearchActivity.class));
			break;
		}

	}
}
