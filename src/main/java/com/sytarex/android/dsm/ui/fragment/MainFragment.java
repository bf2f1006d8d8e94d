/*
 * Builds the home screen for whichever user type is stored under "type" in the "loginstate"
 * preferences: 1 coach, 2 student, 3 driving school. It shows that role's button panel and routes
 * each button tap to an activity. For coaches and students it downloads banner ads into the `info`
 * list and three parallel arrays, then starts an endless-looking `ViewPager` carousel that
 * auto-advances on a posted `Runnable`. `isTouch` and `hasDestroyed` are shared between the
 * lifecycle callbacks, the page listener and that `Runnable`, and decide whether a tick moves the
 * page. The student "verify code" pop-up writes `mWindow` and `mCode`, which `onClick` and
 * `sendCode` later read.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.data.AppData;
import com.sytarex.android.dsm.ui.activity.AdWebActivity;
import com.sytarex.android.dsm.ui.activity.CoachAccurateStudentActivity;
import com.sytarex.android.dsm.ui.activity.CoachCoachHegeActivity;
import com.sytarex.android.dsm.ui.activity.CoachMyActivity;
import com.sytarex.android.dsm.ui.activity.CoachMyNewsActivity;
import com.sytarex.android.dsm.ui.activity.CoachMyStuDemandActivity;
import com.sytarex.android.dsm.ui.activity.CoachMyStudentActivity;
import com.sytarex.android.dsm.ui.activity.CoachMyStudentPicActivity;
import com.sytarex.android.dsm.ui.activity.CoachPingJiaActivity;
import com.sytarex.android.dsm.ui.activity.CoachTrainSummaryActivity;
import com.sytarex.android.dsm.ui.activity.CoachYukaoManageActivity;
import com.sytarex.android.dsm.ui.activity.SchoolCoachHegeActivity;
import com.sytarex.android.dsm.ui.activity.SchoolCoachManagerActivity;
import com.sytarex.android.dsm.ui.activity.SchoolExamInfoActivity;
import com.sytarex.android.dsm.ui.activity.SchoolHomeActivity;
import com.sytarex.android.dsm.ui.activity.SchoolMyActivity;
import com.sytarex.android.dsm.ui.activity.SchoolStuCodeActivity;
import com.sytarex.android.dsm.ui.activity.SchoolStudentStageActivity;
import com.sytarex.android.dsm.ui.activity.SchoolTrainSignActivity;
import com.sytarex.android.dsm.ui.activity.SchoolZhaoShengActivity;
import com.sytarex.android.dsm.ui.activity.StudentExamInfoActivity;
import com.sytarex.android.dsm.ui.activity.StudentMyActivity;
import com.sytarex.android.dsm.ui.activity.StudentMyCoachActivity;
import com.sytarex.android.dsm.ui.activity.StudentPrelimActivity;
import com.sytarex.android.dsm.ui.activity.StudentXueShiActivity;
import com.sytarex.android.dsm.ui.mode.CoachYuyueEnsure;
import com.sytarex.android.dsm.ui.mode.MainAdPicture;
import com.sytarex.android.dsm.ui.mode.MainAdPictures;
import com.sytarex.android.dsm.ui.mode.StudentVideoUrl;
import com.sytarex.android.dsm.ui.selfview.ViewPageIndicator;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.StringUtils;
import com.zxing.activity.CaptureActivity;
import com.zxsm.jiakao.activity.MainAssistantActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MainFragment extends Fragment implements View.OnClickListener {

    /**
     * Request codes for the three role "my" screens. `onActivityResult` compares the returned
     * result code against these values, so a child screen that finishes with 1, 2 or 3 also closes
     * the host activity.
     */
    private static final int COACH_CODE = 1;
    private static final int STUDNET_CODE = 2;
    private static final int SCHOOL_CODE = 3;
    // 定义二维码开始扫描的标识码
    private static final int SCAN_CODE = 4;
    // popUpWindow及其界面组件
    private PopupWindow mWindow;
    /**
     * Input field of the verify-code pop-up. It is set only in `addPop`, and `sendCode` can only
     * run from that pop-up's ensure button, so it is assigned before it is read.
     */
    private EditText mCode;
    // 用户类型
    private int mType;
    private ViewPager mPager;
    /**
     * Reported page count of the banner adapter. It is much larger than the real ad count, so
     * swiping rarely reaches an end, and each page maps back to an ad by taking the position
     * modulo the ad count.
     */
    private int PAGER_COUNT = 10000;
    private ViewPageIndicator mPagerIndicator;
    /**
     * Ads from the last successful download. Its size is the divisor used by
     * `BannerAdapter.getItem` and `onPageScrolled` to turn a pager position into an ad index.
     */
    private List<MainAdPicture> info = new ArrayList<MainAdPicture>();
    // 下载到的广告图片的路径
    private String[] mAdImages;
    // 下载到的广告的标题
    private String[] mAdTitle;
    // 下载到的广告的跳转地址
    private String[] mAdUrl;
    // 教练保存数据
    private SharedPreferences mSpCoach;
    // 驾校保存数据
    private SharedPreferences mSpSchool;
    // 是否触摸
    boolean isTouch;
    // 界面是否被销毁
    private boolean hasDestroyed;
    // 优化，引入布局对象
    View layout;
    // 消息数目控件
    private TextView tvUnRead;
    /**
     * Adapter created afresh by `showPager` after each successful ad download.
     */
    private BannerAdapter bannerAdapter;
    /**
     * The single auto-advance task. It is kept so a later `showPager` or `onDestroy` can remove it
     * before another one is posted.
     */
    private Runnable autoPlay;

    /**
     * The inflated layout is cached in `layout` and reused when the view is recreated. Role setup,
     * listener binding and the ad download still run again on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reset here and in `onStart` so the carousel resumes after `onStop` or `onDestroy` set
        // the flag.
        hasDestroyed = false;
        if (layout == null) {
            layout = inflater.inflate(R.layout.fragment_main, container, false);
        }
        // A missing "type" reads as 0, which matches none of the role branches in `initView`. In
        // that case every panel keeps its layout defaults and no ads are requested.
        mType = getActivity().getSharedPreferences("loginstate", Context.MODE_PRIVATE).getInt(
                "type", 0);
        initValue();
        initView();
        initEvent();
        return layout;
    }

    private void initValue() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // 将界面的显示标志设为“未被销毁”
        hasDestroyed = false;
    }

    // 1.在Fragment 被销毁的时候，标识不再进行自动轮播
    @Override
    public void onDestroy() {
        // The auto-play task reposts itself forever, so it has to be removed from the pager's
        // queue here. The flag stops any tick that is already queued from moving the page.
        super.onDestroy();
        hasDestroyed = true;
        if (autoPlay != null) mPager.removeCallbacks(autoPlay);
    }

    public void setKEY(String mKey) {
    }

    private void downLoadAdPicture() {
        // `AppData.dm` is appended as the last path segment, so the request is for that value's ad
        // list.
        String url = "https://jx.example/jxgl/AppCoach/App/method/newadvert/dm/" + AppData.dm;
        LogUtils.e("downLoadAdPicture", url);
        HTTPUtils.get(getActivity(), url, new VolleyListener() {

            @Override
            public void onResponse(String response) {
                LogUtils.e("BannerAD", response);
                // `ret` 1 means success and replaces the ad data. `ret` 2 shows a failure toast.
                // Any other value, and any network error, leaves the current banner unchanged.
                MainAdPictures adPictures = GsonUtils.parseJSON(response,
                        MainAdPictures.class);
                if (adPictures.getRet() == 1) {
                    List<MainAdPicture> list = adPictures.getInfo();
                    info.clear();
                    info.addAll(list);
                    int size = info.size();
                    // The three arrays are index-aligned with `info`, so `BannerAdapter` can fill
                    // one page from a single index.
                    mAdImages = new String[size];
                    mAdTitle = new String[size];
                    mAdUrl = new String[size];
                    for (int i = 0; i < info.size(); i++) {
                        mAdImages[i] = info.get(i).getImgPath();
                        mAdTitle[i] = info.get(i).getTitle();
                        mAdUrl[i] = info.get(i).getUrl();
                    }
                    // The carousel starts only when at least one ad arrived, because `getItem` and
                    // `onPageScrolled` divide by `info.size()`. An empty list keeps the previous
                    // adapter, if there is one.
                    if (size > 0) showPager();
                } else if (adPictures.getRet() == 2) {
                    Toast.makeText(getActivity(), "广告加载失败",
                            Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Each role branch sets the header colour and logo, picks pager or static banner, shows
     * exactly one button panel and binds its buttons to `onClick`. Only the school branch shows
     * the version row and the scan button. Only the coach and student branches download ads.
     */
    private void initView() {
        mSpCoach = getActivity().getSharedPreferences("coachArg", Context.MODE_PRIVATE);
        mSpSchool = getActivity().getSharedPreferences("schoolArg", Context.MODE_PRIVATE);
        View rl_title = layout.findViewById(R.id.rl_title);
        ImageView main_logo = (ImageView) layout.findViewById(R.id.main_logo);
        mPager = (ViewPager) layout.findViewById(R.id.main_pager);
        mPagerIndicator = (ViewPageIndicator) layout
                .findViewById(R.id.viewPageIndicator);
        // 轮播图片
        ImageView im_banner = (ImageView) layout.findViewById(R.id.im_banner);
        // 底部的按钮
        View ll_coach = layout.findViewById(R.id.ll_coach);
        View ll_student = layout.findViewById(R.id.ll_student);
        View ll_school = layout.findViewById(R.id.ll_school);
        View ll_version = layout.findViewById(R.id.ll_version);
        // 版本信息
        TextView mVersion = (TextView) layout.findViewById(R.id.main_version);
        // 教练版
        if (mType == 1) {
            // 设置顶部背景颜色
            rl_title.setBackgroundColor(getResources().getColor(
                    R.color.main_title));
            // 设置图标的现实与隐藏
            main_logo.setVisibility(View.VISIBLE);
            // 轮播图片
            im_banner.setVisibility(View.GONE);
            mPager.setVisibility(View.VISIBLE);
            ll_coach.setVisibility(View.VISIBLE);
            ll_student.setVisibility(View.GONE);
            ll_school.setVisibility(View.GONE);
            ll_version.setVisibility(View.GONE);
            // 绑定事件
            layout.findViewById(R.id.coach_wdxy).setOnClickListener(this);
            layout.findViewById(R.id.coach_wdxy_51).setOnClickListener(this);
            layout.findViewById(R.id.coach_pxxx).setOnClickListener(this);
            layout.findViewById(R.id.coach_yygl).setOnClickListener(this);
            layout.findViewById(R.id.coach_retest).setOnClickListener(this);
            layout.findViewById(R.id.coach_ksxx).setOnClickListener(this);
            layout.findViewById(R.id.coach_ykxx).setOnClickListener(this);
            layout.findViewById(R.id.coach_wdxx).setOnClickListener(this);
            layout.findViewById(R.id.coach_pjxx).setOnClickListener(this);
            layout.findViewById(R.id.coach_wode).setOnClickListener(this);
            // 为首页的消息提醒初始化，初始化的时候要和底部菜单中我的消息的数目显示保持一致
            View incView = layout.findViewById(R.id.inc_unread);
            // 实例化消息数目控件
            tvUnRead = (TextView) layout.findViewById(R.id.tv_unreadnum);
            // The unread badge stays hidden unless `StringUtils.isEmptyOrZero` rejects the stored
            // count. The stored string is displayed as it is.
            String unreadnum = mSpCoach.getString("unreadNum", "");
            if (!StringUtils.isEmptyOrZero(unreadnum)) {
                incView.setVisibility(View.VISIBLE);
                tvUnRead.setText(unreadnum);
            }
            // 下载广告图片
            downLoadAdPicture();
        }
        // 学员版
        if (mType == 2) {
            // 设置顶部背景颜色
            rl_title.setBackgroundColor(getResources().getColor(
                    R.color.main_title));
            // 设置图标的现实与隐藏
            main_logo.setVisibility(View.VISIBLE);
            // 轮播图片
            im_banner.setVisibility(View.GONE);
            mPager.setVisibility(View.VISIBLE);
            ll_coach.setVisibility(View.GONE);
            ll_student.setVisibility(View.VISIBLE);
            ll_school.setVisibility(View.GONE);
            ll_version.setVisibility(View.GONE);
            // 绑定事件
            layout.findViewById(R.id.student_ykxx).setOnClickListener(this);
            layout.findViewById(R.id.student_xsxx).setOnClickListener(this);
            layout.findViewById(R.id.student_ksxx).setOnClickListener(this);
            layout.findViewById(R.id.student_grxx).setOnClickListener(this);
            layout.findViewById(R.id.student_jlxx).setOnClickListener(this);
            layout.findViewById(R.id.student_yzxx).setOnClickListener(this);
            layout.findViewById(R.id.student_mnlx).setOnClickListener(this);
            layout.findViewById(R.id.student_jxsp).setOnClickListener(this);
            // 下载广告图片
            downLoadAdPicture();

        }
        // 驾校版
        if (mType == 3) {
            // 设置顶部背景颜色
            rl_title.setBackgroundColor(getResources().getColor(
                    R.color.touming));
            // 设置图标的现实与隐藏
            main_logo.setVisibility(View.GONE);
            // 轮播图片
            im_banner.setVisibility(View.VISIBLE);
            mPager.setVisibility(View.GONE);
            // The school role uses the static image instead of the pager, so the indicator is
            // hidden as well. `showPager` is never reached for this role.
            mPagerIndicator.setVisibility(View.GONE);
            ll_coach.setVisibility(View.GONE);
            ll_student.setVisibility(View.GONE);
            ll_school.setVisibility(View.VISIBLE);
            ll_version.setVisibility(View.VISIBLE);
            // 绑定事件
            // 扫一扫按钮
            ImageButton imgBtn_saoyisao = (ImageButton) layout
                    .findViewById(R.id.imgBtn_saoyisao);
            imgBtn_saoyisao.setVisibility(View.VISIBLE);
            imgBtn_saoyisao.setOnClickListener(this);
            layout.findViewById(R.id.school_sy).setOnClickListener(this);
            layout.findViewById(R.id.school_pxxx).setOnClickListener(this);
            layout.findViewById(R.id.school_retest).setOnClickListener(this);
            layout.findViewById(R.id.school_zstj).setOnClickListener(this);
            layout.findViewById(R.id.school_ksxx).setOnClickListener(this);
            layout.findViewById(R.id.school_jlhg).setOnClickListener(this);
            layout.findViewById(R.id.school_xyhg).setOnClickListener(this);
            layout.findViewById(R.id.school_ykxx).setOnClickListener(this);
            layout.findViewById(R.id.school_wode).setOnClickListener(this);
            // 设置版本号
            mVersion.setText("V" + getVersion());
        }
    }

    private void initEvent() {
    }

    @Override
    public void onClick(View v) {
        // The two pop-up buttons are dispatched here as well, because `addPop` registers this
        // fragment as their click listener.
        switch (v.getId()) {
            case R.id.btn_ensure:
                sendCode();
                break;
            case R.id.btn_cancel:
                // `mWindow` is non-null here because this button exists only inside the pop-up
                // that `addPop` creates.
                mWindow.dismiss();
                break;
            // 点击扫一扫
            case R.id.imgBtn_saoyisao:
                // 开启二维码扫描的页面
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // The scanner's answer comes back through `onActivityResult` under `SCAN_CODE`.
                startActivityForResult(intent, SCAN_CODE);
                break;
            // 我的学员
            case R.id.coach_wdxy:
                Intent wdxy = new Intent(getActivity(), CoachMyStudentActivity.class);
                startActivity(wdxy);
                break;
            // 我的学员
            case R.id.coach_wdxy_51:
                Intent wdxy_51 = new Intent(getActivity(), CoachMyStudentPicActivity.class);
                startActivity(wdxy_51);
                break;
            // 培训信息
            case R.id.coach_pxxx:
                startActivity(new Intent(getActivity(), CoachTrainSummaryActivity.class));
                break;
            // 预约管理
            case R.id.coach_yygl:
                // Booking management passes the coach's stored `dm` and `coachid`. Missing
                // preference values are sent as empty strings.
                String mDm = mSpCoach.getString("dm", "");
                String coachid = mSpCoach.getString("coachid", "");
                Intent intent_hege = new Intent(getActivity(), CoachCoachHegeActivity.class);
                intent_hege.putExtra("dm", mDm);
                intent_hege.putExtra("coachid", coachid);
                startActivity(intent_hege);
                break;
            case R.id.coach_ksxx:
                startActivity(new Intent(getActivity(), CoachAccurateStudentActivity.class));
                break;
            case R.id.coach_retest:
                // The coach and school retest buttons open the same activity. Only the base URL
                // and the preference file supplying `dm`, `coachid` and `key` differ between them.
                Intent intent_coachretext = new Intent();
                intent_coachretext.setClass(getActivity(), CoachMyStuDemandActivity.class);
                intent_coachretext.putExtra("url", "https://jx.example/index.php/jxgl/AppCoach/App/method");
                intent_coachretext.putExtra("dm", mSpCoach.getString("dm", ""));
                intent_coachretext.putExtra("coachid", mSpCoach.getString("coachid", ""));
                intent_coachretext.putExtra("key", mSpCoach.getString("key", ""));
                startActivity(intent_coachretext);
                break;
            case R.id.coach_ykxx:
                startActivity(new Intent(getActivity(), CoachYukaoManageActivity.class));
                break;
            case R.id.coach_wdxx:
                Intent intent_coach = new Intent(getActivity(), CoachMyNewsActivity.class);
                String mDm_coa = mSpCoach.getString("dm", "");
                String mCoachid = mSpCoach.getString("coachid", "");
                String mKey_coach = mSpCoach.getString("key", "");
                // The message screen gets one pipe-joined string ending in "0". For example, `dm`
                // "x" and `coachid` "7" produce "x|7|0".
                intent_coach.putExtra("push_msg_type", mDm_coa + "|" + mCoachid + "|" + "0");
                intent_coach.putExtra("mKey", mKey_coach);
                startActivity(intent_coach);
                break;
            // 评价信息
            case R.id.coach_pjxx:
                startActivity(new Intent(getActivity(), CoachPingJiaActivity.class));
                break;
            case R.id.coach_wode:
                startActivityForResult(new Intent(getActivity(),
                        CoachMyActivity.class), COACH_CODE);
                break;
            case R.id.student_ykxx:
                startActivity(new Intent(getActivity(), StudentPrelimActivity.class));
                break;
            case R.id.student_mnlx:
                startActivity(new Intent(getActivity(), MainAssistantActivity.class));
                break;
            case R.id.student_jxsp:
                // The dialog cannot be closed by tapping outside it. Both the response callback
                // and the error callback dismiss it, so it stays up only while the request is
                // pending.
                final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                String url = "https://jx.example/jxgl/AppCoach/App/method/_newadvert/dm/" + AppData.dm;
                LogUtils.e("SPUrl", url);
                HTTPUtils.get(getActivity(), url, new VolleyListener() {
                    @Override
                    public void onResponse(String s) {
                        LogUtils.e("SPJson", s);
                        StudentVideoUrl studentVideoUrl = null;
                        try {
                            studentVideoUrl = GsonUtils.parseJSON(s, StudentVideoUrl.class);
                        } catch (JsonParseException e) {
                            // 无法解析的回复与请求失败一样，只关闭对话框
                        }
                        // A web page opens only for `ret` 1 with a non-empty `info` list, and it
                        // uses the first entry's title and URL. Any other parsed reply shows the
                        // server's message. A reply that fails to parse shows nothing.
                        if (studentVideoUrl != null && studentVideoUrl.getRet() == 1 && studentVideoUrl.getInfo() != null && !studentVideoUrl.getInfo().isEmpty()) {
                            // 跳转到WebView
                            Intent intent = new Intent(getActivity(), AdWebActivity.class);
                            intent.putExtra("Ad_Title", studentVideoUrl.getInfo().get(0).getTitle());
                            intent.putExtra("Ad_Url", studentVideoUrl.getInfo().get(0).getUrl());
                            startActivity(intent);
                        } else if (studentVideoUrl != null) {
                            Toast.makeText(getActivity(), studentVideoUrl.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                });
                break;
            case R.id.student_ksxx:
                startActivity(new Intent(getActivity(), StudentExamInfoActivity.class));
                break;
            case R.id.student_jlxx:
                startActivity(new Intent(getActivity(), StudentMyCoachActivity.class));
                break;
            case R.id.student_xsxx:
                startActivity(new Intent(getActivity(), StudentXueShiActivity.class));
                break;
            case R.id.student_yzxx:
                addPop();
                break;
            case R.id.student_grxx:
                startActivityForResult(new Intent(getActivity(),
                        StudentMyActivity.class), STUDNET_CODE);
                break;
            case R.id.school_sy:
                startActivity(new Intent(getActivity(), SchoolHomeActivity.class));
                break;
            case R.id.school_pxxx:
                startActivity(new Intent(getActivity(), SchoolTrainSignActivity.class));
                break;
            case R.id.school_ykxx:
                startActivity(new Intent(getActivity(), SchoolCoachManagerActivity.class));
                break;
            case R.id.school_ksxx:
                startActivity(new Intent(getActivity(), SchoolExamInfoActivity.class));
                break;
            case R.id.school_retest:
                Intent intent_schoolretext = new Intent();
                intent_schoolretext.setClass(getActivity(), CoachMyStuDemandActivity.class);
                intent_schoolretext.putExtra("url", "https://jx.example/index.php/jxgl/AppSchool/App/method");
                intent_schoolretext.putExtra("dm", mSpSchool.getString("dm", ""));
                intent_schoolretext.putExtra("coachid", mSpSchool.getString("coachid", ""));
                intent_schoolretext.putExtra("key", mSpSchool.getString("key", ""));
                startActivity(intent_schoolretext);
                break;
            case R.id.school_jlhg:
                startActivity(new Intent(getActivity(), SchoolCoachHegeActivity.class));
                break;
            case R.id.school_xyhg:
                startActivity(new Intent(getActivity(), SchoolStudentStageActivity.class));
                break;
            case R.id.school_zstj:
                startActivity(new Intent(getActivity(), SchoolZhaoShengActivity.class));
                break;
            case R.id.school_wode:
                startActivityForResult(new Intent(getActivity(),
                        SchoolMyActivity.class), SCHOOL_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch reads the child's result code, not the request code. A result code of 1, 2 or
        // 3 from any started activity finishes the host.
        switch (resultCode) {
            case COACH_CODE:
                getActivity().finish();
                break;
            case STUDNET_CODE:
                getActivity().finish();
                break;
            case SCHOOL_CODE:
                getActivity().finish();
                break;
            default:
                break;
        }
        // 获取二维码内容
        if (requestCode == SCAN_CODE && data != null) {
            String scanResult = data.getExtras().getString("result");
            // 跳转到二维码跳转页面
            Intent intent = new Intent(getActivity(), SchoolStuCodeActivity.class);
            intent.putExtra("url", scanResult);
            startActivity(intent);
        }
    }

    /**
     * The GET path carries `dm`, `key` and `id_number` from the "studentArg" preferences, followed
     * by the trimmed typed code. Empty preferences give empty path segments.
     */
    private void sendCode() {
        String code = mCode.getText().toString().trim();
        final SharedPreferences sp = getActivity().getSharedPreferences(
                "studentArg", Context.MODE_PRIVATE);
        String mDm = sp.getString("dm", "");
        String mKey = sp.getString("key", "");
        String id_number = sp.getString("id_number", "");
        // 拼接验证地址
        String url = "https://jx.example/index.php/jxgl/AppStu/App/method/code/dm/" + mDm
                + "/key/" + mKey + "/id_number/" + id_number + "/code/" + code;
        HTTPUtils.get(getActivity(), url, new VolleyListener() {

            @Override
            public void onResponse(String response) {
                // 解析数据
                CoachYuyueEnsure sendcode = GsonUtils.parseJSON(response,
                        CoachYuyueEnsure.class);
                // `ret` 1 confirms the send. Every other value shows the server's own message. A
                // network failure shows a fixed hint instead.
                if (sendcode.ret == 1) {
                    Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(getActivity(), sendcode.message,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "发送失败，请检查网络",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each call inflates a new pop-up and overwrites `mWindow` and `mCode`. The pop-up is
     * focusable, so the code field can take keyboard input.
     */
    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    private void addPop() {
        final View popView = getActivity().getLayoutInflater().inflate(
                R.layout.item_add_pop, null);
        popView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        popView.findViewById(R.id.btn_ensure).setOnClickListener(this);
        mCode = (EditText) popView.findViewById(R.id.ed_code);
        mWindow = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT, true);
        // The pop-up fills the screen with a translucent black background, so the dialog appears
        // over a dimmed page.
        Drawable background = new ColorDrawable(0xB0000000);
        mWindow.setBackgroundDrawable(background);
        // Releasing a touch above the top or below the bottom of the `pop_top` area closes the
        // pop-up. For example, with top 300 and bottom 700, a release at y=150 or y=750 dismisses
        // it, while y=500 keeps it. Every touch is consumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = popView.findViewById(R.id.pop_top).getTop();
                int bottom = popView.findViewById(R.id.pop_top).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP && y < top) {
                    mWindow.dismiss();
                }
                if (event.getAction() == MotionEvent.ACTION_UP && y > bottom) {
                    mWindow.dismiss();
                }
                return true;
            }
        });
        mWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Reads this app's own package info. If the package lookup fails, a readable failure message
     * is returned instead of a version name.
     */
    public String getVersion() {
        String versionName = null;
        try {
            // ---get the package info---
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity()
                    .getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "获取版本失败";
        }
        return versionName;
    }

    private void showPager() {

        FragmentManager fm = getFragmentManager();
        bannerAdapter = new BannerAdapter(fm);
        //bannerAdapter在此处进行赋值
        mPager.setAdapter(bannerAdapter);
        // Starting at 500 leaves room to swipe backwards. The first ad shown is 500 modulo the ad
        // count; with 3 ads that is 500 % 3 = 2, the third ad.
        mPager.setCurrentItem(500);

        // 设置自动切换：一次只有一个轮播，界面销毁时移除
        if (autoPlay != null) mPager.removeCallbacks(autoPlay);
        autoPlay = new Runnable() {

            @Override
            public void run() {
                // 只有用户没有触摸和界面没有被销毁时，才进行页面的切换
                if (!isTouch && !hasDestroyed) {
                    // 当前页面加1表示切换下一页
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                }
                // 每隔4s 自动切换一下页面
                mPager.postDelayed(this, 4000);
            }
        };
        // The first advance happens 1 second after setup and every 4 seconds after that.
        mPager.postDelayed(autoPlay, 1000);

        // 利用ViewPager.setOnPageChangeListener()，来判断用户何时是手动的拖动了图片
        // 还是自动的进行的轮播
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int selectedPosition) {
            }

            // Maps the large pager position to the real ad index and passes the drag fraction to
            // the indicator. For example, with 4 ads, position 501 and offset 0.5 move the
            // indicator halfway from dot 1 toward dot 2.
            @Override
            public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {

                // 获取广告的实际张数
                int mAdnum = info.size();
                // 计算预测位置（用于指示器的移动）
                int position = pagePosition % mAdnum;
                // 设置指示器的移动
                mPagerIndicator.move(positionOffset, position, mAdnum);
            }

            // 当界面不拖动的时候，就表示自动切换
            @Override
            public void onPageScrollStateChanged(int state) {
                // 当mPaper的当前状态是拖动状态是，设置isTouch为true,表示用户触摸了轮播图，界面不再进行自动轮播
                // 如果当前状态不是处于拖动状态，就表示是自动在进行轮播
                switch (state) {
                    // These values are `ViewPager`'s idle, dragging and settling states. Only an
                    // active user drag pauses auto-play, and settling after a release lets it
                    // continue.
                    case 0:
                        isTouch = false;
                        break;
                    case 1:
                        isTouch = true;
                        break;
                    case 2:
                        isTouch = false;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 2.在fragment 被停止是也要进行设置标志界面是否被销毁的标识
    @Override
    public void onStop() {
        super.onStop();
        // An invisible fragment keeps its queued task but no longer turns pages, until `onStart`
        // clears the flag.
        hasDestroyed = true;
    }

    /**
     * `FragmentPagerAdapter` creates each page's fragment through `getItem` the first time it
     * needs it. Every reported position maps onto the downloaded ads.
     */
    private class BannerAdapter extends FragmentPagerAdapter {

        public BannerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Each position gets its own fragment built from the ad at position modulo the ad
            // count. For example, with 3 ads, position 502 shows ad 1. The arrays must already be
            // filled, which `downLoadAdPicture` guarantees by calling `showPager` only afterwards.
            ViewPagerFragment fragment = new ViewPagerFragment();

            int i = position % info.size();
            fragment.setImageRes(mAdImages[i]);
            fragment.setTitle(mAdTitle[i]);
            fragment.setUrl(mAdUrl[i]);
            return fragment;
        }

        /**
         * 设置ViewPager轮播图片数量
         */
        @Override
        public int getCount() {
            // The fixed count keeps the carousel large no matter how many ads there are, and
            // `getItem` wraps positions back onto the real ads.
            return PAGER_COUNT;
        }

    }
}
