/*
 * Reads url, dm, coachid and key from the launching Intent and shows four tabs, each a
 * CoachMyStuDemandFragment built from those values plus a subject value "km". The tab strip and
 * the ViewPager share one adapter, whose page count and titles come from mTitle. A search button,
 * shown only when coachid is null or empty, opens MyStudentRetestSrearchActivity with url, dm and
 * key.
 */
package com.sytarex.android.dsm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.astuetz.PagerSlidingTabStrip;
import com.sytarex.android.dsm.ui.fragment.CoachMyStuDemandFragment;
import com.sytarex.android.dsm.utils.StringUtils;

/**
 * 教练端预约时查看的我的学员预约界面
 */
public class CoachMyStuDemandActivity extends BaseActivity {

	private String[] mTitle;
	private PagerSlidingTabStrip mTabs;
	private String url;
	private String dm;
	private String coachid;
	private String key;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_my_stu_demand);
		
		url = getIntent().getStringExtra("url");
		dm = getIntent().getStringExtra("dm");
		coachid = getIntent().getStringExtra("coachid");//调用方法获取教练id
		key = getIntent().getStringExtra("key");
		// The length of this array sets the tab count, and each index needs a matching case in
		// getItem.
		mTitle = new String[] { "科一", "科二", "科三", "科四" };

		// Must run after the extras are read, because the search button's visibility depends on
		// coachid.
		initView();
		initValue();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		ImageView search = (ImageView) findViewById(R.id.stu_search);
		// When coachid is present the button is hidden, so the stu_search case in onClick is
		// reached only without a coach id.
		if(StringUtils.isEmptyOrNull(coachid)){
			search.setOnClickListener(this);
		}else{
			search.setVisibility(View.GONE);
		}
		
		FragmentManager fm = getSupportFragmentManager();
		MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fm);
		ViewPager mPager = (ViewPager) findViewById(R.id.pager);
		// Keeps one page on each side of the current tab alive.
		mPager.setOffscreenPageLimit(1);
		mPager.setAdapter(myPagerAdapter);

		mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mTabs.setViewPager(mPager);
		mTabs.setIndicatorColorResource(R.color.queding);
	}

	private void initValue() {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.stu_search:
			Intent intent = new Intent(this,MyStudentRetestSrearchActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("dm",dm);
			intent.putExtra("key", key);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// A new Bundle on each call gives every fragment its own arguments. Here km is
			// position + 1; for example, position 2 gets "3".
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			bundle.putString("dm",dm);
			bundle.putString("coachid", coachid);
			bundle.putString("key", key);
			switch (position) {
			case 0:
				fragment = new CoachMyStuDemandFragment();
				bundle.putString("km", "1");
				fragment.setArguments(bundle);
				break;
			case 1:
				fragment = new CoachMyStuDemandFragment();
				bundle.putString("km", "2");
				fragment.setArguments(bundle);
				break;
			case 2:
				fragment = new CoachMyStuDemandFragment();
				bundle.putString("km", "3");
				fragment.setArguments(bundle);
				break;
			case 3:
				fragment = new CoachMyStuDemandFragment();
				bundle.putString("km", "4");
				fragment.setArguments(bundle);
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
			// The tab label for each position comes from the same array that sets the page count.
			return mTitle[position];
		}

	}
}
