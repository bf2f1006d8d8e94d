/*
 * Coach training-summary screen with three stage tabs in a ViewPager. Each tab is a
 * CoachTrainSumFragment given the stage code "1", "2" or "3". Tab titles join each stage name with
 * a count from mNum. notifyTabsSetChanged swaps in new counts and redraws the tab strip. Buttons
 * either switch to the training-record screen, closing this one, or open the search screen on top
 * of it.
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
import com.sytarex.android.dsm.ui.fragment.CoachTrainSumFragment;
import com.sytarex.android.dsm.ui.mode.CoachTrainSummary;

import java.util.ArrayList;
import java.util.List;

//教练端首页之培训汇总
public class CoachTrainSummaryActivity extends BaseActivity {
	private String[] mTitle = { "阶段一", "阶段二", "阶段三" };
	/**
	 * Lined up with mTitle by index. Any array passed to notifyTabsSetChanged needs at least three
	 * entries, or getPageTitle goes out of range.
	 */
	private String[] mNum={"0","0","0"};//对应类型的总数量，从培训汇总返回。
	private PagerSlidingTabStrip mTabs;
	private MyPagerAdapter myPagerAdapter;
	List<CoachTrainSummary> info =new ArrayList<CoachTrainSummary>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_summary);

		initEvent();// 初始化事件
		initValue();// 初始化业务数据
	}

	
	/**
	 * 初始化事件
	 */
	private void initEvent() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_trainSum).setOnClickListener(this);
		findViewById(R.id.btn_trainRec).setOnClickListener(this);
		findViewById(R.id.coach_train_search).setOnClickListener (this);
		
	}

	public void initValue() {
		ViewPager mPager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		myPagerAdapter = new MyPagerAdapter(fm);
		// With three pages, a limit of 3 keeps every page alive, so each fragment is created once
		// and keeps its state while tabs change.
		mPager.setOffscreenPageLimit(3);// 缓存3个页面
		mPager.setAdapter(myPagerAdapter);
		mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// Called after setAdapter, because the strip builds its tabs from the pager's adapter and
		// page titles.
		mTabs.setViewPager(mPager);
		mTabs.setIndicatorColorResource(R.color.queding);
	}

	public void notifyTabsSetChanged(String[] num){
		mNum=num;
		// The strip asks getPageTitle again, so the titles show the new counts.
		mTabs.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_trainRec:
			Intent intent = new Intent(this, CoachTrainRecordActivity.class);
			startActivity(intent);
			// This screen closes, so Back from the record screen does not return here.
			finish();
			break;
		case R.id.coach_train_search://弹出筛选菜单
			Intent intentsearch = new Intent(this, CoachTrainSumSearchActivity.class);
			// Not finished here, so Back from the search screen returns to these tabs.
			startActivity(intentsearch);
			
			break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			switch (position) {
			case 0:				
				// The stage code is the tab index plus one. The default case falls back to stage
				// "1".
				fragment = new CoachTrainSumFragment("1");
				break;
			case 1:
				fragment=new CoachTrainSumFragment("2");
				break;
			case 2:
				fragment=new CoachTrainSumFragment("3");
				break;
			default:
				fragment = new CoachTrainSumFragment("1");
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

			// Before any update the first title reads "阶段一(0)".
			return mTitle[position]+"("+mNum[position]+")";
		}
	}

	
}
