/*
 * Shows one coach's training records in a pull-to-refresh list and, when a row is tapped, fetches
 * that record's photos into a full-screen popup grid. Records come from a paged remote endpoint
 * whose query values are read from the "coachArg" shared preferences. A header pull reloads page 1
 * and replaces the list, while a footer pull appends the next page. Tapping a row stores its start
 * time and requests its photos, which fill the shared photoes array that PhotoAdapter reads. The
 * photo request uses the key field that initData last stored, so initData must run before any row
 * can be tapped.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.mode.CoachTrainPhoto;
import com.sytarex.android.dsm.ui.mode.CoachTrainPhotos;
import com.sytarex.android.dsm.ui.mode.CoachTrainRecord;
import com.sytarex.android.dsm.ui.mode.CoachTrainRecords;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class TrainRecorInfoFragmentTwo extends Fragment {

    /**
     * Inflated once and kept, so a later onCreateView call reuses the same view tree instead of
     * inflating again.
     */
    View layout;
    /**
     * Relative photo paths for the tapped record, filled by initPhotoData and read by
     * PhotoAdapter.
     */
    private String photoes[];
    private PhotoAdapter photoAdapter;   //GridView条目适配器

    private PullToRefreshListView mPullRefreshListView;
    private ListView mListInfo;
    private MyAdapter adapter;//ListView条目适配器
    /**
     * Last page requested. A header pull resets it to 1, a footer pull raises it, and a failed or
     * empty footer load lowers it again.
     */
    private int page = 1;
    /**
     * Start time of the tapped record, shown under every photo in the popup grid.
     */
    private String mPhotoTime;
    private GridView mPhotoGridView;
    /**
     * Key saved by initData and reused by initPhotoData.
     */
    private String mKey;
    private boolean isFirstLoad = true;
    /**
     * Records backing MyAdapter. Page 1 replaces its contents and later pages are appended to it.
     */
    List<CoachTrainRecord> info = new ArrayList<CoachTrainRecord>();

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (layout == null) {
            layout = inflater.inflate(
                    R.layout.fragment_train_recor_info, container, false);
        }
        mPullRefreshListView = (PullToRefreshListView) layout.findViewById(R.id.pull_refresh_list);
        mListInfo = mPullRefreshListView.getRefreshableView();
        // BOTH turns on the header pull (refresh) and the footer pull (load more).
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉刷新，上拉更多
        setOnFreshListener();

        adapter = new MyAdapter();
        mListInfo.setAdapter(adapter);

        //设置ListView的条目点击时间
        listviewOnclick();

        return layout;
    }

    /***********
     * listview条目点击事件
     ********/
    private void listviewOnclick() {
        mListInfo
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The clicked position is one past the data index, so position 1 reads the
                        // first record.
                        CoachTrainRecord infos = info.get(position - 1);
                        String mID = infos.getId();
                        mPhotoTime = infos.getStart_time();
                        initPhotoData(mID);
                    }
                });
    }

    private void setOnFreshListener() {
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // The header being shown means the user pulled down, so the list restarts
                        // at page 1. Otherwise the user pulled up, so the next page is requested.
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
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads page 1 every time the fragment becomes visible, for example when it is selected
        // in a pager.
        if(isVisibleToUser){
            initData();
        }
    }

    /**
     * Appends one page of records. The page parameter shadows the field, and the callbacks change
     * the field through the outer instance.
     */
    private void initFootData(int page) {
        SharedPreferences sp = getActivity().getSharedPreferences("coachArg", getActivity().MODE_PRIVATE);
        String mDm = sp.getString("dm", "");
        String mCoachid = sp.getString("coachid", "");
        // This local key shadows the field, so a footer load leaves the key used for photo
        // requests unchanged.
        String mKey = sp.getString("key", "");

        //大于1为下一页
        String url = "https://api.drivingschool.example/index.php/jxgl/AppCoach/App/method/trainDetail/dm/" + mDm + "/coachid/"
                + mCoachid + "/key/" + mKey + "/page/" + page + "/km/2/num/20";

        HTTPUtils.get(getActivity(), url, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) return;
                CoachTrainRecords studentInfos = GsonUtils.parseJSON(response, CoachTrainRecords.class);
                List<CoachTrainRecord> list = studentInfos.getInfo();
                // A null list means the page does not exist. Undoing the increment makes the next
                // pull ask for the same page, so a failure at page 3 drops back to 2 and the next
                // pull requests 3 again.
                if (list != null) {
                    info.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    TrainRecorInfoFragmentTwo.this.page--;
                    Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
                // Ends the footer spinner in both branches. Without this call the list stays in
                // its refreshing state.
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "数据错误，请检查网络", Toast.LENGTH_SHORT).show();
                mPullRefreshListView.onRefreshComplete();
                TrainRecorInfoFragmentTwo.this.page--;
            }
        });
    }

    /**
     * Loads page 1 and replaces the list. It also stores the key field that later photo requests
     * use.
     */
    private void initData() {
        SharedPreferences sp = getActivity().getSharedPreferences("coachArg",
                getActivity().MODE_PRIVATE);
        String mDm = sp.getString("dm", "");
        String mCoachid = sp.getString("coachid", "");
        mKey = sp.getString("key", "");

        String url = "https://api.drivingschool.example/index.php/jxgl/AppCoach/App/method/trainDetail/dm/" + mDm + "/coachid/"
                + mCoachid + "/key/" + mKey + "/km/2/num/20/page/1";

        HTTPUtils.get(getActivity(), url, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) return;
                CoachTrainRecords studentInfos = GsonUtils.parseJSON(response, CoachTrainRecords.class);
                List<CoachTrainRecord> list = studentInfos.getInfo();
                // The list is cleared only after new data arrives, so a failed reload keeps the
                // rows already shown.
                if (list != null) {
                    info.clear();
                    info.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                isFirstLoad = false;
                if (!isFirstLoad) {
                    mPullRefreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "数据错误，请检查网络", Toast.LENGTH_SHORT).show();
                mPullRefreshListView.onRefreshComplete();
            }
        });


    }

    private void showPhoto() {
        View popView = getActivity().getLayoutInflater().inflate(R.layout.item_showphoto_pop, null);
        mPhotoGridView = ((GridView) popView.findViewById(R.id.gv_photo));

        // Full-screen and focusable, so the popup takes input until it is dismissed. The
        // background drawable is set so the popup has a background to draw.
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // fully transparent white background
        ColorDrawable bgDrawable = new ColorDrawable(0x00FFFFFF);
        popupWindow.setBackgroundDrawable(bgDrawable);
        ImageView back = (ImageView)popView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Shows the popup centered over the fragment's root view, so the fragment must have a view
        // when this runs.
        popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
    }

    private void initPhotoData(String id) {
        String url = "https://api.drivingschool.example/index.php/jxgl/AppCoach/App/method/trainPhoto/id/" + id + "/key/" + mKey;

        HTTPUtils.get(getActivity(), url, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) return;
                CoachTrainPhotos trainPhotos = GsonUtils.parseJSON(response, CoachTrainPhotos.class);
                int ret = trainPhotos.getRet();
                // ret 1 means photos exist and ret 2 means none. Any other value does nothing.
                if (ret ==1) {
                    // Runs before the adapter is set, because showPhoto is what creates the popup
                    // and assigns mPhotoGridView.
                    showPhoto();
                    CoachTrainPhoto mPhotoList = trainPhotos.getInfo();
                    String photoeUTL = mPhotoList.getPhotoes();

                    // The server sends one comma-separated string, so "a.jpg,b.jpg" becomes two
                    // grid cells.
                    photoes = photoeUTL.split(",");
                    photoAdapter = new PhotoAdapter();
                    mPhotoGridView.setAdapter(photoAdapter);
                    LogUtils.e("PHOTOS", photoes + "");
                    photoAdapter.notifyDataSetChanged();
                } else if (ret == 2) {
                    Toast.makeText(getActivity(), "没有照片", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Builds one row per record, inflating a new view on every call without reusing convertView.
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

            View inflate = getActivity().getLayoutInflater().inflate(
                    R.layout.item_trainrecor_info, null);

            TextView startTime = (TextView) inflate
                    .findViewById(R.id.start_time);
            TextView stuName = (TextView) inflate.findViewById(R.id.stu_name);
            TextView jxlb = (TextView) inflate.findViewById(R.id.jxlb);
            TextView sumTime = (TextView) inflate.findViewById(R.id.sum_time);


            if (info != null) {
                CoachTrainRecord infos = info.get(position);
                // An empty start time shows blank. Otherwise the substring keeps characters at
                // indexes 5 through 9, so the string needs at least ten characters.
                if (infos.getStart_time().equals("")) {
                    startTime.setText("");
                } else {
                    startTime.setText(infos.getStart_time().substring(5, 10));
                }
                stuName.setText(infos.getStu_name());
                jxlb.setText(infos.getJxlb());
                sumTime.setText(infos.getSum_time());
            }

            // Even rows, starting with the first, get the light blue background. Odd rows keep the
            // layout's default.
            if (position % 2 == 0) {
                inflate.setBackgroundColor(getResources().getColor(
                        R.color.lightblue));
            }


            return inflate;
        }
    }

    /**
     * One cell per split photo path, each labeled with the tapped record's start time.
     */
    class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photoes.length != 0 ? photoes.length : 0;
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
            View inflate = getActivity().getLayoutInflater().inflate(R.layout.item_coach_showphot_image, null);

            ImageView mPhotoImage = (ImageView) inflate.findViewById(R.id.photoimage);
            TextView phototime = (TextView) inflate.findViewById(R.id.phototime);
            phototime.setText(mPhotoTime);
            //显示图片
            String photoURL = "https://photos.drivingschool.example/" + photoes[position];
            UILUtils.displayImage(photoURL, mPhotoImage);

            return inflate;
        }
    }
}
