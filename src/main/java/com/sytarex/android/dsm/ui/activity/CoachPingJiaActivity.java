/*
 * Shows a paginated, pull-to-refresh list of comment records fetched over HTTP. Opening the screen
 * or pulling the header calls initData, which requests page 1 and replaces the shared info list.
 * Pulling the footer increments page and calls initFootData, which appends the next page. Both
 * build the request URL from dm, coachid and key in the "coachArg" preferences, and both end the
 * refresh indicator when the request finishes. MyAdapter draws info, mapping three rating codes
 * through satiMap and tinting even rows.
 */
package com.sytarex.android.dsm.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.CoachPinJiaManager;
import com.sytarex.android.dsm.ui.mode.CoachPinJiaManagers;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 教练被评价
 */
public class CoachPingJiaActivity extends BaseActivity{

    /**
     * Set to Mode.BOTH below, so both header and footer pulls reach the refresh listener.
     */
    PullToRefreshListView mPullRefreshListView;
    /**
     * Shared backing list for MyAdapter: initData clears and refills it, initFootData only appends
     * to it.
     */
    List<CoachPinJiaManager> info=new ArrayList<>();
    private MyAdapter mAdapter;
    /**
     * Number of the last requested page. A header pull resets it to 1; a footer pull increments it
     * before the request, so after the first load the first footer pull asks for page 2.
     */
    private int page=1;
    /**
     * True until the first successful response, and only then is the blocking progress dialog
     * shown.
     */
    private boolean isFirstLoad=true;
    /**
     * Maps rating code strings "1" to "5" to display labels; any other code yields null, which
     * shows as empty text.
     */
    private HashMap<String,String> satiMap;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_ping_jia);
        // Fills satiMap before the adapter exists, so every row drawn can look up its labels.
        initValue();
        findViewById(R.id.back).setOnClickListener(this);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        ListView mListView=mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        setOnFreshListener();
        mAdapter=new MyAdapter();
        mListView.setAdapter(mAdapter);

        initData();

    }

    private void setOnFreshListener() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // isHeaderShown tells a top pull from a bottom pull, which decides between
                // reloading and appending.
                boolean isFresh= refreshView.isHeaderShown();
                if(isFresh){
                    //头部刷新，
                    page=1;
                    initData();
                }else{
                    //底部刷新
                    page++;
                    initFootData(page);
                }
            }
        });
    }

    private void initFootData(int page) {
        // Reads the same three preference values as initData; a missing key gives an empty string
        // in the URL.
        SharedPreferences sp = getSharedPreferences("coachArg", Context.MODE_PRIVATE);
        String mDm = sp.getString("dm", "");
        String mCoachid = sp.getString("coachid", "");
        String mKey = sp.getString("key", "");
        // The page argument goes into the path, with 20 rows requested per page.
        String urls = "https://api.drivingschool.example/index.php/jxgl/AppCoach/App/method/comment/dm/"
                + mDm
                + "/coachid/"
                + mCoachid
                + "/key/"
                + mKey
                + "/page/"+page+"/km/1/num/20";
        HTTPUtils.get(this, urls, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                CoachPinJiaManagers pinJiaManagers=GsonUtils.parseJSON(response,CoachPinJiaManagers.class);
                List<CoachPinJiaManager> list=pinJiaManagers.getInfo();
                // A null info list is treated as no more data, so the rows already shown stay as
                // they are.
                if(list!=null) {
                    info.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(CoachPingJiaActivity.this,"没有更多数据了",Toast.LENGTH_SHORT).show();
                }
                // Without onRefreshComplete the footer indicator would keep spinning after the
                // response.
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CoachPingJiaActivity.this,"数据错误，请检查网络",Toast.LENGTH_SHORT).show();
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    private void initValue() {
        satiMap=new HashMap<>();
        satiMap.put("1","失望");
        satiMap.put("2","不满意");
        satiMap.put("3","一般");
        satiMap.put("4","满意");
        satiMap.put("5","很棒");
    }

    private void initData() {
        SharedPreferences sp = getSharedPreferences("coachArg", Context.MODE_PRIVATE);
        String mDm = sp.getString("dm", "");
        String mKey = sp.getString("key", "");
        String mCoachid = sp.getString("coachid", "");
        String urls = "https://api.drivingschool.example/index.php/jxgl/AppCoach/App/method/comment/dm/"
                + mDm
                + "/coachid/"
                + mCoachid
                + "/key/"
                + mKey
                + "/page/1/num/20";
        // A dialog is created on every call but shown only on the first load; cancel is called in
        // both callbacks either way.
        final CustomProgressDialog mDialog = CustomProgressDialog.createDialog(this);
        if(isFirstLoad) {
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
        HTTPUtils.get(this, urls, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                CoachPinJiaManagers pinJiaManagers=GsonUtils.parseJSON(response,CoachPinJiaManagers.class);
                List<CoachPinJiaManager> list=pinJiaManagers.getInfo();
                if(list!=null) {
                    // Clearing first makes a header refresh replace the rows instead of adding a
                    // duplicate copy of page 1.
                    info.clear();
                    info.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(CoachPingJiaActivity.this,"暂无评价",Toast.LENGTH_SHORT).show();
                }
                mDialog.cancel();
                // The flag is cleared just before the check, so the check passes and the refresh
                // indicator is ended on every successful response.
                isFirstLoad=false;
                if(!isFirstLoad){
                    mPullRefreshListView.onRefreshComplete();
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CoachPingJiaActivity.this,"网络异常，请稍后重试！",Toast.LENGTH_SHORT).show();
                mDialog.cancel();
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Returns 0 when info is null, so the list draws no rows.
            return info!=null?info.size():0;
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
            // Inflates a new row on every call instead of reusing convertView, so each row starts
            // from the layout's default background.
            convertView=getLayoutInflater().inflate(R.layout.item_coach_pingjia_info,null);
            TextView name= (TextView) convertView.findViewById(R.id.name);
            TextView send_time= (TextView) convertView.findViewById(R.id.send_time);
            TextView jxtd= (TextView) convertView.findViewById(R.id.jxtd);
            TextView jxfs= (TextView) convertView.findViewById(R.id.jxfs);
            TextView sljx= (TextView)convertView.findViewById(R.id.sljx);
            TextView comment= (TextView)convertView.findViewById(R.id.comment);
            if(info!=null){
                CoachPinJiaManager manager=info.get(position);
                name.setText(manager.getName());
                // send_time must hold a numeric string; a non-numeric value makes Long.parseLong
                // throw NumberFormatException.
                send_time.setText(DateUtils.getDateToString(Long.parseLong(manager.getSend_time())));
                // Each of the three rating fields is shown through satiMap, e.g. code "4" shows
                // the fourth label.
                jxtd.setText(satiMap.get(manager.getJxtd()));
                jxfs.setText(satiMap.get(manager.getJxfs()));
                sljx.setText(satiMap.get(manager.getSljx()));
                comment.setText(manager.getComment());

            }
           // Rows 0, 2, 4 and so on get the itemcolor background, while odd rows keep the layout's
           // own background.
           if(position%2==0){
                convertView.setBackgroundColor(getResources().getColor(R.color.itemcolor));
            }

            return convertView;
        }
    }
}
