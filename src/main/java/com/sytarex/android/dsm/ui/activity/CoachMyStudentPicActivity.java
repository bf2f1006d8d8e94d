/*
 * Shows a coach's students in six swipeable tabs, using a plain ViewPager instead of a no-scroll
 * pager. onCreate wires the back and search clicks, then builds an adapter that makes one
 * StudentNoAcceptPicFragment per status tab, each given a status code and enterType, plus a
 * StudentInfoFragmentFive for the last tab. Tab titles show counts from mNums, which
 * notifyTabsSetChanged replaces before redrawing the strip, and search opens
 * CoachMyStuSearchPicActivity.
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
import com.sytarex.android.dsm.ui.fragment.StudentInfoFragmentFive;
import com.sytarex.android.dsm.ui.fragment.StudentNoAcceptPicFragment;

public class CoachMyStudentPicActivity extends BaseActivity {
    
	private PagerSlidingTabStrip mTabs;
    private String[] mTitle = {"未受理","科一","科二","科三","科四","库存"};
    /**
     * Counts for the first five tabs only; the sixth title is shown without a count.
     */
    private String[] mNums = {"0","0","0","0","0"};
    
    // 标记学员资料进入状态
    private String enterType;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_student);
        
        initEvent();
        initValue();
	}
    
	private void initEvent() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.stu_search).setOnClickListener(this);
	}
	
	private void initValue() {
		FragmentManager fm = getSupportFragmentManager();
		MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fm);
		ViewPager mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setOffscreenPageLimit(1);
		// The adapter goes on the pager before the strip is bound to it, since the strip reads
		// titles from that adapter.
		mPager.setAdapter(myPagerAdapter);
		mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mTabs.setViewPager(mPager);
		mTabs.setIndicatorColorResource(R.color.queding);
	}
	
	private class MyPagerAdapter extends FragmentPagerAdapter{
		
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			
			Fragment fragment = null;
			// Status tabs differ only by the code string passed in; every one also receives
			// enterType, and unknown positions reuse the first tab's code.
			switch (position) {
			case 0:
				fragment = new StudentNoAcceptPicFragment("40", enterType);
				break;
			case 1:
				fragment = new StudentNoAcceptPicFragment("50", enterType);
				break;
			case 2:
				fragment = new StudentNoAcceptPicFragment("60", enterType);
				break;
			case 3:
				fragment = new StudentNoAcceptPicFragment("70", enterType);
				break;
			case 4:
				fragment = new StudentNoAcceptPicFragment("74", enterType);
				break;
			case 5:
				fragment = new StudentInfoFragmentFive();
				break;
			default:
				fragment = new StudentNoAcceptPicFragment("40", enterType);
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
			// Positions 0–4 append the count on a new line, e.g. 科二 with count 7 becomes 科二\n(7);
			// position 5 shows the bare title.
			return position < 5 ? mTitle[position]+"\n("+ mNums[position]+")": mTitle[position];
		}
		
	}
	
	/**
	 * The array is stored as given and must have at least five entries, as getPageTitle indexes up
	 * to 4 on redraw.
	 */
	public void notifyTabsSetChanged(String[] mNums) {
		this.mNums = mNums;
		mTabs.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.stu_search:      //搜索事件跳转
			Intent intent = new Intent(this, CoachMyStuSearchPicActivity.class);
		    startActivity(intent);
			break;

		default:
			break;
		}
	}

}
