/*
 * Lists a coach's students whose stage the server filters with state code 70, which
 * studentStateMap labels 科三培训, in a pull-to-refresh list. onCreateView inflates the layout once,
 * fills the code tables, wires the click and refresh listeners, attaches the adapter and calls
 * initData. initData stores the "coachArg" preferences in sp and replaces info with page 1;
 * pulling down repeats that, and pulling up increments page and appends through initFootData.
 * Every network callback returns early once the fragment has no activity. MyAdapter renders rows,
 * recycling views through ViewHolder, and a tap passes the student id and credentials through the
 * "studetailInfo" preferences to the detail activity.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.app.Activity;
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
import com.sytarex.android.dsm.data.Constants;
import com.sytarex.android.dsm.ui.activity.CoachStudentDetailInfoActivity;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.CoachMyStudentInfo;
import com.sytarex.android.dsm.ui.mode.CoachMyStudentInfos;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 科三培训的学生信息
 */
public class StudentInfoFragmentThree extends Fragment {
    /**
     * Inflated only while null, so a recreated view hierarchy reuses the same tree and its list.
     */
    private View layout;      // 布局
    private PullToRefreshListView mPullRefreshListView;  // 下拉刷新容器
    private ListView mListInfo;   // 展示数据的列表

    private MyAdapter adapter;

    private SharedPreferences sp;

    /**
     * Last page requested: pull-down resets it to 1, pull-up increments it, and a failed pull-up
     * steps it back.
     */
    private int page = 1;

    /**
     * Cleared by the first page-1 response; until then initData shows the blocking dialog and
     * pull-up responses do not release the footer.
     */
    private boolean isFirstLoad = true;

    /**
     * Rows backing the adapter; page-1 loads replace the contents and later pages append to them.
     */
    List<CoachMyStudentInfo> info = new ArrayList<>();

    /**
     * Student stage codes 10 to 100 mapped to stage names; 70, the stage this list requests, maps
     * to 科三培训.
     */
    Map<String, String> studentStateMap = new HashMap<>();
    /**
     * Maps a student's check_state code to the label shown in its row.
     */
    Map<String, String> checkStateMap = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layout == null) {
            layout = inflater.inflate(R.layout.fragment_student_no_accept, container, false);
        }
        // Repeating this on a reused view only rewrites the same keys with the same values.
        addStudentData();
        mPullRefreshListView = (PullToRefreshListView) layout.findViewById(R.id.pull_refresh_list);
        mListInfo = mPullRefreshListView.getRefreshableView();
        // BOTH allows pull-down at the top and pull-up at the bottom; the listener tells them
        // apart with isHeaderShown.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        setListViewItemListener();

        setOnFreshListener();

        adapter = new MyAdapter();

        mListInfo.setAdapter(adapter);

        // Must run before any tap or pull-up, since it is what assigns sp.
        initData();
        return layout;
    }

    /**
     * 跳转界面
     */
    private void setListViewItemListener() {
        mListInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences StudentDetail = getActivity().getSharedPreferences("studetailInfo", Activity.MODE_PRIVATE);
                SharedPreferences.Editor edit = StudentDetail.edit();
                // The pull-down header takes position 0 of the refreshable ListView, so the first
                // student arrives as position 1 and maps to index 0.
                String mStuid = info.get(position - 1).getStuid();
                // The detail screen reads its arguments from this preference file: student id, the
                // coach's key and dm, and the base URL.
                edit.putString("stuid", mStuid);
                edit.putString("key", sp.getString("key", ""));
                edit.putString("dm", sp.getString("dm", ""));
                edit.putString("appURl", Constants.URL.AppCoachURL);
                // commit is synchronous, so the values are on disk before startActivity runs.
                edit.commit();
                Intent intent = new Intent(getActivity(), CoachStudentDetailInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 监听下拉上拉
     */
    private void setOnFreshListener() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.isHeaderShown()) {   // 是否滑到了顶部
                    page = 1;
                    initData();
                } else {    // 滑到了底部
                    // Advanced before the request; e.g. after page 1 a pull-up asks for page 2,
                    // and a failure moves it back to 1.
                    page++;
                    initFootData(page);
                }
            }
        });
    }

    /**
     * 加载更多
     */
    private void initFootData(int page) {
        String mDm = sp.getString("dm", "");
        String mCoachid = sp.getString("coachid", "");
        String mKey = sp.getString("key", "");
        // Same path as initData with the current page; e.g. page 2 yields
        // .../page/2/students_state/70/num/20.
        String url = Constants.URL.AppCoachURL + "/stu/dm/" + mDm + "/coachid/" +
                mCoachid + "/key/" + mKey + "/page/" + page + "/students_state/70/num/20";
        HTTPUtils.get(getActivity(), url, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The response can arrive after the fragment is detached; getActivity() then
                // returns null and nothing is touched.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                mPullRefreshListView.onRefreshComplete();
                // Decrements the field, not the parameter, so the next pull-up retries the same
                // page.
                StudentInfoFragmentThree.this.page--;
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null) return;
                CoachMyStudentInfos studentInfos =
                        GsonUtils.parseJSON(response, CoachMyStudentInfos.class);
                List<CoachMyStudentInfo> list = studentInfos.getInfo();
                // Any non-null list, even an empty one, is appended; only a null list produces the
                // no-more toast.
                if (list != null) {
                    info.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                }
                // The footer is released only after a page-1 response has cleared isFirstLoad.
                if (!isFirstLoad) {
                    mPullRefreshListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void addStudentData() {

        // Stage codes in ascending order from 10 to 100, each with its display name.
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

        // Check-state codes 600 to 670; a code outside the table gets no label in getView.
        checkStateMap.put("600", "未达标");
        checkStateMap.put("610", "已达标");
        checkStateMap.put("620", "学员已签字");
        checkStateMap.put("630", "教练已签字");
        checkStateMap.put("640", "学校已签章");
        checkStateMap.put("650", "学校已上报");
        checkStateMap.put("660", "运管已审核");
        checkStateMap.put("670", "运管已签章");
    }

    private void initData() {
        // Re-read on each page-1 load, so updated credentials take effect on the next pull-down.
        sp = getActivity().getSharedPreferences("coachArg", Activity.MODE_PRIVATE);
        String mDm = sp.getString("dm", "");
        String mCoachid = sp.getString("coachid", "");
        String mKey = sp.getString("key", "");
        String url = Constants.URL.AppCoachURL + "/stu/dm/" + mDm + "/coachid/" +
                mCoachid + "/key/" + mKey + "/page/1/students_state/70/num/20";
        final CustomProgressDialog mDialog = CustomProgressDialog.createDialog(getActivity());
        // Only the first load shows the dialog, and touches outside cannot dismiss it; later
        // refreshes use the pull header.
        if (isFirstLoad) {
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }

        HTTPUtils.get(getActivity(), url, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Skipped when detached; otherwise the toast, dialog and header are handled with
                // info left unchanged.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                mDialog.cancel();
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null) return;
                CoachMyStudentInfos studentInfos = GsonUtils.parseJSON(response, CoachMyStudentInfos.class);
                List<CoachMyStudentInfo> list = studentInfos.getInfo();
                // A null list keeps the previous rows; a non-null list, even an empty one,
                // replaces them.
                if (list != null) {
                    info.clear();
                    info.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                // Cleared before the check below, so every page-1 response releases the header.
                isFirstLoad = false;
                // Cancelled whether or not this call showed it.
                mDialog.cancel();
                if (!isFirstLoad) {
                    mPullRefreshListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * ListView的适配器
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per entry in info.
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
            View view = null;
            ViewHolder holder = null;
            // A row is inflated only when the list offers no recycled view; its child views are
            // found once and stored in a ViewHolder tag.
            if (convertView == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_student_info, null);
                holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.xuhao = (TextView) view.findViewById(R.id.xuhao);
                holder.regDate = (TextView) view.findViewById(R.id.reg_date);
                holder.sqDrive = (TextView) view.findViewById(R.id.sq_drive);
                holder.im_examState = (ImageView) view.findViewById(R.id.exam_state);
                holder.checkState = (TextView) view.findViewById(R.id.check_state);
                holder.yk = (TextView) view.findViewById(R.id.yk);

                view.setTag(holder);
            } else {
                view = convertView;
                // A recycled row brings back the holder made for it, so no findViewById calls are
                // repeated.
                holder = (ViewHolder) view.getTag();
            }

            if (info != null) {
                CoachMyStudentInfo student = info.get(position);
                // 1-based serial: position 0 shows "1".
                holder.xuhao.setText((position + 1) + "");
                holder.name.setText(student.getName());
                String regDateValue = student.getReg_date();
                if (regDateValue != null) {
                    // reg_date is epoch milliseconds as a decimal string; a non-numeric value
                    // makes parseLong throw NumberFormatException.
                    long timeMillis = Long.parseLong(regDateValue);
                    String date = DateUtils.getDateToString(timeMillis);
                    // Shows the formatted date from index 5 on, without its first five characters.
                    holder.regDate.setText(date.substring(5));
                }
                holder.sqDrive.setText(student.getSq_drive());
                int examState = student.getExam_state();
                // Each of the six known exam_state codes selects its own drawable; other codes
                // leave the image untouched.
                if (examState == 200) {
                    holder.im_examState.setImageResource(R.drawable.exam_200);
                } else if (examState == 210) {
                    holder.im_examState.setImageResource(R.drawable.exam_210);
                } else if (examState == 212) {
                    holder.im_examState.setImageResource(R.drawable.exam_212);
                } else if (examState == 220) {
                    holder.im_examState.setImageResource(R.drawable.exam_220);
                } else if (examState == 230) {
                    holder.im_examState.setImageResource(R.drawable.exam_230);
                } else if (examState == 240) {
                    holder.im_examState.setImageResource(R.drawable.exam_240);
                }
                String checkStateCode = student.getCheck_state();
                // An unknown or null code maps to null, which leaves the label empty.
                holder.checkState.setText(checkStateMap.get(checkStateCode));
                // A yk of "1" shows 通过 and "-1" shows 未通过; any other value clears the text, which
                // also wipes what a recycled row showed before.
                if ("1".equals(student.getYk())) {
                    holder.yk.setText("通过");
                } else if ("-1".equals(student.getYk())) {
                    holder.yk.setText("未通过");
                } else {
                    holder.yk.setText("");
                }

            }
            // Both branches set a color because a recycled row keeps the background of the
            // position it last showed; a row moved from position 0 to 1 must turn white again.
            if (position % 2 == 0) {
                view.setBackgroundColor(getResources().getColor(R.color.lightblue));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.white));
            }

            return view;
        }
    }

    /**
     * Holds one row's child views so recycled rows skip the lookups; being static it keeps no
     * reference to the fragment.
     */
    private static class ViewHolder {
        TextView name;                    // 学生姓名
        TextView xuhao;                   // 序号
        TextView regDate;                 // 报班日期
        TextView sqDrive;                 // 申请车型
        ImageView im_examState;           // 考试状态
        TextView checkState;              // 达标情况
        TextView yk;

    }
}
