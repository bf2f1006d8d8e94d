/*
 * Gates first launch behind the agreement dialog, then starts application initialisation and waits
 * for a UM_REGISTER event before routing to the guide, the saved main web page, or login.
 * SHOW_PROL_DLG records that the dialog was accepted, and AGREE_PROL mirrors the choice for the
 * registration screen.
 */
package com.sytarex.android.dsm.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.app.BaseApplication;
import com.sytarex.android.dsm.constant.MessageConstant;
import com.sytarex.android.dsm.constant.SpConstant;
import com.sytarex.android.dsm.entity.MessageEvent;
import com.sytarex.android.dsm.listener.ProlClickText;
import com.sytarex.android.dsm.util.SpUtil;

public class SplashActivity extends BaseActivity {

    private ImageView mIvBg;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {

        mIvBg = (ImageView) findViewById(R.id.iv_bg);

        // The flag defaults to false, so the dialog appears on the first launch and on every
        // launch after a disagree.
        if (!SpUtil.getBoolean(SpConstant.SHOW_PROL_DLG, false)) {
            showProlDlg();
        } else {
            // On later launches initialisation starts after a 100 ms delay posted on the
            // background image view.
            mIvBg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoActivity();
                }
            }, 100);
        }
    }

    /**
     * Unlike the registration screen's copy, these buttons write the preferences directly instead
     * of posting events.
     */
    public void showProlDlg() {
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_prol, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(view);

        TextView mTvTip = (TextView) view.findViewById(R.id.tv_tip);

        String str = getResources().getString(R.string.tip_prol);
        SpannableString spannableStr = new SpannableString(str);

        // Clickable protocol link within the tip text
        ProlClickText clickText = new ProlClickText(this);
        spannableStr.setSpan(clickText,
                43,
                62,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvTip.setMovementMethod(LinkMovementMethod.getInstance());
        mTvTip.setText(spannableStr);

        view.findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disagreeing clears both flags and closes the splash without initialising, so the
                // dialog shows again next time.
                SpUtil.putBoolean(SpConstant.SHOW_PROL_DLG, false);
                SpUtil.putBoolean(SpConstant.AGREE_PROL, false);
                dialog.dismiss();
                finish();
            }
        });

        view.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing sets both flags before initialisation, so later launches skip the
                // dialog.
                SpUtil.putBoolean(SpConstant.SHOW_PROL_DLG, true);
                SpUtil.putBoolean(SpConstant.AGREE_PROL, true);
                dialog.dismiss();
                gotoActivity();
            }
        });
    }

    /**
     * Only triggers initialisation; navigation waits for the UM_REGISTER event handled in onEvent.
     */
    public void gotoActivity() {
        BaseApplication.getInstance().init();
        BaseApplication.getInstance().initUM();
    }

    @Override
    public void onEvent(MessageEvent event) {
        super.onEvent(event);
        switch (event.getId()) {
            case MessageConstant.UM_REGISTER:
                // Routing order: the guide screen while SHOW_GLIDE is unset; otherwise the saved
                // MAIN_URL in WebActivity after a recorded login success; otherwise the login
                // screen.
                if (!SpUtil.getBoolean(SpConstant.SHOW_GLIDE, false)) {
                    startActivityFinish(GlideActivity.class);
                } else {
                    if (SpUtil.getBoolean(SpConstant.LOGIN_SUCCESS, false)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", SpUtil.getStr(SpConstant.MAIN_URL));
                        startActivity(intent);
                        finish();
                    } else {
                        startActivityFinish(LoginActivity.class);
                    }
                }
                break;
        }
    }
}
