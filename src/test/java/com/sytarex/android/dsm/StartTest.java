/*
 * Tests the first screens of the app. On a fresh start the splash shows a terms dialog. Agreeing
 * there records the consent and leads through a five-page guide to the login screen. Once both
 * flags are stored, a later start goes straight to login, and refusing the terms finishes the
 * splash with nothing started. Each test reads the intent a screen started, then starts that class
 * itself to go on.
 */
package com.sytarex.android.dsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.sytarex.android.dsm.activity.GlideActivity;
import com.sytarex.android.dsm.activity.LoginActivity;
import com.sytarex.android.dsm.activity.SplashActivity;
import com.sytarex.android.dsm.util.SpUtil;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void agreeingLeadsThroughTheGuideToLogin() {
        SplashActivity splash = start(SplashActivity.class);
        Dialog dialog = latestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("《驾校管家用户服务协议及隐私保护政策》"));
        click(dialog.findViewById(R.id.tv_agree));
        // the push stand-in answers with a device token, BaseApplication posts UM_REGISTER
        assertEquals(GlideActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // The read defaults to false, so the check fails if agreeing never stored AGREE_PROL.
        assertTrue(SpUtil.getBoolean("AGREE_PROL", false));

        GlideActivity glide = start(GlideActivity.class);
        androidx.viewpager.widget.ViewPager vp = glide.findViewById(R.id.vp);
        assertEquals(5, vp.getAdapter().getCount());
        View ivStart = glide.findViewById(R.id.iv_start);
        // The start button stays hidden until the pager reaches its last page.
        assertEquals(View.GONE, ivStart.getVisibility());
        // Index 4 is the fifth and last of the five pages. It is set without animation, so no
        // scroll has to settle before the click.
        vp.setCurrentItem(4, false);
        click(ivStart);
        assertEquals(LoginActivity.class.getName(), nextStarted(glide).getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class);
        assertTrue(texts(login.getWindow().getDecorView()).contains("学员登录"));
    }

    @Test
    public void secondStartSkipsTheDialogAndTheGuide() {
        // With both keys already true, the splash must skip the terms dialog and the guide, as on
        // a second start.
        SpUtil.putBoolean("SHOW_PROL_DLG", true);
        SpUtil.putBoolean("SHOW_GLIDE", true);
        SplashActivity splash = start(SplashActivity.class);
        // Main-looper time is moved 200 ms ahead before the started intent is read, so anything
        // the splash posts with a delay has run.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void disagreeingClosesTheApp() {
        SplashActivity splash = start(SplashActivity.class);
        click(latestDialog().findViewById(R.id.tv_disagree));
        assertTrue(splash.isFinishing());
        // Null means that after the refusal the splash asked for no next screen at all.
        assertEquals(null, nextStarted(splash));
    }
}
