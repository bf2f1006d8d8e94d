/*
 * Shows a paged, pull-to-refresh list of a coach's students fetched over HTTP, and opens a detail
 * screen when a student is tapped. onCreateView fills the label maps and wires the list, its
 * listeners and its adapter, then calls initData, which loads the "coachArg" preferences into sp
 * and requests page 1. Pulling from the bottom calls initFootData, which reuses that sp to append
 * the next page. Both loaders write into the shared info list that MyAdapter renders. The item
 * listener reads info and sp to pass the chosen student's id and credentials to
 * CoachStudentDetailInfoActivity through the "studetailInfo" preferences.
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
import com.sytarex.android.dsm.ui.activity.CoachStudentDetailInfoActivity;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.CoachMyStudentInfo;
import com.sytarex.android.dsm.ui.mode.CoachMyStudentInfos;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentInfoFragment extends Fragment {
    /**
     * Inflated only while null, so later onCreateView calls on the same fragment instance reuse
     * this view object.
     */
    private View layout;
    /**
     * Holds the coach preferences assigned in initData; initFootData and the item click listener
     * read dm, coachid and key from it, so they depend on initData having run first, which
     * onCreateView ensures.
     */
    private SharedPreferences sp;
    private PullToRefreshListView mPullRefreshListView;
    private ListView mListInfo;
    private MyAdapter adapter;
    /**
     * Last page requested: a footer refresh increments it before requesting, initFootData's error
     * handler steps it back, and a header refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Stays true until the first successful page-1 response, and the blocking progress dialog is
     * shown only while it is true.
     */
    private boolean isFirstLoad = true;

    public StudentInfoFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layout == null) {
            layout = inflater.inflate(R.layout.fragment_student_no_accept, container, false);
        }


        // The label maps are filled before any response can reach the adapter, which looks up
        // check states in checkStateMap; repeated calls put the same keys again, so the contents
        // do not change.
        addStudentData();
        mPullRefreshListView = (PullToRefreshListView) layout.findViewById(R.id.pull_refresh_list);
        mListInfo = mPullRefreshListView.getRefreshableView();
        // BOTH enables pulling down at the header and up at the footer; onRefresh tells the two
        // apart with isHeaderShown.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        setListViewItemListener();
        setOnFreshListener();
        adapter = new MyAdapter();
        mListInfo.setAdapter(adapter);
        // initData is where sp is assigned, so it has to run before any refresh or click handler
        // can read sp.
        initData();
        return layout;
    }

    private void setListViewItemListener() {
        mListInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // commit writes synchronously, so the id, key, dm and URL are stored before the
                // detail activity starts and reads them.
                SharedPreferences StudentDetail = getActivity().getSharedPreferences("studetailInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = StudentDetail.edit();
                // the pull-to-refresh header takes list position 0
                String mStuid = info.get(position - 1).getStuid();
                edit.putString("stuid", mStuid);
                edit.putString("key", sp.getString("key", ""));
                edit.putString("dm", sp.getString("dm", ""));
                edit.putString("appURl", "https://api.example/index.php/jxgl/AppCoach/App/method");
                edit.commit();
                startActivity(new Intent(getActivity(), CoachStudentDetailInfoActivity.class));
            }
        });

    }

    private void setOnFreshListener() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A header pull reloads from page 1 and replaces the list; a footer pull advances
                // the page, for example from 1 to 2, and appends that page.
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

    /**
     * Requests one page of 20 students with the same fixed students_state value as initData. The
     * parameter shadows the page field, which is why the error handler names
     * StudentInfoFragment.this.page.
     */
    private void initFootData(int page) {
        String mDm = sp.getString("dm", "");
        String mCoachid = sp.getString("coachid", "");
        String mKey = sp.getString("key", "");
        String url = "https://api.example/index.php/jxgl/AppCoach/App/method/stu/dm/" + mDm + "/coachid/" + mCoachid + "/key/"
                + mKey + "/page/" + page + "/students_state/50/num/20";
        HTTPUtils.get(getActivity(), url, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                CoachMyStudentInfos studentInfos = GsonUtils.parseJSON(response, CoachMyStudentInfos.class);
                List<CoachMyStudentInfo> list = studentInfos.getInfo();
                // A null info list is treated as the end of the data: nothing is appended and a
                // toast is shown instead.
                if (list != null) {
                    info.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                }
                // Called in both outcomes so the footer indicator is hidden and the list can be
                // pulled again.
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                mPullRefreshListView.onRefreshComplete();
                // Undoes the increment made in onRefresh, so the next footer pull requests the
                // same page again.
                StudentInfoFragment.this.page--;
            }
        });
    }

    /**
     * Backing list for MyAdapter: initData replaces its contents and initFootData appends to it,
     * each inside a response callback followed by notifyDataSetChanged.
     */
    List<CoachMyStudentInfo> info = new ArrayList<CoachMyStudentInfo>();
    private void addStudentData() {
        // Keys are status codes as strings and values are their display labels.
        studentStateMap.put("10", "资料受理");
        studentStateMap.put("40", "报班");
        studentStateMap.put("50", "科一培训");
        studentStateMap.put("60", "科二培训");
        studentStateMap.put("70", "科三培训");
        studentStateMap.put("74", "科四培训");
        studentStateMap.put("80", "毕业归档");
        studentStateMap.put("88", "退学处理中");
        studentStateMap.put("90", "退学归档");
        studentStateMap.put("100", "复训");

        // MyAdapter looks up each student's check_state here; a code missing from the map yields
        // null, which the TextView shows as empty text.
        checkStateMap.put("600", "未达标");
        checkStateMap.put("610", "已达标");
        checkStateMap.put("620", "学员已签字");
        checkStateMap.put("630", "教练已签字");
        checkStateMap.put("640", "学校已签章");
        checkStateMap.put("650", "学校已上报");
        checkStateMap.put("660", "运管已审核");
        checkStateMap.put("670", "运管已签章");

    }

    /**
     * The URL always asks for page 1 regardless of the page field, which onRefresh resets before
     * calling this for a header pull.
     */
    private void initData() {
        sp = getActivity().getSharedPreferences("coachArg", Context.MODE_PRIVATE);
        String mDm = sp.getString("dm", "");
        String mCoachid = sp.getString("coachid", "");
        String mKey = sp.getString("key", "");
        String url = "https://api.example/index.php/jxgl/AppCoach/App/method/stu/dm/" + mDm + "/coachid/" + mCoachid + "/key/"
                + mKey + "/page/" + 1 + "/students_state/50/num/20";

        // log only the part of the URL before the key
        LogUtils.e("initData", url.substring(0, url.indexOf("/key/")));
        // A dialog is created on every call but shown only while isFirstLoad is true; both
        // callbacks cancel it whether or not it was shown.
        final CustomProgressDialog mDialog = CustomProgressDialog.createDialog(getActivity());
        if (isFirstLoad) {
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
        HTTPUtils.get(getActivity(), url, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                CoachMyStudentInfos studentInfos = GsonUtils.parseJSON(response, CoachMyStudentInfos.class);
                List<CoachMyStudentInfo> list = studentInfos.getInfo();
                // A null list leaves the current rows untouched; the dialog and the refresh
                // indicator are still cleared below.
                if (list != null) {
                    info.clear();
                    info.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                mDialog.cancel();
                // Set only after a success, so later header refreshes rely on the pull-to-refresh
                // indicator instead of the dialog.
                isFirstLoad = false;
                if (!isFirstLoad) {
                    mPullRefreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // isFirstLoad stays true on failure, so the next initData call shows the dialog
                // again.
                Toast.makeText(getActivity(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                mDialog.cancel();
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    Map<String, String> studentStateMap = new HashMap<>();

    Map<String, String> checkStateMap = new HashMap<>();

    /**
     * Renders the rows of info; getItem and getItemId return fixed values, so the click listener
     * reads info by position directly.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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
            // A new row view is inflated on every call and convertView is not reused, so each row
            // is built from scratch.
            View inflate = getActivity().getLayoutInflater().inflate(R.layout.item_student_info, null);
            TextView name = (TextView) inflate.findViewById(R.id.name);
            TextView xuhao = (TextView) inflate.findViewById(R.id.xuhao);
            TextView regDate = (TextView) inflate.findViewById(R.id.reg_date);
            TextView sqDrive = (TextView) inflate.findViewById(R.id.sq_drive);
            ImageView im_examState = (ImageView) inflate.findViewById(R.id.exam_state);
            TextView checkState = (TextView) inflate.findViewById(R.id.check_state);
            TextView yk = (TextView)inflate.findViewById(R.id.yk);
            if (info != null) {
                CoachMyStudentInfo subjectOne = info.get(position);
                // Row numbers are 1-based: position 0 displays "1".
                xuhao.setText(position + 1 +"");
                name.setText(subjectOne.getName());
                String regDate2 = subjectOne.getReg_date();
                if(regDate2!=null){
                    // reg_date is parsed as epoch time and formatted by DateUtils, and
                    // substring(5) drops the first five characters of the result; a non-numeric
                    // value throws NumberFormatException here.
                    long regTime = Long.parseLong(regDate2);
                    String date = DateUtils.getDateToString(regTime);
                    regDate.setText(date.substring(5));
                }
                sqDrive.setText(subjectOne.getSq_drive());
                int examState = subjectOne.getExam_state();
                // Exam state codes 200, 210, 212, 220, 230 and 240 each select a matching
                // drawable; any other code leaves the image as inflated from the layout.
                if(examState==200){
                    im_examState.setImageResource(R.drawable.exam_200);
                }else if(examState==210){
                    im_examState.setImageResource(R.drawable.exam_210);
                }else if(examState==212){
                    im_examState.setImageResource(R.drawable.exam_212);
                }else if(examState ==220){
                    im_examState.setImageResource(R.drawable.exam_220);
                }else if(examState==230){
                    im_examState.setImageResource(R.drawable.exam_230);
                }else if(examState==240){
                    im_examState.setImageResource(R.drawable.exam_240);
                }
                String checkState2 = subjectOne.getCheck_state();
                checkState.setText(checkStateMap.get(checkState2));
                // yk values "1" and "-1" select two fixed labels; any other value, null included,
                // clears the text, because equals is called on the literal.
                if("1".equals(subjectOne.getYk())){
                    yk.setText("通过");
                }else if("-1".equals(subjectOne.getYk())){
                    yk.setText("未通过");
                }else{
                    yk.setText("");
                }
            }
            // Backgrounds alternate: even positions (first, third, ... rows) are light blue and
            // odd positions are white.
            if(position%2==0){
                inflate.setBackgroundColor(getResources().getColor(R.color.lightblue));
            }else{
                inflate.setBackgroundColor(getResources().getColor(R.color.white));
            }
            return inflate;
        }
    }

}
