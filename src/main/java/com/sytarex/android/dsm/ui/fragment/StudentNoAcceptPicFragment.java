/*
 * Shows a paged, pull-to-refresh list of a coach's students for one student state, loaded as JSON
 * from the coach API and parsed into CoachMyStudentInfo rows. onCreateView builds the list and
 * calls initData. initData reads dm, coachid and key from the "coachArg" preferences into sp and
 * loads page 1. Pulling down reloads page 1; pulling up appends the next page through
 * initFootData. The info list is shared by the adapter and both loaders and is changed in place,
 * each change followed by notifyDataSetChanged. Tapping a row copies the student's id and the
 * coach credentials into the "studetailInfo" preferences, then opens the detail screen.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.annotation.SuppressLint;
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
import com.sytarex.android.dsm.ui.activity.CoachMyStudentPicActivity;
import com.sytarex.android.dsm.ui.activity.CoachStudentDetailInfoActivity;
import com.sytarex.android.dsm.ui.adapter.CoachMyStudentSpecialAdapter;
import com.sytarex.android.dsm.ui.mode.CoachMyStudentInfo;
import com.sytarex.android.dsm.ui.mode.CoachMyStudentInfos;
import com.sytarex.android.dsm.utils.DataUtils;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentNoAcceptPicFragment extends Fragment {
    /**
     * Last page asked for by a pull-up. A pull-down sets it back to 1, and a failed pull-up steps
     * it back so that the same page is asked for again.
     */
    private int page = 1;//显示第几页
    private boolean isFirstLoad = true;
    private ListView mListInfo;
    private BaseAdapter adapter;
    private View layout;
    /**
     * Backing list given to the adapter. The loaders clear and fill this same instance rather than
     * replacing it, so the adapter always sees the current rows.
     */
    private List<CoachMyStudentInfo> info = new ArrayList<CoachMyStudentInfo>();
    /**
     * Maps check-state codes to the labels shown in each row. addStudentData fills it.
     */
    Map<String, String> checkStateMap = new HashMap<String, String>();
    /**
     * Assigned only in initData. initFootData and the row click handler read it, so both depend on
     * initData having run first.
     */
    private SharedPreferences sp;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Sent as the students_state path segment of every list request.
     */
    private String stuState;
    private String enterType;

    /**
     * Also stores both values in the arguments bundle, so that an instance the system recreates
     * through the empty constructor gets them back in onCreate.
     */
    public StudentNoAcceptPicFragment(String stuState, String enterType) {
        this.stuState = stuState;
        this.enterType = enterType;
        Bundle args = new Bundle();
        args.putString("stuState", stuState);
        args.putString("enterType", enterType);
        setArguments(args);
    }

    public StudentNoAcceptPicFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads from the arguments bundle, which must be present here. It overwrites the fields
        // with the values the two-argument constructor put there.
        stuState = getArguments().getString("stuState");
        enterType = getArguments().getString("enterType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. The list and its layout are reused,
        // while the listeners, the adapter and the data load below are set up again on each call.
        if (layout == null) {
            layout = inflater.inflate(R.layout.fragment_student_pic_accept, container, false);
        }
        // Running this again on a later call changes nothing, because put replaces the same eight
        // keys.
        addStudentData();
        View llxuanxiang = (View) layout.findViewById(R.id.ll_coachstu_xuanxiang);
        mPullRefreshListView = (PullToRefreshListView) layout.findViewById(R.id.pull_refresh_list);
        mListInfo = mPullRefreshListView.getRefreshableView();
        // BOTH turns on pull-down (reload) and pull-up (next page). onRefresh tells the two apart
        // by whether the header is shown.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        setListViewItemListener();
        setOnFreshListener();
        // The adapter wraps the same info list that initData and initFootData modify.
        adapter = new CoachMyStudentSpecialAdapter(getActivity(), info);
        llxuanxiang.setVisibility(View.GONE);
        mListInfo.setAdapter(adapter);
        // Always requests page 1 and replaces the current rows on success.
        initData();
        return layout;
    }

    private void setListViewItemListener() {
        mListInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences StudentDetail = getActivity().getSharedPreferences("studetailInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = StudentDetail.edit();
                // The pull-to-refresh list counts its header row as position 0, so list position 1
                // is info index 0.
                String mStuid = info.get(position - 1).getStuid();
                String sq_drive = info.get(position - 1).getSq_drive();
                edit.putString("stuid", mStuid);
                // sp was assigned by initData during onCreateView, before any row can be tapped.
                edit.putString("key", sp.getString("key", ""));
                edit.putString("dm", sp.getString("dm", ""));
                edit.putString("sq_drive", sq_drive);
                edit.putString("appURl", "https://api.example/index.php/jxgl/AppCoach/App/method");
                // commit writes synchronously, so the detail activity started next reads the
                // values just stored.
                edit.commit();
                startActivity(new Intent(getActivity(), CoachStudentDetailInfoActivity.class));
            }
        });
    }

    private void setOnFreshListener() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                if (refreshView.isHeaderShown()) {
                    // Pull-down restarts paging. initData itself always asks for page 1, so this
                    // only resets the counter for later pull-ups.
                    page = 1;
                    initData();
                } else { //上拉加载
                    // The counter is raised before the request is sent. The error callback in
                    // initFootData lowers it again.
                    page++;
                    initFootData(page);
                }
            }
        });
    }

    private void initFootData(int page) {
        String mDm = sp.getString("dm", "");
        String mCoachid = sp.getString("coachid", "");
        String mKey = sp.getString("key", "");
        // Same query as initData except for the page number. The page size is fixed at 20 rows.
        String url = "https://api.example/index.php/jxgl/AppCoach/App/method" + "/xy/dm/" + mDm + "/coachid/" + mCoachid + "/key/" + mKey + "/page/" + page + "/students_state/" + stuState + "/num/" + 20;
        // Masks the key before logging. The match needs the "/" that follows the key in the URL
        // built above.
        LogUtils.e("initFootData", url.replace("/key/" + mKey + "/", "/key/***/"));
        HTTPUtils.get(getActivity(), url, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                mPullRefreshListView.onRefreshComplete();
                // Uses the qualified field, because the parameter named page shadows it. After a
                // failure, the next pull-up requests the same page again.
                StudentNoAcceptPicFragment.this.page--;
            }

            @Override
            public void onResponse(String response) {
                CoachMyStudentInfos studentInfos = GsonUtils.parseJSON(response, CoachMyStudentInfos.class);
                List<CoachMyStudentInfo> list = studentInfos.getInfo();
                // Rows are appended, not replaced. A null list is treated as "no more rows" and
                // only shows a toast.
                if (list != null) {
                    info.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                }
                // Closes the refresh indicator in both branches.
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    private void initData() {
        // sp is assigned on every call; the other methods read it afterwards.
        sp = getActivity().getSharedPreferences("coachArg", Context.MODE_PRIVATE);
        String mDm = sp.getString("dm", "");
        String mCoachid = sp.getString("coachid", "");
        String mKey = sp.getString("key", "");
        // The page is fixed at 1 here, whatever the page field holds.
        String url = "https://api.example/index.php/jxgl/AppCoach/App/method" + "/xy/dm/" + mDm + "/coachid/" + mCoachid + "/key/" + mKey + "/page/" + 1 + "/students_state/" + stuState + "/num/" + 20;
        LogUtils.e("initData", url.replace("/key/" + mKey + "/", "/key/***/"));
        HTTPUtils.get(getActivity(), url, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onResponse(String response) {
                CoachMyStudentInfos studentInfos = GsonUtils.parseJSON(response, CoachMyStudentInfos.class);
                List<CoachMyStudentInfo> list = studentInfos.getInfo();
                // Rows are replaced only when the response carries a list. A null list leaves the
                // previous rows showing.
                if (list != null) {
                    info.clear();
                    info.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                if (studentInfos.stuNum != null) {
                    // Passes the five counts from stuNum, in this order, to the host activity so
                    // that it can update its tab labels.
                    String[] mNums = new String[]{studentInfos.stuNum.k, studentInfos.stuNum.k1, studentInfos.stuNum.k2, studentInfos.stuNum.k3, studentInfos.stuNum.k4};
                    // The cast requires the host to be CoachMyStudentPicActivity. getActivity
                    // returns null once the fragment is detached, which is why it is checked.
                    CoachMyStudentPicActivity activity = (CoachMyStudentPicActivity) getActivity();
                    if (activity != null) {
                        activity.notifyTabsSetChanged(mNums);
                    }
                }
                // With the flag cleared just before the check, onRefreshComplete runs after every
                // successful load.
                isFirstLoad = false;
                if (!isFirstLoad) {
                    mPullRefreshListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Row adapter that draws item_student_info rows from info and caches the child views in a
     * ViewHolder. getItem and getItemId return fixed placeholder values.
     */
    private class MyAdapter extends BaseAdapter {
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

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder vh;
            // A new row inflates its layout and looks up its child views once. A recycled row
            // reuses the holder kept in its tag.
            if (convertView == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_student_info, null);
                vh = new ViewHolder();
                vh.name = (TextView) view.findViewById(R.id.name);
                vh.xuhao = (TextView) view.findViewById(R.id.xuhao);
                vh.regDate = (TextView) view.findViewById(R.id.reg_date);
                vh.sqDrive = (TextView) view.findViewById(R.id.sq_drive);
                vh.im_examState = (ImageView) view.findViewById(R.id.exam_state);
                vh.checkState = (TextView) view.findViewById(R.id.check_state);
                vh.yk = (TextView) view.findViewById(R.id.yk);
                vh.time = (TextView) view.findViewById(R.id.tv_t);
                vh.s1 = (TextView) view.findViewById(R.id.tv_s1);
                vh.s2 = (TextView) view.findViewById(R.id.tv_s2);
                vh.s3 = (TextView) view.findViewById(R.id.tv_s3);
                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }
            if (info != null) {
                CoachMyStudentInfo subjectOne = info.get(position);
                // The shown number is 1-based: position 0 displays 1.
                vh.xuhao.setText((position + 1) + "");
                vh.name.setText(subjectOne.getName());
                String regDate = subjectOne.getReg_date();
                // reg_date must be a numeric string, because Long.parseLong throws on anything
                // else. The formatted date is shown without its first five characters.
                if (regDate != null) {
                    long regDate1 = Long.parseLong(regDate);
                    String dateToString = DateUtils.getDateToString(regDate1);
                    vh.regDate.setText(dateToString.substring(5));
                }
                vh.sqDrive.setText(subjectOne.getSq_drive());
                int examState = subjectOne.getExam_state();
                // Each of the six known exam codes picks its matching drawable. Any other code
                // leaves the ImageView untouched.
                if (examState == 200) {
                    vh.im_examState.setImageResource(R.drawable.exam_200);
                } else if (examState == 210) {
                    vh.im_examState.setImageResource(R.drawable.exam_210);
                } else if (examState == 212) {
                    vh.im_examState.setImageResource(R.drawable.exam_212);
                } else if (examState == 220) {
                    vh.im_examState.setImageResource(R.drawable.exam_220);
                } else if (examState == 230) {
                    vh.im_examState.setImageResource(R.drawable.exam_230);
                } else if (examState == 240) {
                    vh.im_examState.setImageResource(R.drawable.exam_240);
                }
                String checkState = subjectOne.getCheck_state();
                // A code missing from checkStateMap gives null here.
                vh.checkState.setText(checkStateMap.get(checkState));
                // Other values clear the text explicitly, so a recycled row does not keep an old
                // label.
                if ("1".equals(subjectOne.getYk())) {
                    vh.yk.setText("通过");
                } else if ("-1".equals(subjectOne.getYk())) {
                    vh.yk.setText("未通过");
                } else {
                    vh.yk.setText("");
                }
                // A non-empty day count gets a day suffix; otherwise the text is cleared.
                if (StringUtils.isNotEmpty(subjectOne.getT())) {
                    vh.time.setText(subjectOne.getT() + "天");
                } else {
                    vh.time.setText("");
                }
                // The three stage states are stored as view tags, not as visible text.
                vh.s1.setTag(DataUtils.getCheckState(subjectOne.getCheck_state1()));
                vh.s2.setTag(DataUtils.getCheckState(subjectOne.getCheck_state2()));
                vh.s3.setTag(DataUtils.getCheckState(subjectOne.getCheck_state3()));
            }
            // Rows alternate colours: even positions are light blue and odd positions are white.
            if (position % 2 == 0) {
                view.setBackgroundColor(getResources().getColor(R.color.lightblue));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.white));
            }
            return view;
        }
    }


    /**
     * Holds a row's child views so that getView looks them up only when it inflates a new row.
     */
    private class ViewHolder {
        TextView name;
        TextView xuhao;
        TextView regDate;
        TextView sqDrive;
        ImageView im_examState;
        TextView checkState;
        TextView time;
        TextView yk;
        TextView s1;
        TextView s2;
        TextView s3;
    }

    /**
     * Codes 600 to 670, in steps of 10, map to the labels shown in each row's check-state column.
     */
    private void addStudentData() {
        checkStateMap.put("600", "未达标");
        checkStateMap.put("610", "已达标");
        checkStateMap.put("620", "学员已签字");
        checkStateMap.put("630", "教练已签字");
        checkStateMap.put("640", "学校已签章");
        checkStateMap.put("650", "学校已上报");
        checkStateMap.put("660", "运管已审核");
        checkStateMap.put("670", "运管已签章");
    }
}
