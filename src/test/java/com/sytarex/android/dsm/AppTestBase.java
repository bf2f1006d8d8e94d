package com.sytarex.android.dsm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.app.AlertDialog;

import java.lang.reflect.Field;

import schoolserver.SchoolServer;

import com.sytarex.android.dsm.controller.InfoController;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared helpers: starting screens as the app does, idling the main thread, reading what shows. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static SchoolServer server;

    /** Starts the server stand-in once, points the app's http at it, and gives each test fresh data and app state. */
    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new SchoolServer(0);
            server.start();
        }
        server.reset();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyHost", "127.0.0.1");
        online();
        trustServerCertificate();
        for (String field : new String[]{"jxInfo", "stuLoginResponse", "jlLoginResponse", "jxLoginResponse"}) {
            Field f = InfoController.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(InfoController.getInstance(), null);
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        CONTROLLERS.clear();
    }

    /**
     * The app's https requests trust the certificate the server stand-in ends TLS with (OkHttp's,
     * made when the app starts, through the trust store surefire's argLine names).
     */
    private static void trustServerCertificate() throws Exception {
        java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
        try (java.io.InputStream in = java.nio.file.Files.newInputStream(SchoolServer.SEED.resolveSibling("tls.p12"))) {
            keys.load(in, "standin".toCharArray());
        }
        java.security.KeyStore trusted = java.security.KeyStore.getInstance(java.security.KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("standin", keys.getCertificate("server"));
        javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    /** Points the app's http at a port nothing listens on, so each request fails as with no network. */
    protected static void offline() {
        System.setProperty("http.proxyPort", "1");
        System.setProperty("https.proxyPort", "1");
    }

    protected static void online() {
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
    }

    /** The SMS code the server last issued for a phone. */
    protected static String smsCode(String phone) {
        return server.data.getAsJsonObject("codes").get(phone).getAsString();
    }

    private static final java.util.Map<Activity, ActivityController<?>> CONTROLLERS = new java.util.HashMap<>();

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** Ends a screen that finished, as Android does, so it stops taking events. */
    protected static void destroy(Activity activity) {
        CONTROLLERS.remove(activity).pause().stop().destroy();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Chooses a role through the spinner's list, as a user does. */
    protected static void chooseRole(Activity a, int index) {
        click(a.findViewById(R.id.sp));
        shadowOf((AlertDialog) latestDialog()).clickOnItem(index);
        idle();
    }

    protected static void awaitToast() {
        settle(() -> latestToast() != null);
    }

    protected static Intent awaitStarted(Activity a) {
        settle(() -> shadowOf(a).peekNextStartedActivity() != null);
        return nextStarted(a);
    }

    /** On the login screen: gets an SMS code for the account, logs in with it, and returns the screen it starts. */
    protected static Intent login(Activity login, int role, String account, int codeField) {
        chooseRole(login, role);
        type(login, R.id.et_phone, account);
        ShadowToast.reset();
        click(login.findViewById(R.id.tv_get));
        awaitToast();
        String phone = role == 2 ? server.find("jxaccounts", "username", account).get("phone").getAsString() : account;
        type(login, codeField, smsCode(phone));
        click(login.findViewById(R.id.tv_login));
        Intent next = awaitStarted(login);
        if (login.isFinishing()) {
            destroy(login);
        }
        return next;
    }

    /** On the native login screen: chooses the role (0 coach, 1 student, 2 school), types the account and logs in. */
    protected static com.sytarex.android.dsm.ui.activity.LoginActivity nativeLogin(int role, String user, String password) {
        com.sytarex.android.dsm.ui.activity.LoginActivity login = start(com.sytarex.android.dsm.ui.activity.LoginActivity.class);
        ((android.widget.Spinner) login.findViewById(R.id.spinner)).setSelection(role);
        idle();
        type(login, R.id.ed_username, user);
        type(login, R.id.ed_pass2, password);
        click(login.findViewById(R.id.btn_ensure));
        return login;
    }

    /** Logs in on the native login screen and opens the home screen it starts, as the app does. */
    protected static com.sytarex.android.dsm.ui.activity.MainActivity nativeHome(int role, String user) {
        Intent main = awaitStarted(nativeLogin(role, user, "123456"));
        if (main.getComponent().getClassName().endsWith("SchoolActivity")) {
            // a coach of several schools picks the first
            Activity schools = start(com.sytarex.android.dsm.ui.activity.SchoolActivity.class, main);
            android.widget.ListView list = schools.findViewById(R.id.lv_school);
            list.performItemClick(list.getChildAt(0), 0, 0);
            main = awaitStarted(schools);
        }
        assertStarts(com.sytarex.android.dsm.ui.activity.MainActivity.class, main);
        return start(com.sytarex.android.dsm.ui.activity.MainActivity.class, main);
    }

    /** Taps a button of the home grid and returns the screen it starts, started. */
    protected static <T extends Activity> T open(Activity from, int buttonId) {
        click(from.findViewById(buttonId));
        return start(awaitStarted(from));
    }

    /** Starts a screen, lets it load, and has the system make it again, as after a turn of the phone. */
    protected static <T extends Activity> T remade(Class<T> screen) {
        long started = System.currentTimeMillis();
        ActivityController<T> made = Robolectric.buildActivity(screen).setup();
        // the first screen's replies come in before it goes, not to its pages while they are made again
        settle(() -> server.quiet(started, 300));
        T again = made.recreate().get();
        idle();
        return again;
    }

    /** Starts the screen an intent names, with that intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        try {
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static void assertStarts(Class<?> cls, Intent intent) {
        org.junit.Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets requests on other threads finish, running what they post to the main thread. */
    protected static void settle(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    protected static void click(View v) {
        v.performClick();
        idle();
    }

    /** Waits until an image view shows a picture the image loader fetched from the server, not one its layout gives. */
    protected static void awaitPhoto(android.widget.ImageView view) {
        settle(() -> view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && shadowOf(((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromStream()
                instanceof com.nostra13.universalimageloader.core.assist.ContentLengthInputStream);
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The address a screen's WebView was given last. */
    static String loaded(Activity a, int webViewId) {
        return shadowOf((android.webkit.WebView) a.findViewById(webViewId)).getLastLoadedUrl();
    }

    static int count(String list, String... keyValues) {
        return server.all(list, keyValues).size();
    }

    /**
     * On a change-password screen: sending it empty is refused with the given toast, a repeat that
     * differs from the new password on the screen, a wrong old password by the server, and the
     * right one changes it to 654321.
     */
    protected static void changePassword(Activity pwd, String emptyToast, int newField, int repeatField) {
        click(pwd.findViewById(R.id.btn_ensure));
        org.junit.Assert.assertEquals(emptyToast, latestToast());
        type(pwd, R.id.ed_oldpass, "000000");
        type(pwd, newField, "654321");
        type(pwd, repeatField, "654312");
        click(pwd.findViewById(R.id.btn_ensure));
        org.junit.Assert.assertEquals("两次输入的新密码不一致", latestToast());
        type(pwd, repeatField, "654321");
        ShadowToast.reset();
        click(pwd.findViewById(R.id.btn_ensure));
        awaitToast();
        org.junit.Assert.assertEquals("原密码错误", latestToast());
        type(pwd, R.id.ed_oldpass, "123456");
        ShadowToast.reset();
        click(pwd.findViewById(R.id.btn_ensure));
        awaitToast();
        org.junit.Assert.assertEquals("修改成功", latestToast());
    }

    /** The first view of a tree, in order, that is the one looked for. */
    static View first(View v, java.util.function.Predicate<View> which) {
        if (which.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = first(((ViewGroup) v).getChildAt(i), which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a view tree shows, in order, separated by '|'. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
