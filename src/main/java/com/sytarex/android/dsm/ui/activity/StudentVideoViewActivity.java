/*
 * Plays one video full screen with Vitamio. onCreate checks the Vitamio libraries and reads the
 * title and url extras passed by the video list. initView then switches to full screen,
 * initializes Vitamio, shows a loading dialog and hands the url to the VideoView. Either the
 * prepared listener or the error listener dismisses the dialog.
 */
package com.sytarex.android.dsm.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sytarex.android.dsm.R;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * 视频播放界面
* */
public class StudentVideoViewActivity extends BaseActivity{
    private VideoView mVideoView;
    private ProgressDialog dialog;
    private String mTitle;
    private String path = "";
    private boolean isFirst=true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the library check returns false, onCreate returns before setting the layout or
        // reading the extras, so initView never runs.
        if (!LibsChecker.checkVitamioLibs(this))
            return;
        setContentView(R.layout.activity_student_video_view);
        Intent intent  = getIntent();
        mTitle = intent.getStringExtra("title");
        // path becomes null when no "url" extra was passed; TextUtils.isEmpty below treats null
        // and "" alike.
        path = intent.getStringExtra("url");
        initView();
    }
    private void initView() {
        //全屏代码
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        int define = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window window = getWindow();
        // With flag and mask both FLAG_FULLSCREEN, only the fullscreen bit changes, and it is set.
        window.setFlags(flag, define);
        // Vitamio is initialized before the VideoView below is configured.
        Vitamio.initialize(this);
        findViewById(R.id.img_video_back).setOnClickListener(this);
        TextView title  =(TextView)findViewById(R.id.title);
        title.setText(mTitle);
        mVideoView = (VideoView)findViewById(R.id.surface_view);
        //判断是否第一次播放视频,不是则不显示ProgressDialog
        if(isFirst){
            dialog = new ProgressDialog(this);
            dialog.setMessage("正在加载中...");
            dialog.show();
        }
        //开始播放
        if(TextUtils.isEmpty(path)){
            // With an empty path no listener is attached, so the loading dialog shown above stays
            // up behind this toast.
            Toast.makeText(this, "空url", Toast.LENGTH_LONG).show();
        }else{
            mVideoView.setVideoPath(path);
            mVideoView.setMediaController(new MediaController(this));
            mVideoView.requestFocus();
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Speed 1.0f is normal playback speed.
                    mediaPlayer.setPlaybackSpeed(1.0f);
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    isFirst=false;
                }
            });
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    return false;
                }
            });
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_video_back:
                finish();
                break;
        }
    }
}
