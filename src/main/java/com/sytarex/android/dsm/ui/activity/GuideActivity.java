/*
 * Pages through three drawables in a ViewPager. Each page is a new GuideFragment given its
 * position and its image.
 */
package com.sytarex.android.dsm.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.ui.fragment.GuideFragment;

/**
 * 首次启动的引导页，最后一页进入登录
 */
public class GuideActivity extends BaseActivity {
	/**
	 * Array order is page order, and the array length is the page count returned by getCount.
	 */
	private static final int[] IMAGES = { R.drawable.bg_glide1, R.drawable.bg_glide2, R.drawable.bg_glide3 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ViewPager pager = (ViewPager) findViewById(R.id.vp_guide);
		// FragmentPagerAdapter calls getItem only when it has no fragment yet for a position.
		// After that, the FragmentManager keeps and reuses the fragment.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				GuideFragment fragment = new GuideFragment();
				fragment.set(position, IMAGES[position]);
				return fragment;
			}

			@Override
			public int getCount() {
				return IMAGES.length;
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
}
