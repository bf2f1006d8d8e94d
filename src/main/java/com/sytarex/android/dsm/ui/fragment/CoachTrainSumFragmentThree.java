/*
 * Shows a pull-to-refresh list of one coach's training summaries, fetched page by page over HTTP
 * with the dm, coachid and key values read from the "coachArg" preferences. onCreateView builds
 * the view once, wires the refresh listener and sends the first load. Pulling down calls initData,
 * which replaces the rows with page 1. Pulling up increments page and calls initFootData, which
 * appends the next page. Both callbacks parse the JSON into CoachTrainSummarys, change the shared
 * info list in place, notify MyAdapter and end the refresh indicator; MyAdapter then renders each
 * row from info.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.mode.CoachTrainSummary;
import com.sytarex.android.dsm.ui.mode.CoachTrainSummarys;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class CoachTrainSumFragmentThree extends Fragment {

    private ListView mListInfo;
    private View layout;
    private MyAdapter adapter;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Page last asked for by a pull-up; it starts at 1 because the first load always requests page
     * 1, and a successful pull-down sets it back to 1.
     */
    private int page = 1;
    private boolean isFirstLoad = true;


    /**
     * Rows rendered by MyAdapter; both loaders change this same list object with clear/addAll, so
     * the adapter never needs a new list.
     */
    List<CoachTrainSummary> info = new ArrayList<CoachTrainSummary>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in a field, so if onCreateView runs again for this fragment
        // instance, the listener, adapter and first request are not set up a second time.
        if (layout == null) {
            layout = inflater.inflate(R.layout.fragment_student_info, container, false);

            mPullRefreshListView = (PullToRefreshListView) layout.findViewById(R.id.pull_refresh_list);
            mListInfo = mPullRefreshListView.getRefreshableView();
            // BOTH enables pulling at the top and at the bottom; the listener tells the two apart
            // by which end is showing.
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            setOnFreshListener();
            initData();
            adapter = new MyAdapter();
            mListInfo.setAdapter(adapter);

        }
        return layout;
    }

    private void setOnFreshListener() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A shown header means a pull-down (reload page 1); otherwise it is a pull-up, and
                // page is incremented before the request so the field matches the page asked for,
                // e.g. after the first load page 1 becomes 2.
                if (refreshView.isHeaderShown()) {
                    // 下拉刷新
                    initData();
                } else {
                    // 上啦加载
                    page++;
                    initFootData(page);
                }
            }
        });
    }

    /**
     * Appends one more page to info; the parameter shadows the page field, so the callbacks must
     * write CoachTrainSumFragmentThree.this.page to reach the field.
     */
    private void initFootData(int page) {

        // Preferences are read again on every request, so each URL uses the values stored at that
        // moment.
        SharedPreferences sp = getActivity().getSharedPreferences("coachArg", Context.MODE_PRIVATE);
        String mDm = sp.getString("dm", "");
        String mCoachid = sp.getString("coachid", "");
        String mKey = sp.getString("key", "");

        // Only the page segment changes between pull-ups; the km and num segments are fixed.
        String url = "https://1.coach-api.example/index.php/jxgl/AppCoach/App/method/train/dm/" + mDm + "/coachid/" + mCoachid + "/key/" + mKey+"/page/"+page+"/km/3/num/10";
        HTTPUtils.get(getActivity(), url, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                // The response can arrive after the fragment is detached, when getActivity() is
                // null; returning here keeps the callback away from views and context.
                if (getActivity() == null) return;
                CoachTrainSummarys studentInfos = GsonUtils.parseJSON(response, CoachTrainSummarys.class);
                List<CoachTrainSummary> list = studentInfos.getInfo();
                // A null info list leaves both rows and page unchanged, e.g. if page 2 comes back
                // null, page stays 2 and the next pull-up requests page 3.
                if (list != null) {
                    info.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                // Ends the footer spinner after every response handled while attached, whether or
                // not rows were added.
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                mPullRefreshListView.onRefreshComplete();
                // Undoes the increment from the listener so the next pull-up retries the same
                // page: page 2 fails, page returns to 1, the next pull-up asks for 2 again.
                CoachTrainSumFragmentThree.this.page--;
            }
        });

    }

    /**
     * Loads page 1 and replaces every row; used both for the first load and for pull-down.
     */
    private void initData() {

        SharedPreferences sp = getActivity().getSharedPreferences("coachArg", Context.MODE_PRIVATE);
        String mDm = sp.getString("dm", "");
        String mCoachid = sp.getString("coachid", "");
        String mKey = sp.getString("key", "");

        String url = "https://1.coach-api.example/index.php/jxgl/AppCoach/App/method/train/dm/" + mDm + "/coachid/" + mCoachid + "/key/" + mKey+"/km/3/page/1/num/10";
        HTTPUtils.get(getActivity(), url, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) return;
                CoachTrainSummarys trainSummarys = GsonUtils.parseJSON(response, CoachTrainSummarys.class);
                List<CoachTrainSummary> list = trainSummarys.getInfo();
                // Old rows are cleared only when a list arrived, so a response without info keeps
                // what is already shown and leaves page as it was.
                if (list != null) {
                    info.clear();
                    info.addAll(list);
                    // the list now holds only the first page again
                    page = 1;
                    adapter.notifyDataSetChanged();
                }
                // After any parsed response the refresh indicator is ended, whether or not the
                // rows were replaced.
                isFirstLoad = false;
                if (!isFirstLoad) {
                    mPullRefreshListView.onRefreshComplete();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                // On failure the shown rows and page stay as they were; only the toast and the end
                // of the refresh indicator happen.
                mPullRefreshListView.onRefreshComplete();
            }
        });

    }

    /**
     * Renders info rows; getItem and getItemId return fixed values, so the position passed to
     * getView is the only link to the data.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // info is set at construction and never reassigned here, so the count is simply its
            // size.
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

            // A new row is inflated on every call and convertView is never used, so a red colour
            // or background set on one row never carries over to another.
            View inflate = getActivity().getLayoutInflater().inflate(R.layout.item_coach_trainsum_info, null);

            ImageView photo = (ImageView) inflate.findViewById(R.id.photo);
            TextView name = (TextView) inflate.findViewById(R.id.tv_name);
            TextView phone = (TextView) inflate.findViewById(R.id.tv_phone);
            TextView lilun_time = (TextView) inflate.findViewById(R.id.lilun_time);
            TextView shicao_time = (TextView) inflate.findViewById(R.id.shicao_time);
            TextView moni_time = (TextView) inflate.findViewById(R.id.moni_time);
            TextView kaohe_time = (TextView) inflate.findViewById(R.id.kaohe_time);
            TextView alltime = (TextView) inflate.findViewById(R.id.alltime);

            TextView kaohe_status = (TextView) inflate.findViewById(R.id.kaohe_status);
            TextView stu_qz = (TextView) inflate.findViewById(R.id.stu_qz);
            TextView coach_qz = (TextView) inflate.findViewById(R.id.coach_qz);
            TextView school_qz = (TextView) inflate.findViewById(R.id.school_qz);
            TextView sb_status = (TextView) inflate.findViewById(R.id.sb_status);

            TextView ygqz = (TextView) inflate.findViewById(R.id.ygqz);
            TextView ygsh_time = (TextView) inflate.findViewById(R.id.ygsh_time);

            if (info != null) {
                CoachTrainSummary studentInfo = info.get(position);

                String result = studentInfo.getPhoto();
                // The photo value is appended to a fixed base address to form the image URL handed
                // to UILUtils.
                String photoUrl = "https://1.photo-host.example/" + result;
                UILUtils.displayImage(photoUrl, photo);

                name.setText(studentInfo.getName());
                phone.setText(studentInfo.getTelephone());
                lilun_time.setText(studentInfo.getLilun_time());
                shicao_time.setText(studentInfo.getShicao_time());
                moni_time.setText(studentInfo.getMoni_time());
                kaohe_time.setText(studentInfo.getKaohe_time());
                String sum_time = studentInfo.getSum_time();
                alltime.setText(sum_time);

                // Each status flag works the same way: exactly "1" gives the plain label, any
                // other value, such as "0", gives the alternative label in red.
                if (studentInfo.getKaohe_status().equals("1")) {
                    kaohe_status.setText("合格");
                } else {
                    kaohe_status.setText("未考核");
                    kaohe_status.setTextColor(Color.RED);
                }
                if (studentInfo.getStu_qz().equals("1")) {
                    stu_qz.setText("已签字");
                } else {
                    stu_qz.setText("未签字");
                    stu_qz.setTextColor(Color.RED);
                }

                if (studentInfo.getCoach_qz().equals("1")) {
                    coach_qz.setText("已签字");
                } else {
                    coach_qz.setText("未签字");
                    coach_qz.setTextColor(Color.RED);
                }

                if (studentInfo.getSchool_qz().equals("1")) {
                    school_qz.setText("已签字");
                } else {
                    school_qz.setText("未签字");
                    school_qz.setTextColor(Color.RED);
                }

                if (studentInfo.getSb_status().equals("1")) {
                    sb_status.setText("已上报");
                } else {
                    sb_status.setText("未上报");
                    sb_status.setTextColor(Color.RED);
                }

                if (studentInfo.getYgqz().equals("1")) {
                    ygqz.setText("已上报");
                } else {
                    ygqz.setText("未上报");
                    ygqz.setTextColor(Color.RED);
                }
                // "0" leaves the time blank; any other value is parsed as a long and formatted by
                // DateUtils, and non-numeric text throws NumberFormatException.
                if(studentInfo.getYgsh_time().equals("0")){
                    ygsh_time.setText("");
                }else{
                    String timeString = DateUtils.getDateToString(Long.parseLong(studentInfo.getYgsh_time()));
                    ygsh_time.setText(timeString);
                }

            }
            // Rows at positions 0, 2, 4 and so on get itemcolor; odd rows keep the layout's own
            // background.
            if (position % 2 == 0) {//偶数
                inflate.setBackgroundColor(getResources().getColor(R.color.itemcolor));
            }
            return inflate;
        }
    }
}
