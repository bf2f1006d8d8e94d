/*
 * Base for the hybrid pages. onCreate sets the layout named by the subclass, registers with the
 * default EventBus and then calls initView. onDestroy unregisters and closes the loading dialog.
 * Subclasses get MessageEvent posts on the main thread by overriding onEvent.
 */
package com.sytarex.android.dsm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sytarex.android.dsm.entity.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 混合版页面的基类：设置布局、订阅 EventBus 事件，并提供提示和加载框。
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Gson gson = new Gson();

    /**
     * Created by the first showLoading and reused after that. It cannot be cancelled with the back
     * key.
     */
    private ProgressDialog loadingDialog;

    protected abstract int getLayoutResID();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView so subclasses can look up their views there.
        setContentView(getLayoutResID());
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no event reaches a page that is being torn down. Dismissing
        // the dialog keeps its window from outliving the activity.
        EventBus.getDefault().unregister(this);
        dismissLoading();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
    }

    /*可在任意线程调用*/
    public void toast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCancelable(false);
        }
        // No dialog is shown for a finishing activity, since its window is going away.
        // dismissLoading copes with a dialog that never showed.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Opens the page and closes this one, so back does not return here.
     */
    public void startActivityFinish(Class<?> cls) {
        startActivity(cls);
        finish();
    }
}
