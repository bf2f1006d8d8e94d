/*
 * Shows a paged list of students with retest demand and opens a detail screen for a tapped
 * student. The base URL, dm, km, key and coachid come from the fragment arguments. The first page
 * is requested when the view is created, and the result is parsed into CoachMyStuDemand. Its rows
 * go into the info list shown by MyStudentRestestAdapter. A pull-down reloads page 1 and a pull-up
 * appends the next page, stepping the page counter back if that request fails.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.activity.CoachStudentDetailInfoActivity;
import com.sytarex.android.dsm.ui.adapter.MyStudentRestestAdapter;
import com.sytarex.android.dsm.ui.mode.CoachMyStuDemand;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CoachMyStuDemandFragment extends Fragment {

    private View layout;
    private String mDm;
    private String mCoachid;
    private String mUrl;
    private String mKey;
    private ListView mListInfo;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Current page: set to 1 on view creation and on pull-down, and raised by each pull-up. A
     * failed pull-up lowers it again.
     */
    private int page;
    private MyStudentRestestAdapter adapter;
    private String mKm;

    /**
     * Handed to MyStudentRestestAdapter, which is told of every change through
     * notifyDataSetChanged.
     */
    private List<CoachMyStuDemand.InfoBean> info = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layout == null) {
            layout = inflater.inflate(R.layout.fragment_coach_my_stu_demand, container, false);
        }
        // The arguments must include "coachid" with a non-null value, because both URL builders
        // call equals on it.
        mUrl = getArguments().getString("url");
        mDm = getArguments().getString("dm");
        mKm = getArguments().getString("km");
        mKey = getArguments().getString("key");
        mCoachid = getArguments().getString("coachid");
        page = 1;
        // The first request starts before the list view and adapter are bound below. Its callbacks
        // use both of them.
        initData();

        mPullRefreshListView = (PullToRefreshListView) layout.findViewById(R.id.pull_refresh_list);
        mListInfo = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        setListViewItemListener();

        setOnFreshListener();

        adapter = new MyStudentRestestAdapter(getActivity(), info);
        mListInfo.setAdapter(adapter);
        return layout;
    }

    private void setListViewItemListener() {
        mListInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The student details go through the "studetailInfo" preferences instead of intent
                // extras. commit writes them synchronously, so they are stored before the activity
                // starts.
                SharedPreferences StudentDetail= getActivity().
                        getSharedPreferences("studetailInfo", Context.MODE_PRIVATE);

                SharedPreferences.Editor edit = StudentDetail.edit();

                // Subtracting 1 skips the header row that the refreshable list places before the
                // data.
                String mStuid = info.get(position-1).getStuid();

                edit.putString("stuid", mStuid);
                edit.putString("key", mKey);
                edit.putString("dm", mDm);
                edit.putString("appURl", mUrl);

                edit.commit();

                startActivity(new Intent(getActivity(),CoachStudentDetailInfoActivity.class));

            }
        });
    }

    private void setOnFreshListener() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets to page 1 and replaces the rows, while pull-up moves to the
                // next page and appends.
                if (refreshView.isHeaderShown()) {
                    page = 1;
                    initData();
                } else {
                    page++;
                    initFootData(page);
                }
            }
        });
    }


    private void initData() {
        String url;
        // An empty coachid drops the coachid segment from the URL, and every other segment stays
        // the same.
        if (mCoachid.equals("")){
            url = mUrl + "/retest/" + "dm/" + mDm
                    + "/key/" + mKey + "/km/" + mKm + "/num/20/page/" + page ;
        }else {
            url = mUrl + "/retest/" + "dm/" + mDm
                    + "/coachid/" + mCoachid + "/key/" + mKey + "/km/" + mKm + "/num/20/page/" + page ;
        }
        // the request URL carries the session key, so only the page is logged
        LogUtils.e("initData","page " + page);
        HTTPUtils.get(getActivity(), url, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                CoachMyStuDemand stuDemand = GsonUtils.parseJSON(response, CoachMyStuDemand.class);
                List<CoachMyStuDemand.InfoBean> list = stuDemand.getInfo();
                if (list != null){
                    // Clearing before addAll makes a reload replace all earlier pages.
                    info.clear();
                    info.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    private void initFootData(final int page) {
        String url;
        if (mCoachid.equals("")){
            url = mUrl + "/retest/" + "dm/" + mDm
                    + "/key/" + mKey + "/km/" + mKm + "/num/20/page/" + page ;
        }else {
            url = mUrl + "/retest/" + "dm/" + mDm
                    + "/coachid/" + mCoachid + "/key/" + mKey + "/km/" + mKm + "/num/20/page/" + page ;
        }
        // the request URL carries the session key, so only the page is logged
        LogUtils.e("initFootData","page " + page);
        HTTPUtils.get(getActivity(), url, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                CoachMyStuDemand stuDemand = GsonUtils.parseJSON(response, CoachMyStuDemand.class);
                List<CoachMyStuDemand.InfoBean> list = stuDemand.getInfo();
                if (list != null){
                    // New rows are appended. A null list instead shows a toast saying there is
                    // nothing more.
                    info.addAll(list);
                    adapter.notifyDataSetChanged();
                }else {
                    Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                }
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                mPullRefreshListView.onRefreshComplete();
                // The parameter hides the field, so the field is named explicitly. Lowering it
                // undoes the listener's increment: if page 3 fails, the field goes back to 2 and
                // the next pull-up requests 3 again.
                CoachMyStuDemandFragment.this.page--;
            }
        });
    }
}
