/*
 * Coach training-record screen that shows subject tabs in a ViewPager, with a record count in each
 * tab title. The first onCreateView inflates the layout and sends three requests, one per subject
 * (km 1 to 3). Each response stores its count in mNum and raises the shared counter i. The pager
 * is built at once with zero counts, then rebuilt by whichever response is the third to succeed,
 * so the titles then show all three counts. The responses may arrive in any order.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.astuetz.PagerSlidingTabStrip;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.mode.CoachTrainRecord;
import com.sytarex.android.dsm.ui.mode.CoachTrainRecords;
import com.sytarex.android.dsm.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类的作用：教练端我的训练记录fragment
 */

public class TrainRecorFragment extends Fragment{
    private View layout;
    /**
     * Record count per tab, indexed by tab position. getPageTitle reads it by position, so the
     * title array must not have more than three entries.
     */
    private int[] mNum=new int[3];
    /**
     * Counts successful responses only. Only the third success rebuilds the pager, so if any
     * request fails, the titles keep zero for the tabs whose requests have failed.
     */
    private int i=0;
    /**
     * All three callbacks clear and refill this one list, so it ends up holding the list from
     * whichever response came last. Here only its size is used.
     */
    List<CoachTrainRecord> info=new ArrayList<CoachTrainRecord>();
    private String[] mTitle;

    /**
     * Also stores the titles in the arguments bundle, so that an instance the system recreates
     * through the empty constructor gets them back in onCreate.
     */
    public TrainRecorFragment(String[] str) {
        this.mTitle=str;
        Bundle args = new Bundle();
        args.putStringArray("titles", str);
        setArguments(args);
    }

    public TrainRecorFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must be present here.
        mTitle = getArguments().getStringArray("titles");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requests are sent only when the view is first created. Later calls reuse the layout and
        // only rebuild the pager.
        if(layout==null){
            layout = inflater.inflate(R.layout.fragment_train_recor, container, false);
            initData();
        }
        initValue();
        return layout;
    }
    private void initValue(){
        ViewPager mPager=(ViewPager) layout.findViewById(R.id.coach_trainrecord_pager);
        FragmentManager fm=getFragmentManager();
        MyPagerAdapter myPagerAdapter=new MyPagerAdapter(fm);
        // A limit of 3 keeps all three tab pages alive while the user swipes.
        mPager.setOffscreenPageLimit(3);
        mPager.setAdapter(myPagerAdapter);
        PagerSlidingTabStrip mTabs=(PagerSlidingTabStrip) layout.findViewById(R.id.tabs);
        // The tab strip takes its labels from the adapter's getPageTitle.
        mTabs.setViewPager(mPager);
        mTabs.setIndicatorColorResource(R.color.queding);
    }
    private void initData(){
        SharedPreferences sp=getActivity().getSharedPreferences("coachArg", Context.MODE_PRIVATE);
        String mDm=sp.getString("dm", "");
        String mCoachid=sp.getString("coachid", "");
        String mKey=sp.getString("key", "");
        // Each request appends its subject number to this base, for example url + "2" for the
        // second tab.
        String url = "https://api.example/index.php/jxgl/AppCoach/App/method" + "/train/dm/" + mDm + "/coachid/" + mCoachid +"/key/"+mKey+"/km/";
        HTTPUtils.get(getActivity(), url+"1", new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
            @Override
            public void onResponse(String response) {
                CoachTrainRecords trainSummarys = GsonUtils.parseJSON(response, CoachTrainRecords.class);
                List<CoachTrainRecord> list = trainSummarys.getInfo();
                if(list!=null){
                    info.clear();
                    info.addAll(list);
                    // The size after clear and addAll equals the length of this response's list.
                    mNum[0]=info.size();
                }else{
                    mNum[0]=0;
                }
                i++;
                // The third successful response, from any subject, rebuilds the pager so that the
                // titles pick up the stored counts.
                if(i==3){
                    initValue();
                }
            }
        });
        HTTPUtils.get(getActivity(), url+"2", new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
            @Override
            public void onResponse(String response) {
                CoachTrainRecords trainSummarys = GsonUtils.parseJSON(response, CoachTrainRecords.class);
                List<CoachTrainRecord> list = trainSummarys.getInfo();
                if(list!=null){
                    info.clear();
                    info.addAll(list);
                    mNum[1]=info.size();
                }else{
                    mNum[1]=0;
                }
                i++;
                if(i==3){
                    initValue();
                }
            }
        });
        HTTPUtils.get(getActivity(), url+"3", new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
            @Override
            public void onResponse(String response) {
                CoachTrainRecords trainSummarys = GsonUtils.parseJSON(response, CoachTrainRecords.class);
                List<CoachTrainRecord> list = trainSummarys.getInfo();
                if(list!=null){
                    info.clear();
                    info.addAll(list);
                    mNum[2]=info.size();
                }else{
                    mNum[2]=0;
                }
                i++;
                if(i==3){
                    initValue();
                }
            }
        });
    }

    /**
     * Supplies one page per tab. Position 0, and any position above 2, gets TrainRecorInfoFragment
     * with "1".
     */
    public class MyPagerAdapter extends FragmentPagerAdapter{


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            Fragment f=null;
            switch(position){
                case 0:
                    f=new TrainRecorInfoFragment("1");
                    break;
                case 1:
                    f=new TrainRecorInfoFragmentTwo();
                    break;
                case 2:
                    f=new TrainRecorInfoFragmentThree();
                    break;
                default:
                    f=new TrainRecorInfoFragment("1");
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            // The number of tabs follows the titles, not mNum.
            return mTitle.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For example, a title "A" with 5 records shows as "A(5)".
            return mTitle[position] + "("+mNum[position]+")";
        }

    }
}
