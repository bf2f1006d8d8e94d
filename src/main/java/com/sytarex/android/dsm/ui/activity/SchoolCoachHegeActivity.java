/*
 * Shows per-coach exam pass statistics in a list and lets the user filter them or open a detail
 * screen. On creation, initData reads dm and key from the "schoolArg" preferences and sends two
 * independent GET requests: one fills mValue with statistic rows, and the other fills the parallel
 * coach name and ID arrays. The search dialog's spinners and date picker write into shared fields
 * (mKm, mType, mCoachId, year/month/day). Its query button sends those fields as a POST form, and
 * the result replaces mValue. openSearchDialog must run before the date fields, dpd or dialog are
 * touched, because it creates all of them.
 */
package com.sytarex.android.dsm.ui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.dialog.SearchDialog;
import com.sytarex.android.dsm.ui.mode.SchoolCoachHege;
import com.sytarex.android.dsm.ui.mode.SchoolCoachHegeLv;
import com.sytarex.android.dsm.ui.mode.SchoolCoachName;
import com.sytarex.android.dsm.ui.mode.SchoolCoachNames;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ResourceType")
public class SchoolCoachHegeActivity extends BaseActivity {
    /**
     * Loaded from preferences in initData; searchData reuses both, and StartCoachHegeDetail
     * forwards mDm.
     */
    private String mDm;
    private String mKey;
    /**
     * Holds "1" to "3", written by Spinner2SelectedListener as position + 1; sent as "type" in
     * searches and forwarded to the detail screen.
     */
    private String mType = "1";
    /**
     * This is the spinner1 position as a string, "0" to "4"; searchData leaves km out of the form
     * when it is "0".
     */
    private String mKm = "0";// 为全部科目
    /**
     * Written only by Spinner3SelectedListener: empty for the placeholder entry, otherwise the ID
     * at the same index in spinnerCoachID.
     */
    private String mCoachId;
    private EditText mStartTime;
    private EditText mEndTime;
    /**
     * Backing list for MyAdapter; initData appends to it and a successful search replaces its
     * contents.
     */
    private List<SchoolCoachHegeLv.InfoBean> mValue;
    /**
     * year, month and day start as today and are overwritten by every date pick, so the next
     * DatePickerDialog opens on the last chosen date; month is 0-based like Calendar.MONTH.
     */
    private int year;
    private boolean isFirstLoad = true;
    private int month;
    private int day;
    /**
     * 1 means the start field and 2 the end field; set in onClick just before dpd.show() so
     * onDateSet knows which EditText to fill.
     */
    private int WHICH_EDITTEXT;
    private DatePickerDialog dpd;
    private MyAdapter adapter;
    private SearchDialog dialog;
    /**
     * spinnerCoachName and spinnerCoachID are parallel arrays whose index 0 is a placeholder; a
     * dialog opened before the coach list arrives offers only that placeholder.
     */
    private String[] spinnerCoachName = {"请选择"};
    /**
     * The selected index is itself the km code sent to the server, so reordering these labels
     * changes the query.
     */
    private String[] spinnerKm = {"其他", "科目一", "科目二", "科目三", "科目四"};
    /**
     * Position 0, 1 or 2 becomes type "1", "2" or "3".
     */
    private String[] spinnerType = {"按月统计", "按季统计", "按年统计"};
    private String[] spinnerCoachID = {""};
    private SharedPreferences sp;
    private boolean isRefresh;
    private boolean isSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_coach_hege);
        mValue = new ArrayList<>();
        initView();
        initData();
    }

    private void initView() {
        final ListView mListView = (ListView) findViewById(R.id.pull_refresh_list);
        adapter = new MyAdapter();
        mListView.setAdapter(adapter);
        this.findViewById(R.id.back).setOnClickListener(this);
        this.findViewById(R.id.search).setOnClickListener(this);
        // Seeds year, month and day with the current date, which the date picker uses as its
        // initial value.
        Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
        Date mydate = new Date();
        mycalendar.setTime(mydate);
        year = mycalendar.get(Calendar.YEAR);
        month = mycalendar.get(Calendar.MONTH);
        day = mycalendar.get(Calendar.DAY_OF_MONTH);
    }

    private void setOnFreshListener() {

    }

    /**
     * Receives picks from dpd; it stores the chosen date in the shared fields and writes it into
     * whichever search field WHICH_EDITTEXT names.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        /**
         * 作用：日期设置对话框
         * params:
         - view : 设置日期的微件
         - myyear : 选中的年份
         - monthOfYear : 选中的月份 月份从下标0开始，所以实际选择月份要是+1
         - dayOfMonth  ：选中的日期
         */
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {

            year = myyear;
            month = monthOfYear;
            day = dayOfMonth;
            // Any other WHICH_EDITTEXT value, such as the initial 0, updates the fields but writes
            // no text.
            if (WHICH_EDITTEXT == 1) updateDate(mStartTime);
            else if (WHICH_EDITTEXT == 2) updateDate(mEndTime);

        }

        /**
         * 作用：更新日期
         * */
        private void updateDate(EditText text) {
            // Adds 1 to the 0-based month with no zero padding, so month index 2 on day 5 gives
            // "<year>-3-5"; DateUtils.getStringToDate later parses this text.
            text.setText(new StringBuilder().append(year)
                    .append("-").append((month + 1)).append("-").append(day));


        }
    };

    /**
     * Fetches one page of 20 rows with type and km both fixed at 1 and hands the raw response to
     * parsJson.
     */
    private void initFootData(int page) {
        String mDm = sp.getString("dm", "");
        String mKey = sp.getString("key", "");
        String url = "https://api.drivingschool.example/index.php/jxgl/AppSchool/App/method/jlhgl/dm/"+mDm+"/type/1/km/1/key/"+mKey+"/page/"+page+"/num/20";
        // The logged URL is cut at "/key/" so the key is not written to the log, then page and num
        // are appended back.
        LogUtils.e("initFootData", url.substring(0, url.indexOf("/key/")) + "/page/" + page + "/num/20");
        HTTPUtils.get(this, url, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                parsJson(response);

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SchoolCoachHegeActivity.this, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs once from onCreate: stores the preferences and credentials in fields, then starts the
     * statistics and coach-list requests, which may complete in either order.
     */
    private void initData() {
        //获取 key dm
        sp = getSharedPreferences("schoolArg", MODE_PRIVATE);
        mDm = sp.getString("dm", "");
        mKey = sp.getString("key", "");
        String url = "https://api.drivingschool.example/index.php/jxgl/AppSchool/App/method/jlhglen/dm/" + mDm + "/type/1/km/1/key/" + mKey;
        // Logs only the part before "/key/" so the key stays out of the log.
        LogUtils.e("SchoolCoachHege", url.substring(0, url.indexOf("/key/")));
        final CustomProgressDialog mDialog = CustomProgressDialog.createDialog(this);
        // The blocking progress dialog is shown only while isFirstLoad is true, and isFirstLoad is
        // cleared only after a successful response.
        if (isFirstLoad) {
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
        HTTPUtils.get(this, url, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                LogUtils.e("onResponse", response);
                // Gson maps the response onto SchoolCoachHegeLv, and the rows are appended to
                // mValue rather than replacing it.
                SchoolCoachHegeLv sch = GsonUtils.parseJSON(response, SchoolCoachHegeLv.class);
                List<SchoolCoachHegeLv.InfoBean> info = sch.getInfo();
                mValue.addAll(info);
                adapter.notifyDataSetChanged();
                mDialog.cancel();
                isFirstLoad = false;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.cancel();
                Toast.makeText(SchoolCoachHegeActivity.this, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                LogUtils.e("onErrorResponse", error + "");
            }
        });

        // This request is independent of the statistics request; its result only affects search
        // dialogs opened after it arrives.
        String coachNameUrl = "https://api.drivingschool.example/index.php/jxgl/AppSchool/App/method/getCoachList/key/" + mKey + "/dm/" + mDm;
        HTTPUtils.get(this, coachNameUrl, new VolleyListener() {
            @Override
            public void onResponse(String response) {

                SchoolCoachNames coachNames = GsonUtils.parseJSON(response, SchoolCoachNames.class);
                List<SchoolCoachName> list = coachNames.getInfo();
                if (list != null) {
                    // Both arrays get one extra slot for the placeholder; for 3 coaches they have
                    // length 4, and list items 0 to 2 fill indexes 1 to 3.
                    spinnerCoachName = new String[list.size() + 1];
                    spinnerCoachID = new String[list.size() + 1];
                    for (int i = 0; i < list.size() + 1; i++) {
                        if (i == 0) {
                            spinnerCoachName[i] = "请选择";
                            spinnerCoachID[i] = "";
                            continue;
                        }
                        SchoolCoachName schoolCoachName = list.get(i - 1);
                        spinnerCoachName[i] = schoolCoachName.getCoach_name();
                        spinnerCoachID[i] = schoolCoachName.getCoachid();
                    }
                }
            }

            // On failure both arrays keep their previous contents, so the coach spinner shows just
            // "请选择" if nothing has loaded.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Opens the detail screen for one table cell: the row supplies km, time2 and coachid, the
     * current mType and mDm are added, and cj is the result code of the tapped column.
     */
    private void StartCoachHegeDetail(String km, String time2, String coachid, String cj) {

        Intent intent = new Intent(this, SchoolCoachHegeDetatilActivity.class);
        intent.putExtra("dm", mDm);
        intent.putExtra("type", mType);
        intent.putExtra("coachid", coachid);
        intent.putExtra("km", km);
        intent.putExtra("time2", time2);
        intent.putExtra("cj", cj);
        startActivity(intent);
    }

    /**
     * Parses a response whose "info" object nests objects three levels deep, reading the coach and
     * count fields of each innermost object, then sorts mValue by km and refreshes the list.
     */
    private void parsJson(String json) {
        try {

            // Either flag empties mValue before parsing, so the result replaces the shown rows
            // instead of extending them.
            if (isSearch)
                mValue.clear();
            if (isRefresh)
                mValue.clear();
            JSONObject jsonObject = new JSONObject(json);
            JSONObject info = jsonObject.getJSONObject("info");
            Iterator<String> keys = info.keys();
            while (keys.hasNext()) {
                // Each top-level key has its own try block, so a malformed branch stops only that
                // key's walk and the loop continues with the next key.
                try {
                    String key = keys.next().toString();
                    String value = info.optString(key);
                    JSONObject obj = new JSONObject(value);
                    Iterator<String> keyss = obj.keys();
                    while (keyss.hasNext()) {
                        String keyt = keyss.next().toString();
                        String valuee = obj.optString(keyt);
                        JSONObject objj = new JSONObject(valuee);
                        Iterator<String> keys2 = objj.keys();
                        while (keys2.hasNext()) {
                            String keytt = keys2.next().toString();
                            String valueee = objj.optString(keytt);
                            JSONObject objjj = new JSONObject(valueee);
                            SchoolCoachHege school = new SchoolCoachHege();

                            // JSONObject.getString throws when the key is missing, so a row
                            // without coach_name, time, time2, coachid or km drops into the inner
                            // catch rather than the else branches.
                            if (objjj.getString("coach_name") != null) {
                                school.coach_name = objjj.getString("coach_name");
                            } else {
                                school.coach_name = "";
                            }


                            if (objjj.getString("time") != null) {
                                school.time = objjj.getString("time");
                            } else {
                                school.time = "";
                            }


                            if (objjj.getString("time2") != null) {
                                school.time2 = objjj.getString("time2");
                            } else {
                                school.time2 = "";
                            }


                            if (objjj.getString("coachid") != null) {
                                school.coachid = objjj.getString("coachid");
                            } else {
                                school.coachid = "";
                            }

                            if (objjj.getString("km") != null) {
                                school.km = objjj.getString("km");
                            } else {
                                school.km = "";
                            }

                            // getInt accepts numbers or numeric strings and throws for anything
                            // else, which also ends that branch through the inner catch.
                            school.pass = objjj.getInt("pass");
                            school.fail = objjj.getInt("fail");
                            school.miss = objjj.getInt("miss");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        //刷洗完成
        if (mValue.size() == 0) {
            Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
        } else {
            Collections.sort(mValue, new Comparator<SchoolCoachHegeLv.InfoBean>() {
                @Override
                public int compare(SchoolCoachHegeLv.InfoBean lhs, SchoolCoachHegeLv.InfoBean rhs) {
                    return lhs.getKm().compareTo(rhs.getKm());
                }
            });
        }
        // The adapter is notified in both branches so an emptied list is redrawn too.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        // Handles clicks from the activity's buttons and from the search dialog's widgets, because
        // openSearchDialog registers this activity as the listener for them.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                openSearchDialog();
                break;
            case R.id.searchDialog_btn_query:
                // isSearch is never reset, so after the first query every later parsJson call also
                // clears mValue first.
                isSearch = true;
                searchData();
                break;
            case R.id.searchDialog_btn_cancel:
                dialog.dismiss();
                break;
            case R.id.searchDialog_ed_startTime:
                // The flag must be set before show() because onDateSet reads it when the user
                // confirms a date.
                WHICH_EDITTEXT = 1;
                dpd.show();
                break;
            case R.id.searchDialog_ed_endTime:
                WHICH_EDITTEXT = 2;

                dpd.show();
                break;
        }
    }

    /**
     * 根据搜索条件获取数据
     */
    private void searchData() {
        //选择好搜索条件后，点击搜索把数据
        String startTime = mStartTime.getText().toString();
        String endTime = mEndTime.getText().toString();
        // Uses the same endpoint as initData, but with parameters sent as a POST form instead of
        // path segments.
        String SearchUrl = "https://api.drivingschool.example/index.php/jxgl/AppSchool/App/method/jlhglen";
        HashMap<String, String> map = new HashMap<>();
        map.put("dm", mDm);
        map.put("type", mType);
        map.put("key", mKey);
        // An unset subject ("0") is left out so the server applies no km filter.
        if (!mKm.equals("0"))
            map.put("km", mKm);
        String startime;
        String endtime;
        // An empty date field adds no parameter; a filled one is converted by
        // DateUtils.getStringToDate and sent as a string, while the log shows an empty value for a
        // missing date.
        if (startTime.equals("")) {
            startime = "";
        } else {
            startime = DateUtils.getStringToDate(startTime) + "";
            map.put("start_time", startime);
        }

        if (endTime.equals("")) {
            endtime = "";
        } else {
            endtime = DateUtils.getStringToDate(endTime) + "";
            map.put("end_time", endtime);
        }


        // The placeholder coach selection gives an empty ID, so no coachid filter is sent.
        if (!mCoachId.equals("")) {
            map.put("coachid", mCoachId);
        }

        // The log line lists every filter but leaves out the key.
        LogUtils.e("searchData", "/coachid/" + mCoachId + "/dm/" + mDm + "/type/" + mType + "/km/" + mKm + "/start_time/" + startime + "/end_time/" + endtime);
        final CustomProgressDialog mDialog = CustomProgressDialog.createDialog(this);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        HTTPUtils.post(this, SearchUrl, map, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                LogUtils.e("searchData", response);
                SchoolCoachHegeLv sch = GsonUtils.parseJSON(response, SchoolCoachHegeLv.class);
                List<SchoolCoachHegeLv.InfoBean> info = sch.getInfo();
                // Clearing before addAll replaces the old rows; the search dialog is dismissed
                // only on success, so on a network error it stays open for another try.
                mValue.clear();
                mValue.addAll(info);
                adapter.notifyDataSetChanged();
                mDialog.cancel();
                dialog.dismiss();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("searchData", error + "");
                mDialog.cancel();
                Toast.makeText(SchoolCoachHegeActivity.this, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Each call builds a fresh SearchDialog and DatePickerDialog, and the fields are repointed to
     * them, so onClick and searchData always use the most recently opened dialog.
     */
    private void openSearchDialog() {
        dialog = new SearchDialog(this);

        // Opens on year, month and day, which hold today's date until a date is picked and the
        // last picked date afterwards.
        dpd = new DatePickerDialog(this, Datelistener, year, month, day);

        mStartTime = (EditText) dialog.findViewById(R.id.searchDialog_ed_startTime);
        mStartTime.setOnClickListener(this);
        mEndTime = (EditText) dialog.findViewById(R.id.searchDialog_ed_endTime);
        mEndTime.setOnClickListener(this);
        Spinner spinner1 = (Spinner) dialog.findViewById(R.id.spinner1);
        Spinner spinner2 = (Spinner) dialog.findViewById(R.id.spinner2);
        Spinner spinner3 = (Spinner) dialog.findViewById(R.id.spinner3);
        Button mQuery = (Button) dialog.findViewById(R.id.searchDialog_btn_query);
        Button mCancel = (Button) dialog.findViewById(R.id.searchDialog_btn_cancel);
        mQuery.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        ArrayAdapter<String> spinner1Adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerKm);
        spinner1Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(spinner1Adapter);
        spinner1.setOnItemSelectedListener(new Spinner1SelectedListener());
        ArrayAdapter<String> spinner2Adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerType);
        spinner2Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(spinner2Adapter);
        spinner2.setOnItemSelectedListener(new Spinner2SelectedListener());
        // The adapter takes spinnerCoachName as it is at this moment; a coach list arriving later
        // does not update an already open dialog.
        ArrayAdapter<String> spinner3Adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerCoachName);
        spinner3Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner3.setAdapter(spinner3Adapter);
        spinner3.setOnItemSelectedListener(new Spinner3SelectedListener());
        dialog.show();
    }

    /**
     * Draws one row per mValue entry, showing the counts and the pass rate, and makes each count
     * clickable to open the matching detail list.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero rows while mValue is null, so the list can be drawn safely at any time.
            return mValue != null ? mValue.size() : 0;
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
            // A new row view is inflated on every call and convertView is not reused.
            View inflate = getLayoutInflater().inflate(R.layout.item_school_coachpass_info, null);

            TextView coach_name = (TextView) inflate.findViewById(R.id.coach_name);
            TextView time = (TextView) inflate.findViewById(R.id.time);
            TextView km = (TextView) inflate.findViewById(R.id.km);
            TextView cankao = (TextView) inflate.findViewById(R.id.cankao);
            TextView jige = (TextView) inflate.findViewById(R.id.jige);
            TextView quekao = (TextView) inflate.findViewById(R.id.quekao);
            TextView bujige = (TextView) inflate.findViewById(R.id.bujige);
            TextView percent = (TextView) inflate.findViewById(R.id.hegelv);
            if (mValue != null) {
                final SchoolCoachHegeLv.InfoBean coachHege = mValue.get(position);
                coach_name.setText(coachHege.getCoach_name());
                time.setText(coachHege.getTime());
                km.setText(coachHege.getKm());
                int pass = coachHege.getPass();
                int fail = coachHege.getFail();
                int miss = coachHege.getMiss();
                // The total is pass + fail + miss, and the rate uses integer division: pass 7,
                // fail 2, miss 1 gives 10 and 70%, pass 2 of 3 gives 66%, and a total of 0 shows
                // 0% instead of dividing by zero.
                int all = pass + fail + miss;
                cankao.setText(all + "");
                jige.setText(pass + "");
                quekao.setText(miss + "");
                bujige.setText(fail + "");
                percent.setText((all == 0 ? 0 : pass * 100 / all) + "%");
                // Each count cell sends its own result code: total "2", pass "1", absent "-1" and
                // fail "0".
                cankao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StartCoachHegeDetail(coachHege.getKm(), coachHege.getTime2(), coachHege.getCoachid(), "2");
                    }
                });
                jige.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StartCoachHegeDetail(coachHege.getKm(), coachHege.getTime2(), coachHege.getCoachid(), "1");
                    }
                });
                quekao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StartCoachHegeDetail(coachHege.getKm(), coachHege.getTime2(), coachHege.getCoachid(), "-1");
                    }
                });
                bujige.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StartCoachHegeDetail(coachHege.getKm(), coachHege.getTime2(), coachHege.getCoachid(), "0");
                    }
                });
            }
            // Even rows are light blue and odd rows white, based only on list position.
            if (position % 2 == 0) {
                inflate.setBackgroundColor(getResources().getColor(R.color.lightblue));
            } else {
                inflate.setBackgroundColor(getResources().getColor(R.color.white));
            }
            return inflate;
        }
    }

    /**
     * Stores the selected subject index as the km string that searchData sends.
     */
    private class Spinner1SelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
        public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
            mKm = position + "";
        }

        public void onNothingSelected(android.widget.AdapterView<?> parent) {
        }
    }

    /**
     * Stores the selected period index plus one as the type string, giving "1" to "3".
     */
    private class Spinner2SelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
        public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
            mType = (position + 1) + "";
        }

        public void onNothingSelected(android.widget.AdapterView<?> parent) {
        }
    }

    /**
     * Index 0 is the placeholder and clears the filter; other positions look up the ID at the same
     * index in the parallel array built by initData.
     */
    private class Spinner3SelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
        public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
            if (position == 0) {
                mCoachId = "";
            } else
                mCoachId = spinnerCoachID[position];
        }

        public void onNothingSelected(android.widget.AdapterView<?> parent) {
        }
    }


}
