/*
 * Shows a five-page image guide in a ViewPager, each page an ImageFragment. A start image appears
 * only when the pager rests on the last page. Tapping that image, or pressing back, leads to
 * LoginActivity.
 */
package com.sytarex.android.dsm.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.adapter.MyFragmentPagerAdapter;
import com.sytarex.android.dsm.constant.SpConstant;
import com.sytarex.android.dsm.fragment.ImageFragment;
import com.sytarex.android.dsm.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class GlideActivity extends BaseActivity implements View.OnClickListener {
    private List<Fragment> mFragments;
    private ImageView mIvStart;
    private ViewPager mVp;
    private MyFragmentPagerAdapter myAdapter;

    @Override
    public void initView() {
        // SHOW_GLIDE is set as soon as the guide opens, so it counts as shown even if the user
        // leaves before the last page.
        SpUtil.putBoolean(SpConstant.SHOW_GLIDE, true);
        this.mVp = (ViewPager) findViewById(R.id.vp);
        this.mIvStart = (ImageView) findViewById(R.id.iv_start);
        this.mIvStart.setOnClickListener(this);
        this.mFragments = new ArrayList<>();
        // The page order is the order added here. The last-page check below uses mFragments.size()
        // - 1, so it adapts if pages are added or removed.
        this.mFragments.add(ImageFragment.newInstance(R.drawable.bg_glide1));
        this.mFragments.add(ImageFragment.newInstance(R.drawable.bg_glide2));
        this.mFragments.add(ImageFragment.newInstance(R.drawable.bg_glide3));
        this.mFragments.add(ImageFragment.newInstance(R.drawable.bg_glide4));
        this.mFragments.add(ImageFragment.newInstance(R.drawable.bg_glide5));
        this.myAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), this.mFragments);
        this.mVp.setAdapter(this.myAdapter);
        this.mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            // Show the start button only once scrolling has settled on the last page
            @Override
            public void onPageScrollStateChanged(int state) {
                // The image is hidden during any drag or settle, and also when resting on any page
                // but the last. With five pages it shows only when the state is idle and the
                // current item is 4. Before the first scroll its visibility is whatever the layout
                // sets.
                if (state != ViewPager.SCROLL_STATE_IDLE || GlideActivity.this.mVp.getCurrentItem() != GlideActivity.this.mFragments.size() - 1) {
                    GlideActivity.this.mIvStart.setVisibility(View.GONE);
                } else {
                    GlideActivity.this.mIvStart.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // LoginActivity is started first, and then the default back handling closes this screen.
        startActivity(LoginActivity.class);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the start image registers this activity as its click listener, and the id check
        // keeps other views from triggering it.
        if (v.getId() == R.id.iv_start) {
            startActivityFinish(LoginActivity.class);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_glide;
    }
}
