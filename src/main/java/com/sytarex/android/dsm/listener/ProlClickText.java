/*
 * Clickable text span. It draws its text without an underline and, on click, starts WebActivity
 * with the policy address and notifyOnlineStatus set to false as extras.
 */
package com.sytarex.android.dsm.listener;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sytarex.android.dsm.activity.WebActivity;
import com.sytarex.android.dsm.constant.UrlConstant;

/***
 * description ：提示文字中可点击的《用户协议与隐私政策》，点击打开隐私政策页面
 */
public class ProlClickText extends ClickableSpan {
    private Context context;

    public ProlClickText(Context context) {
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // super applies the link colour and underline; only the underline is then turned off.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", UrlConstant.URL_PROL);
        intent.putExtra("notifyOnlineStatus", false);
        // Starts the page from the given context with no extra flags, so that context is expected
        // to be an Activity.
        context.startActivity(intent);
    }
}
