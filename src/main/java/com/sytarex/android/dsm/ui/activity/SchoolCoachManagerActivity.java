/*
 * Lists a school's coaches 20 at a time, with pull-to-refresh at both ends and a search by coach
 * name. initView reads dm and key from the "schoolArg" preferences, and every request then embeds
 * them in its URL. initData reloads page 1 and replaces info, while initFootData appends the next
 * page. searchCoach replaces info with the matches and limits the list to pull-down only. The page
 * counter, the info list read by the adapter, and the isFirstLoad flag that gates the progress
 * dialog are shared across these callbacks. Pulling down resets both page and mode, which restores
 * paging after a search.
 */
package com.sytarex.android.dsm.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.SchoolCoachManager;
import com.sytarex.android.dsm.ui.mode.SchoolCoachManagers;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.UILUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SchoolCoachManagerActivity extends BaseActivity {
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Number of the last page requested. A pull-up raises it before asking for that page, and a
     * pull-down resets it to 1.
     */
    private int page = 1;
    /**
     * Only the first load shows the blocking progress dialog; later reloads rely on the
     * pull-to-refresh indicator.
     */
    private boolean isFirstLoad = true;
    private List<SchoolCoachManager> info = new ArrayList<>();
    private MyAdapter adapter;
    private ListView mListView;
    private String TAG = getClass().getCanonicalName();
    private AlertDialog searchDialog;
    private String mDm;
    private String mKey;
    /**
     * Reassigned each time the search dialog is built, so the query button reads the field of the
     * dialog currently showing.
     */
    private EditText mCoachname;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_coach_manager);
        initView();
        initData();
    }


    private void initView() {
        // mDm and mKey must be filled before initData runs, because every URL below concatenates
        // them.
        SharedPreferences sp = getSharedPreferences("schoolArg", Context.MODE_PRIVATE);
        mDm = sp.getString("dm", "");
        mKey = sp.getString("key", "");
        mPullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_list);
        this.findViewById(R.id.back).setOnClickListener(this);
        ImageButton search = (ImageButton) this.findViewById(R.id.search);
        search.setOnClickListener(this);

        mListView = mPullRefreshListView.getRefreshableView();
        // BOTH enables pull-down to reload and pull-up to load more; the search switches this to
        // pull-down only.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        setOnFreshListener();
        adapter = new MyAdapter();
        mListView.setAdapter(adapter);
    }

    private void showSearchDialog() {
        // A new dialog is built on every tap. searchDialog keeps the one returned by show() so
        // both buttons can dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.esd_search_dialog, null);
        Button query = (Button) view.findViewById(R.id.searchDialog_btn_query);
        mCoachname = (EditText) view.findViewById(R.id.ed_coachname);

        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is sent as it is, including an empty string.
                String coachname = mCoachname.getText().toString();
                searchCoach(coachname);
                searchDialog.dismiss();
            }
        });
        Button cancel = (Button) view.findViewById(R.id.searchDialog_btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDialog.dismiss();
            }
        });

        builder.setView(view);
        searchDialog = builder.show();
    }

    private void searchCoach(String coachname) {
        // dm and key travel both in the URL path and in the POST body, together with coach_name.
        String url = "https://api.dsm-school.example/index.php/jxgl/AppSchool/App/method/coach/dm/" + mDm + "/key/" + mKey;

        final CustomProgressDialog mDialog = CustomProgressDialog.createDialog(this);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        HashMap<String, String> p = new HashMap<>();
        p.put("dm", mDm);
        p.put("key", mKey);
        p.put("coach_name", coachname);

        HTTPUtils.post(this, url, p, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
mDialog.dismiss();
            }

            @Override
            public void onResponse(String s) {
                SchoolCoachManagers coachManagers = GsonUtils.parseJSON(s, SchoolCoachManagers.class);
                List<SchoolCoachManager> list = coachManagers.getInfo();
                if (list != null) {
                    info.clear();
                    info.addAll(list);
                    adapter.notifyDataSetChanged();
                    // the search answers in one list: no next page of it
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // With no info list, a no-data toast appears and the current rows stay as they
                    // are.
                    Toast.makeText(SchoolCoachManagerActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
                }
                mDialog.dismiss();
            }
        });
    }

    private void setOnFreshListener() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // isHeaderShown tells a pull-down, which shows the header, apart from a pull-up,
                // which shows the footer.
                if (refreshView.isHeaderShown()) {
                    // pulling down reloads the first page
                    page = 1;
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    initData();
                } else {
                    // After the initial load page is 1, so the first pull-up requests
                    // /page/2/num/20.
                    page++;
                    initFootData(page);
                }
            }
        });
    }

    private void initFootData(int page) {
        // Pages are requested by a GET with page and num in the path; num is fixed at 20 here and
        // in initData.
        String url = "https://api.dsm-school.example/index.php/jxgl/AppSchool/App/method/coach/dm/" + mDm + "/key/" + mKey + "/page/" + page + "/num/20";
        HTTPUtils.get(this, url, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(SchoolCoachManagerActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
                // onRefreshComplete is called on both paths so the footer indicator does not keep
                // spinning.
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onResponse(String s) {
                SchoolCoachManagers studentInfos = GsonUtils.parseJSON(s, SchoolCoachManagers.class);
                List<SchoolCoachManager> list = studentInfos.getInfo();
                if (list != null) {
                    // Appends without clearing, so earlier pages stay visible above the new rows.
                    info.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(SchoolCoachManagerActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
                }
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    private void initData() {
        String url = "https://api.dsm-school.example/index.php/jxgl/AppSchool/App/method/coach/dm/" + mDm + "/key/" + mKey + "/page/1/num/20";
        // The dialog object is created on every call, but it is shown only on the first load;
        // cancel is still called on it either way.
        final CustomProgressDialog mDialog = CustomProgressDialog.createDialog(this);
        if (isFirstLoad) {
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
        // The key is replaced with asterisks before the URL is logged.
        LogUtils.e(TAG, url.replace("/key/" + mKey, "/key/***"));
        HTTPUtils.get(this, url, new VolleyListener() {


            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(SchoolCoachManagerActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                // On a network error the dialog is cancelled and the refresh indicator is stopped,
                // so a failed pull does not leave the list stuck.
                mDialog.cancel();
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onResponse(String s) {

                SchoolCoachManagers coachManagers = GsonUtils.parseJSON(s, SchoolCoachManagers.class);
                List<SchoolCoachManager> list = coachManagers.getInfo();
                if (list != null) {
                    info.clear();
                    info.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(SchoolCoachManagerActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
                }
                mDialog.cancel();
                // isFirstLoad is cleared just before the check, so onRefreshComplete runs after
                // every successful load, including the first.
                isFirstLoad = false;
                if (!isFirstLoad) {
                    mPullRefreshListView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both the back button and the search button route through this listener, which was set in
        // initView.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                showSearchDialog();
                break;
        }
    }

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused. Because of
            // that, each row starts from the layout's own background.
            View inflate = getLayoutInflater().inflate(R.layout.item_school_coachmanager_info, null);
            TextView coach_name = (TextView) inflate.findViewById(R.id.coach_name);
            final ImageView mAvatar = (ImageView) inflate.findViewById(R.id.img_avatar);
            TextView phone = (TextView) inflate.findViewById(R.id.phone);
            Button mCall = (Button) inflate.findViewById(R.id.btn_call);
            if (info != null) {
                final SchoolCoachManager cm = info.get(position);
                coach_name.setText(cm.getCoach_name());
                phone.setText(cm.getPhone());
                // The avatar is loaded only when full_path is non-empty; otherwise the image view
                // keeps whatever the layout gives it.
                if (!TextUtils.isEmpty(cm.full_path)) {
                    UILUtils.displayImage(cm.full_path, mAvatar);
                }
                mCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in; the user still
                        // has to place the call. cm is captured per row, so each button dials its
                        // own coach.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:"+ cm.getPhone()));
                        startActivity(intent);
                    }
                });
            }
            // Only even positions are tinted light blue; odd rows keep the layout's background.
            if (position % 2 == 0) {
                inflate.setBackgroundColor(getResources().getColor(R.color.lightblue));
            }

            return inflate;
        }
    }
}
