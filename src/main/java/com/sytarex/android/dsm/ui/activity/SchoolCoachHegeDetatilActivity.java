/*
 * Shows the student records behind one coach's results, using filter values passed in by the
 * launching screen. onCreate binds the list to the inner adapter first, then initData posts the
 * intent extras plus the stored school key to the stuList endpoint. When the response arrives, its
 * parsed rows replace the contents of the shared info list and the adapter is told to redraw; the
 * adapter reads that same list for every row. Tapping the back image is the only click source and
 * finishes the activity.
 */
package com.sytarex.android.dsm.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.mode.CoachcoachhegeDetail;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolCoachHegeDetatilActivity extends BaseActivity {

    private MyAdapter mAdapter;
    /**
     * Shared by the response callback and the adapter. It is only changed in place with clear and
     * addAll, so the adapter always reads the same list object.
     */
    private List<CoachcoachhegeDetail.InfoBean> info = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_coach_hege_detatil);
        // initView must run before initData, because the response callback calls
        // notifyDataSetChanged on mAdapter.
        initView();
        initData();
    }

    private void initView() {
        ListView mListView = (ListView) this.findViewById(R.id.lv_coachhege_detail);
        ImageView back = (ImageView) this.findViewById(R.id.img_back);
        back.setOnClickListener(this);
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
    }

    private void initData() {
        // The key comes from the "schoolArg" preferences, not from the intent; a missing entry
        // yields an empty string.
        SharedPreferences schoolArg = getSharedPreferences("schoolArg", MODE_PRIVATE);
        String key = schoolArg.getString("key", "");
        Intent intent = getIntent();
        // Each extra is null when the caller did not set it, and that null is put into the request
        // map as it is.
        String dm = intent.getStringExtra("dm");
        String type = intent.getStringExtra("type");
        String coachid = intent.getStringExtra("coachid");
        String time2 = intent.getStringExtra("time2");
        String km = intent.getStringExtra("km");
        String cj = intent.getStringExtra("cj");
        String url = "https://api.dsm-school.example/index.php/jxgl/AppSchool/App/method/stuList";

        Map<String, String> p = new HashMap<>();
        p.put("dm", dm);
        p.put("type", type);
        p.put("key", key);
        p.put("coachid", coachid);
        p.put("time2", time2);
        p.put("km", km);
        p.put("cj", cj);

        // Logs only the filter values; the key is left out of this line.
        LogUtils.e("****************************", "/coachid/" + coachid + "/cj/" + cj + "/time2/" + time2 + "/dm/" + dm + "/km/" + km + "/type/" + type);
        HTTPUtils.post(this, url, p, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            @Override
            public void onResponse(String s) {
                LogUtils.e("onResponse", s);
                CoachcoachhegeDetail detail = GsonUtils.parseJSON(s, CoachcoachhegeDetail.class);
                List<CoachcoachhegeDetail.InfoBean> list = detail.getInfo();
                // A response without an info list keeps the rows already shown.
                if (list != null) {
                    info.clear();
                    info.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return info == null ? 0 : info.size();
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
            View inflate = null;
            ViewHolder holder = null;
            {
                // A recycled row already carries its ViewHolder as its tag, so findViewById runs
                // only when a row is first inflated.
                if (convertView == null) {
                    inflate = getLayoutInflater().inflate(R.layout.item_coach_coachhege_detail, null);
                    holder = new ViewHolder();
                    holder.name = (TextView) inflate.findViewById(R.id.tv_name);
                    holder.tv_time = (TextView) inflate.findViewById(R.id.tv_time);
                    holder.tv_km = (TextView) inflate.findViewById(R.id.tv_km);
                    holder.tv_cj = (TextView) inflate.findViewById(R.id.tv_cj);
                    inflate.setTag(holder);
                } else {
                    inflate = convertView;
                    holder = (ViewHolder) inflate.getTag();
                }

                CoachcoachhegeDetail.InfoBean infoBean = info.get(position);
                if (infoBean != null) {
                    holder.name.setText(infoBean.getName());
                    holder.tv_km.setText(infoBean.getKm());
                    // ykrq holds a numeric timestamp string that is parsed to a long and formatted
                    // by DateUtils.getDateToString. An empty value shows blank text instead of
                    // being parsed.
                    if (!infoBean.getYkrq().equals("")) {
                        holder.tv_time.setText(DateUtils.getDateToString(Long.parseLong(infoBean.getYkrq())));
                    } else {
                        holder.tv_time.setText("");
                    }
                    // The cj code "1" maps to the pass label, "0" to the fail label and "-1" to
                    // the absent label. Any other code sets no text here.
                    if (infoBean.getCj().equals("1")) {
                        holder.tv_cj.setText("合格");
                    } else if (infoBean.getCj().equals("0")) {
                        holder.tv_cj.setText("不合格");
                    } else if (infoBean.getCj().equals("-1")) {
                        holder.tv_cj.setText("缺考");
                    }
                }
                // The background is set on every call because a recycled row keeps its old color.
                // For example, position 4 gets white and position 5 gets light blue.
                if (position % 2 == 0) {
                    inflate.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    inflate.setBackgroundColor(getResources().getColor(R.color.lightblue));
                }
                return inflate;
            }
        }
    }

    /**
     * Holds the four text views of one row, so a recycled row can be refilled without looking them
     * up again.
     */
    private class ViewHolder {
        private TextView name;
        private TextView tv_time;
        private TextView tv_km;
        private TextView tv_cj;
    }
}
