/*
 * Shows a coach's training records as three swipeable stage tabs, one TrainRecorInfoFragment per
 * stage, with each tab title showing a record count. The ViewPager and PagerSlidingTabStrip are
 * linked in initValue, and notifyTabsSetChanged swaps in new counts and redraws the titles. The
 * header buttons go back, open the search screen, or switch to the summary screen.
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
import com.sytarex.android.dsm.ui.fragment.TrainRecorInfoFragment;

/**教练培训记录*/
public class CoachTrainRecordActivity extends BaseActivity {
	private PagerSlidingTabStrip mTabs;//阶段选择栏
	private String[] mTitle = { "阶段一", "阶段二", "阶段三" };//阶段名称
	/**
	 * Kept index-aligned with mTitle; getPageTitle reads both at the same position.
	 */
	private String[] mNum = { "0", "0", "0" };//阶段记录的条数

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_record);
		initEvent();
		initValue();
	}

	private void initEvent() {

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_trainSum).setOnClickListener(this);
		findViewById(R.id.btn_trainRec).setOnClickListener(this);
		findViewById(R.id.imgBtn_coach_train_search).setOnClickListener(this);
	}

	private void initValue() {
		ViewPager mPager = (ViewPager) findViewById(R.id.coach_trainrecord_pager);//分页管理器
		FragmentManager fm = getSupportFragmentManager();
		MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fm);//分页适配器
		// A limit of 3 keeps the other pages alive, so all three stage fragments stay loaded while
		// the user swipes.
		mPager.setOffscreenPageLimit(3);//设置保存3页的数据
		mPager.setAdapter(myPagerAdapter);//为ViewPager设置适配器
		mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);//阶段选择栏
		mTabs.setViewPager(mPager);
		mTabs.setIndicatorColorResource(R.color.queding);
	}
	/**更新tab中各阶段的数量*/
	public void notifyTabsSetChanged(String[] mNum) {
		// The new array must have at least three entries, since getPageTitle indexes it by tab
		// position.
		this.mNum = mNum;
		mTabs.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.imgBtn_coach_train_search:
			startActivity(new Intent(this, CoachTrainRecSearchActivity.class));
			break;
		case R.id.btn_trainSum:
			startActivity(new Intent(this, CoachTrainSummaryActivity.class));
			// This screen closes when switching to the summary, so back from the summary does not
			// return here.
			finish();
			break;
		default:
			break;
		}
	}
	
	
	/**ViewPager的分页适配器*/
	public class MyPagerAdapter extends FragmentPagerAdapter {
		

		
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {//显示页面的片段
			// Tab position 0 to 2 maps to stage code "1" to "3"; any other position falls back to
			// stage "1".
			TrainRecorInfoFragment fragment;
			switch (position) {
			case 0:
				 fragment = new TrainRecorInfoFragment("1");
				break;
			case 1:
				 fragment = new TrainRecorInfoFragment("2");
				break;
			case 2:
				 fragment = new TrainRecorInfoFragment("3");
				break;
			default:
				 fragment = new TrainRecorInfoFragment("1");
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return mTitle.length;
		}
		/**获取要显示的阶段名称和阶段数量*/
		@Override
		public CharSequence getPageTitle(int position) {
			// With a count of 5 for the first tab, the title reads "阶段一(5)".
			return (mTitle[position] + "(" + mNum[position] + ")");
		}
	}
}
