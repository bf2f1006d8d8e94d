/*
 * Shows a paged list of exam records for the km value 2 and opens a detail screen for a tapped
 * row. Each load reads dm, coachid and key from the "coachArg" preferences and builds a request
 * URL. It fetches the JSON with HTTPUtils and parses it into CoachExamInfos. The rows go into the
 * shared info list, which MyAdapter draws. Page 1 is reloaded each time the fragment becomes
 * visible or is pulled down, and each pull-up appends the next page.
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.activity.CoachExamDetailActivity;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.CoachExamInfo;
import com.sytarex.android.dsm.ui.mode.CoachExamInfos;
import com.sytarex.android.dsm.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CoachAccurateStuInfoFragmentTwo extends Fragment {

    private View layout;
    private String mDm;
    private String mCoachid;
    private String mKey;
    private ListView mListInfo;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Page counter sent in pull-up requests: reset to 1 by a pull-down, and incremented before
     * each pull-up request, so after two pull-ups it is 3.
     */
    private int page = 1;
    private MyAdapter adapter;
    /**
     * Only loads made while this is true show the blocking progress dialog. Any successful page-1
     * response clears it, while a failed one leaves it set.
     */
    private boolean isFirstLoad = true;

    /**
     * Shared by both loaders, the adapter and the click handler: initData replaces its contents
     * and initFootData appends to them.
     */
    List<CoachExamInfo> info = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view tree is kept and reused on later calls, but the list, the listeners
        // and a fresh adapter are bound again each time.
        if (layout == null) {
            layout = inflater.inflate(R.layout.fragment_student_info, container, false);
        }
        mPullRefreshListView = (PullToRefreshListView) layout.findViewById(R.id.pull_refresh_list);
        mListInfo = mPullRefreshListView.getRefreshableView();
        // BOTH enables pull-down and pull-up, which setOnFreshListener routes to a full reload or
        // to the next page.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        setOnFreshListener();

        adapter = new MyAdapter();
        mListInfo.setAdapter(adapter);
        setListViewListener();


        return layout;
    }

    /**
     * Reloads page 1 whenever the fragment becomes visible. The response callbacks use adapter and
     * mPullRefreshListView, so onCreateView must have assigned them by then.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            initData();
        }
    }

    private void setListViewListener() {
        mListInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refreshable ListView holds a header row ahead of the data, so position 1
                // maps to info index 0.
                CoachExamInfo examInfo = info.get(position-1);
                String  time  = examInfo.getTime();
                Intent intent = new Intent(getActivity(),CoachExamDetailActivity.class);

                intent.putExtra("ykrq",time);
                intent.putExtra("dm",mDm);
                intent.putExtra("key",mKey);
                // Fixed to "2", the same km value that both list requests send, so the detail
                // screen queries matching records.
                intent.putExtra("km","2");
                intent.putExtra("coachid",mCoachid);

                startActivity(intent);
            }
        });
    }


    private void setOnFreshListener() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A visible header means a pull-down, which resets to page 1 and replaces the
                // list. Otherwise the footer was pulled, and the next page is appended.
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

    private void initFootData(int page) {
        // Credentials are read again on every request, so new values written to "coachArg" take
        // effect on the next load.
        SharedPreferences sp = getActivity().getSharedPreferences("coachArg", Context.MODE_PRIVATE);
        mDm = sp.getString("dm", "");
        mCoachid = sp.getString("coachid", "");
        mKey = sp.getString("key", "");

        String url = "https://app.drivingschool.example/index.php/jxgl/AppCoach/App/method" + "/kaoshi/dm/" + mDm +
                "/coachid/" + mCoachid + "/key/" + mKey + "/page/" + page + "/km/2/num/20";
        HTTPUtils.get(getActivity(), url, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                // Rows are appended after those already shown. A null list leaves them unchanged,
                // and the refresh indicator is stopped either way.
                CoachExamInfos studentInfos = GsonUtils.parseJSON(response, CoachExamInfos.class);
                List<CoachExamInfo> list = studentInfos.getInfo();
                if (list != null) {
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

    private void initData() {
        page = 1;
        SharedPreferences sp = getActivity().getSharedPreferences("coachArg", Context.MODE_PRIVATE);
        mDm = sp.getString("dm", "");
        mCoachid = sp.getString("coachid", "");
        mKey = sp.getString("key", "");

        // Requests page 1, where the page field starts again.
        String url = "https://app.drivingschool.example/index.php/jxgl/AppCoach/App/method" + "/kaoshi/dm/" + mDm +
                "/coachid/" + mCoachid + "/key/" + mKey + "/km/" + 2 + "/page/" + 1 + "/num/20";

        // A dialog is created on every call but shown only on the first load. Both callbacks
        // cancel it.
        final CustomProgressDialog mDialog = CustomProgressDialog.createDialog(getActivity());
        if (isFirstLoad) {
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
        HTTPUtils.get(getActivity(), url, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                CoachExamInfos studentInfos = GsonUtils.parseJSON(response, CoachExamInfos.class);
                List<CoachExamInfo> list = studentInfos.getInfo();
                if (list != null) {
                    // The list is cleared first so that a reload replaces earlier pages instead of
                    // duplicating them.
                    info.clear();
                    info.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    // When the list is null, the server's message is shown and the current rows
                    // stay.
                    Toast.makeText(getActivity(), studentInfos.getMessage(), Toast.LENGTH_SHORT).show();
                }
                isFirstLoad = false;
                if (!isFirstLoad) {
                    mPullRefreshListView.onRefreshComplete();
                }
                mDialog.cancel();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                mPullRefreshListView.onRefreshComplete();
                mDialog.cancel();
            }
        });
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count follows info, so rows appear only after a response has filled it.
            return info != null ? info.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so only even rows
            // need their background set.
            View inflate = getActivity().getLayoutInflater().inflate(R.layout.item_coach_accuratestu_info, null);

            TextView time = (TextView) inflate.findViewById(R.id.time);
            TextView place = (TextView) inflate.findViewById(R.id.place);
            TextView sum = (TextView) inflate.findViewById(R.id.sum);
            TextView pass = (TextView) inflate.findViewById(R.id.pass);
            TextView passlv = (TextView) inflate.findViewById(R.id.passlv);
            if (info != null) {
                CoachExamInfo examInfo = info.get(position);
                time.setText(examInfo.getTime());
                place.setText(examInfo.getPlace());
                sum.setText(examInfo.getSum());
                pass.setText(examInfo.getPass());

                // The pass rate is an integer percentage with the fraction cut off: pass 7 of sum
                // 20 gives 700/20 = 35%, and 1 of 3 gives 33%. A sum of "0" shows "0" instead of
                // dividing.
                int pass1 = Integer.parseInt(examInfo.getPass());
                int pass2 = Integer.parseInt(examInfo.getSum());

                if ("0".equals(examInfo.getSum())) {
                    passlv.setText("0");
                } else {
                    passlv.setText(pass1 * 100 / pass2 + "%");
                }
            }

            // Even positions get the light blue background, which gives alternating stripes.
            if (position % 2 == 0) {
                inflate.setBackgroundColor(getResources().getColor(R.color.lightblue));
            }
            return inflate;
        }
    }
}
