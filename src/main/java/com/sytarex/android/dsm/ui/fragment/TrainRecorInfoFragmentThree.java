/*
 * Lists one coach's training records in a pull-to-refresh list and, when a row is tapped, fetches
 * that record's photos and shows them in a full-screen popup grid. The dm, coachid and key values
 * are read from the "coachArg" shared preferences and placed in the request URL paths. Each time
 * the fragment becomes visible, initData reloads page 1 into the shared info list. Pulling up
 * calls initFootData, which appends the next page. A row tap calls initPhotoData, which reuses the
 * mKey field that only initData sets.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.sytarex.android.dsm.data.Constants;
import com.sytarex.android.dsm.ui.mode.CoachTrainPhoto;
import com.sytarex.android.dsm.ui.mode.CoachTrainPhotos;
import com.sytarex.android.dsm.ui.mode.CoachTrainRecord;
import com.sytarex.android.dsm.ui.mode.CoachTrainRecords;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class TrainRecorInfoFragmentThree extends Fragment {
    /**
     * Root view kept across onCreateView calls, so the layout is inflated once per fragment
     * instance and then reused.
     */
    View layout;
    private ListView mListInfo;
    private GridView mPhotoGridView;
    private MyAdapter adapter;
    private PhotoAdapter photoAdapter;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Set only by initData and read by initPhotoData. It is null until initData has run, and
     * initFootData uses a local variable of the same name instead.
     */
    private String mKey;
    /**
     * Page number used for load-more. A pull-down resets it to 1. A pull-up increments it before
     * the request, and a failed request decrements it, so the next pull-up asks for the same page
     * again.
     */
    private int page = 1;
    private boolean isFirstLoad = true;
    /**
     * Start time of the tapped record. PhotoAdapter shows it under every photo in the grid.
     */
    private String mPhotoTime;
    /**
     * Rows backing MyAdapter. initData replaces the contents, and initFootData appends to them.
     */
    List<CoachTrainRecord> info = new ArrayList<CoachTrainRecord>();
    /**
     * Photo paths split from the comma-separated string in the photo response. PhotoAdapter reads
     * them by index.
     */
    private String[] photoes;

    public TrainRecorInfoFragmentThree() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // On later calls the cached view is returned with fresh listeners and a new adapter, while
        // the info list is kept.
        if (layout == null) {
            layout = inflater.inflate(R.layout.fragment_train_recor_info, container, false);
        }
        mPullRefreshListView = (PullToRefreshListView) layout.findViewById(R.id.pull_refresh_list);
        mListInfo = mPullRefreshListView.getRefreshableView();
        //设置上下刷新(不能少）
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        setOnFreshListener();
        adapter = new MyAdapter();
        mListInfo.setAdapter(adapter);
        listviewOnclick();
        return layout;
    }

    private void listviewOnclick() {
        mListInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 列表带有刷新头部，位置需减一
                CoachTrainRecord infos = info.get(position - 1);
                //取出ID
                String mID = infos.getId();
                // Saved before the request is sent, so it is already set when PhotoAdapter builds
                // the grid cells.
                mPhotoTime = infos.getStart_time();
                initPhotoData(mID);


            }
        });
    }

    //刷新
    private void setOnFreshListener() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A visible header means the user pulled down from the top, which reloads the
                // first page. Otherwise the footer was pulled, which loads the next page.
                if (refreshView.isHeaderShown()) {
                    //回到第一页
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
     * Called by the hosting pager as visibility changes. Each time the fragment becomes visible,
     * page 1 is fetched again, so the list refreshes whenever the user returns to this tab.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            initData();
        }
    }

    /**
     * Requests a given page of 20 records for km 3 and appends them to info. For example, after
     * initData the first pull-up makes page 2 and asks the server for /page/2.
     */
    private void initFootData(int page) {
        SharedPreferences sp = getActivity().getSharedPreferences("coachArg", Context.MODE_PRIVATE);
        String mDm = sp.getString("dm", "");
        String mCoachid = sp.getString("coachid", "");
        String mKey = sp.getString("key", "");

        String url = "https://api.example/index.php/jxgl/AppCoach/App/method/trainDetail/dm/" + mDm + "/coachid/" + mCoachid + "/key/" + mKey + "/page/" + page + "/km/3/num/20";
        HTTPUtils.get(getActivity(), url, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                CoachTrainRecords studentInfos = GsonUtils.parseJSON(response, CoachTrainRecords.class);
                List<CoachTrainRecord> list = studentInfos.getInfo();
                // A null info list is treated as the end of the data: a "no more data" toast is
                // shown and the existing rows stay unchanged.
                if (list != null) {
                    info.addAll(list);
                    // 通知适配器数据发生改变
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
                //关闭刷新动画
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "数据错误，请检查网络", Toast.LENGTH_SHORT).show();
                mPullRefreshListView.onRefreshComplete();
                // Undoes the increment made in the refresh listener. For example, page 3 fails and
                // goes back to 2, so the next pull-up requests 3 again.
                TrainRecorInfoFragmentThree.this.page--;
            }
        });
    }

    /**
     * Builds and shows the popup but does not fill it. It stores the grid in mPhotoGridView so
     * that initPhotoData can attach PhotoAdapter after this call returns.
     */
    private void showPhoto() {
        //填充布局
        View popView = getActivity().getLayoutInflater().inflate(R.layout.item_showphoto_pop, null);
        mPhotoGridView = (GridView) popView.findViewById(R.id.gv_photo);
        // 创建PopupWindow
        final PopupWindow popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 实例化一个透明的ColorDrawable
        Drawable background = new ColorDrawable(0x00FFFFFF);
        // Gives the full-screen focusable popup a fully transparent background. Tapping the back
        // image is the explicit way to dismiss it.
        popupWindow.setBackgroundDrawable(background);
        ImageView back = (ImageView) popView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 显示PopupWindow
        popupWindow.showAtLocation(getView(),
                Gravity.CENTER, 0, 0);

    }

    /**
     * A ret of 1 means photos exist and 2 means there are none. Any other value produces no
     * visible result. showPhoto must run before setAdapter, because it creates mPhotoGridView.
     */
    private void initPhotoData(String id) {


        String url = "https://api.example/index.php/jxgl/AppCoach/App/method/trainPhoto/id/" + id + "/key/" + mKey;
        HTTPUtils.get(getActivity(), url, new VolleyListener() {
            @Override
            public void onResponse(String response) {

                CoachTrainPhotos trainPhotos = GsonUtils.parseJSON(response, CoachTrainPhotos.class);
                if (trainPhotos.getRet() == 1) {//照片有
                    showPhoto();
                    //取出照片
                    CoachTrainPhoto mPhotoList = trainPhotos.getInfo();
                    //照片地址以逗号分隔
                    String photoeUTL = mPhotoList.getPhotoes();
                    // For example, "a.jpg,b.jpg" becomes two entries, so the grid shows two cells.
                    photoes = photoeUTL.split(",");
                    //适配器
                    photoAdapter = new PhotoAdapter();
                    mPhotoGridView.setAdapter(photoAdapter);
                    // Concatenating the array logs its object reference, not the individual paths.
                    LogUtils.e("PHOTOS", "" + photoes);
                    photoAdapter.notifyDataSetChanged();
                } else if (trainPhotos.getRet() == 2) {//没有照片
                    Toast.makeText(getActivity(), "没有照片", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Always requests page 1 and caches the key in mKey for later photo requests. It does not
     * reset page; only the pull-down listener does that.
     */
    private void initData() {
        SharedPreferences sp = getActivity().getSharedPreferences("coachArg", Context.MODE_PRIVATE);
        //取出资源
        String mDm = sp.getString("dm", "");
        String mCoachid = sp.getString("coachid", "");
        mKey = sp.getString("key", "");
        String url = "https://api.example/index.php/jxgl/AppCoach/App/method/trainDetail/dm/" + mDm + "/coachid/" + mCoachid + "/key/" + mKey + "/km/3/num/20/page/1";
        HTTPUtils.get(getActivity(), url, new VolleyListener() {
            @Override
            public void onResponse(String response) {

                CoachTrainRecords studentInfos = GsonUtils.parseJSON(response, CoachTrainRecords.class);
                //取出全部数据
                List<CoachTrainRecord> list = studentInfos.getInfo();
                if (list != null) {
                    // Clearing before adding makes a refresh replace the rows instead of
                    // duplicating them. This happens only when the list is non-null; otherwise the
                    // old rows stay.
                    info.clear();
                    info.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                // Set to false on every successful response, so the refresh animation is always
                // stopped right after.
                isFirstLoad = false;

                if (!isFirstLoad) {
                    mPullRefreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "数据错误，请检查网络", Toast.LENGTH_SHORT).show();
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Inflates a new row view on every call and does not reuse convertView. getItem and getItemId
     * return null and 0, so callers index info directly, as the click listener does.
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
            //填充布局
            View inflate = getActivity().getLayoutInflater().inflate(R.layout.item_trainrecor_info, null);
            TextView startTime = (TextView) inflate.findViewById(R.id.start_time);
            TextView stuName = (TextView) inflate.findViewById(R.id.stu_name);
            TextView jxlb = (TextView) inflate.findViewById(R.id.jxlb);
            TextView sumTime = (TextView) inflate.findViewById(R.id.sum_time);
            TextView view = (TextView) inflate.findViewById(R.id.check);


            if (info != null) {

                CoachTrainRecord infos = info.get(position);
                if (infos.getStart_time().equals("")) {
                    startTime.setText("");
                } else {
                    // Keeps the characters at indexes 5 through 9. A non-empty start time shorter
                    // than 10 characters makes substring throw.
                    startTime.setText(infos.getStart_time().substring(5, 10));
                }

                stuName.setText(infos.getStu_name());
                jxlb.setText(infos.getJxlb());
                sumTime.setText(infos.getSum_time());
            }
            // Even positions get the light blue background, which gives alternating stripes. Odd
            // rows keep the layout's default because each row is freshly inflated.
            if (position % 2 == 0) {
                inflate.setBackgroundColor(getResources().getColor(R.color.lightblue));
            }
            return inflate;
        }
    }

    /**
     * Relies on photoes being assigned before this adapter is created, which initPhotoData does by
     * splitting first.
     */
    class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (photoes.length != 0 ? photoes.length : 0);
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
            //填充布局
            View inflate = getActivity().getLayoutInflater().inflate(R.layout.item_coach_showphot_image, null);
            ImageView mPhotoImage = (ImageView) inflate.findViewById(R.id.photoimage);
            TextView phototime = (TextView) inflate.findViewById(R.id.phototime);
            phototime.setText(mPhotoTime);
            // Each split path is appended to Constants.URL.AppPhoto, and UILUtils loads the
            // resulting URL into the cell's image view.
            String photoURL = Constants.URL.AppPhoto + photoes[position];
            UILUtils.displayImage(photoURL, mPhotoImage);
            return inflate;
        }
    }

}
