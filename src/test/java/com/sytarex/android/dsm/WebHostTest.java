/*
 * Robolectric tests that drive the app's web host screen the way its page would. Each test logs
 * in, or starts the screen directly, then calls the WebView client, the chrome client or the
 * bridge registered as webExternal, and checks the intents started, the URL shown, dialogs, toasts
 * and written rows. What login stored under MAIN_URL and MAIN_PARAM in SpUtil is compared with
 * what the host loads and the bridge reports, so login and host are checked together.
 */
package com.sytarex.android.dsm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;

import com.sytarex.android.dsm.activity.ChangePwdActivity;
import com.sytarex.android.dsm.activity.ChooseJxActivity;
import com.sytarex.android.dsm.activity.LoginActivity;
import com.sytarex.android.dsm.activity.RegisterActivity;
import com.sytarex.android.dsm.activity.WebActivity;
import com.sytarex.android.dsm.constant.UrlConstant;
import com.sytarex.android.dsm.listener.ProlClickText;
import com.sytarex.android.dsm.util.SpUtil;
import com.sytarex.android.dsm.web.WebJsInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.List;

/**
 * Every WebView here gets RecordingWebView as its shadow; shown() casts the extracted shadow to
 * that class, so the cast fails without this entry.
 */
@Config(shadows = RecordingWebView.class)
public class WebHostTest extends AppTestBase {

    /** Logs in on the login screen and opens the home page as login does. */
    static WebActivity home(int role, String account) {
        LoginActivity login = start(LoginActivity.class);
        Intent web = login(login, role, account, R.id.et_code);
        // Only when login's next intent targets the school chooser is the first school picked; the
        // intent login starts after that pick is the one that opens the host.
        if (web.getComponent().getClassName().equals(ChooseJxActivity.class.getName())) {
            ChooseJxActivity choose = start(ChooseJxActivity.class, web);
            android.widget.ListView rv = choose.findViewById(R.id.rv);
            rv.performItemClick(rv.getChildAt(0), 0, 0);
            web = awaitStarted(login);
            // Login is destroyed only on this branch, once its second intent has been read.
            destroy(login);
        }
        return start(WebActivity.class, web);
    }

    static ShadowWebView page(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.webview));
    }

    /** The page the WebView shows: the last URL it loaded that is no javascript: call. */
    static String shown(Activity web) {
        return ((RecordingWebView) org.robolectric.shadow.api.Shadow.extract(web.findViewById(R.id.webview))).page;
    }

    static WebJsInterface bridge(Activity web) {
        // The name must match the one the host registers the bridge under; any other name gives
        // null.
        return (WebJsInterface) page(web).getJavascriptInterface("webExternal");
    }

    static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void hostLoadsTheHomePageAndHandlesLinksErrorsAndBack() {
        WebActivity web = home(0, "13900000001");
        WebView view = web.findViewById(R.id.webview);
        // The home page is whatever login saved as MAIN_URL, and it opens without the title bar
        // because no title extra is passed.
        assertEquals(SpUtil.getStr("MAIN_URL"), shown(web));
        assertEquals(View.GONE, web.findViewById(R.id.rl_title).getVisibility());

        // A tel: link is handed to the dialer with ACTION_DIAL, not loaded.
        page(web).getWebViewClient().shouldOverrideUrlLoading(view, "tel:02388880001");
        Intent dial = nextStarted(web);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02388880001", dial.getDataString());

        // An http link loads in the same WebView, so shown() changes to it.
        page(web).getWebViewClient().shouldOverrideUrlLoading(view, "http://web.example/jxgl/Appstu5/exam");
        assertEquals("http://web.example/jxgl/Appstu5/exam", shown(web));
        // With history available, back steps the WebView back once instead of finishing.
        page(web).setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, page(web).getGoBackInvocations());

        // a failed load shows the error view over a blank page, a failed image of the page does not;
        // back from the error view leaves the host
        WebResourceError failure = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return android.webkit.WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // The subframe failure runs first, while the exam page is still shown: with false, shown()
        // stays on the exam URL, "about:blank".equals gives false, which equals mainFrame. The
        // main-frame pass then blanks the page.
        for (boolean mainFrame : new boolean[]{false, true}) {
            // Every method whose name starts with "is" answers mainFrame, so isForMainFrame is
            // covered; getUrl gives the exam URL and any other method returns null.
            WebResourceRequest request = (WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl")
                            ? Uri.parse("http://web.example/jxgl/Appstu5/exam") : method.getName().startsWith("is") ? mainFrame : null);
            page(web).getWebViewClient().onReceivedError(view, request, failure);
            assertEquals(mainFrame, "about:blank".equals(shown(web)));
        }
        assertTrue(texts(web.findViewById(R.id.pll)).contains("页面加载失败|网络连接失败，请刷新重试|重试|"));
        // Back finishes the host even though setCanGoBack(true) is still in effect, because the
        // error view is showing.
        web.onBackPressed();
        assertTrue(web.isFinishing());

        // A host opened with url and title extras shows the title bar, and its fresh WebView has
        // no history, so back finishes it.
        WebActivity titled = start(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "http://web.example/jxgl/Opinion/index").putExtra("title", "意见反馈"));
        assertEquals(View.VISIBLE, titled.findViewById(R.id.rl_title).getVisibility());
        assertEquals("意见反馈", text(titled, R.id.tv_title));
        assertEquals("http://web.example/jxgl/Opinion/index", shown(titled));
        titled.onBackPressed();
        assertTrue(titled.isFinishing());
    }

    @Test
    public void bridgeMethodsAsThePageCallsThem() {
        WebActivity web = home(0, "13900000001");
        WebJsInterface js = bridge(web);
        assertEquals("1.0", js.getAppVersion());
        assertEquals(SpUtil.getStr("MAIN_PARAM"), js.getUserParam());
        // The fixture's student for this account has stuid 101, read from the same JSON the bridge
        // hands the page.
        assertEquals("101", server.gson(js.getUserParam()).get("stuid").getAsString());
        settle(() -> true);
        // The host checked the version on its own at start; with the fixture's default reply this
        // stays "0" (see versionCheckFromThePage for "1").
        assertEquals("0", js.hasNewApp());

        js.showTitleBar("{\"show\":\"1\",\"title\":\"我的成绩\"}");
        // idle() runs the work the bridge posted to the main looper before any view is checked.
        idle();
        assertEquals(View.VISIBLE, web.findViewById(R.id.rl_title).getVisibility());
        assertEquals("我的成绩", text(web, R.id.tv_title));
        // "0" hides the bar; no title is needed to hide it.
        js.showTitleBar("{\"show\":\"0\"}");
        idle();
        assertEquals(View.GONE, web.findViewById(R.id.rl_title).getVisibility());

        js.startWeb("{\"url\":\"http://web.example/jxgl/Opinion/index\",\"title\":\"意见反馈\"}");
        idle();
        Intent other = nextStarted(web);
        assertStarts(WebActivity.class, other);
        assertEquals("http://web.example/jxgl/Opinion/index", other.getStringExtra("url"));
        assertEquals("意见反馈", other.getStringExtra("title"));
        // The getter defaults to true, so this passes only if the bridge put false explicitly.
        assertFalse(other.getBooleanExtra("notifyOnlineStatus", true));

        js.changePassword();
        idle();
        assertStarts(ChangePwdActivity.class, nextStarted(web));
        js.switchJX();
        idle();
        Intent list = nextStarted(web);
        assertStarts(ChooseJxActivity.class, list);
        // The chooser gets the logged-in account as username.
        assertEquals("13900000001", list.getStringExtra("username"));

        // Resetting first means latestToast cannot return a toast from start-up; awaitToast is
        // needed because the answer comes from the version request.
        ShadowToast.reset();
        js.checkVersion();
        awaitToast();
        assertEquals("当前版本为最新版", latestToast());

        js.exit();
        idle();
        assertStarts(LoginActivity.class, nextStarted(web));
        // The default here is true, so the assertion holds only if exit stored false.
        assertFalse(SpUtil.getBoolean("LOGIN_SUCCESS", true));
        assertTrue(web.isFinishing());
    }

    @Test
    public void switchingSchoolLoadsTheNewHomePage() {
        WebActivity web = home(1, "13700000001");
        // Role 1 with this account opens the coach page of school 1001 with coachid 11.
        assertTrue(shown(web).contains("/dm/1001/coachid/11/"));
        bridge(web).switchJX();
        idle();
        ChooseJxActivity choose = start(ChooseJxActivity.class, nextStarted(web));
        android.widget.ListView rv = choose.findViewById(R.id.rv);
        // The second row picks school 1002, and the host is expected to reload in place.
        rv.performItemClick(rv.getChildAt(1), 1, 1);
        settle(() -> shown(web).contains("/dm/1002/"));
        // \w+ accepts whatever token the reply carries; the other path parts are fixed.
        assertTrue(shown(web).matches(
                "https://service-b.example/index.php/jxgl/Appjl5/index2020/dm/1002/coachid/21/token/\\w+/username/13700000001"));
        assertEquals(shown(web), SpUtil.getStr("MAIN_URL"));
        // The new school's coachid is 21, also saved for the bridge's getUserParam.
        assertEquals("21", server.gson(SpUtil.getStr("MAIN_PARAM")).get("coachid").getAsString());
        // History is cleared so back cannot return to the old school's page.
        assertTrue(page(web).wasClearHistoryCalled());
    }

    @Test
    public void fileUploadAsksForStorageAndReturnsTheChosenFile() {
        WebActivity web = home(0, "13900000001");
        WebChromeClient chrome = page(web).getWebChromeClient();
        Uri[][] got = new Uri[1][];
        // Without storage permission the callback still gets an answer, an array holding
        // Uri.EMPTY, so the page's file input is released.
        chrome.onShowFileChooser(null, value -> got[0] = value, null);
        assertArrayEquals(new Uri[]{Uri.EMPTY}, got[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After the grant the same call opens a chooser wrapping ACTION_GET_CONTENT, and the
        // callback is held until the result.
        chrome.onShowFileChooser(null, value -> got[0] = value, null);
        Intent chooser = nextStarted(web);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // A result under FILECHOOSER_RESULTCODE hands its data URI to the callback kept from the
        // second call, replacing the earlier EMPTY answer.
        web.onActivityResult(WebActivity.FILECHOOSER_RESULTCODE, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/file/7")));
        assertArrayEquals(new Uri[]{Uri.parse("content://media/external/file/7")}, got[0]);
    }

    @Test
    public void onlineHeartbeatEveryMinute() {
        home(1, "13700000002");
        // The first beat goes out at start, with no time advanced.
        settle(() -> server.list("online").size() == 1);
        assertEquals("1001", server.list("online").get(0).getAsJsonObject().get("dm").getAsString());
        assertEquals("12", server.list("online").get(0).getAsJsonObject().get("userid").getAsString());
        // Role 1 at login is sent as role "2", with school 1001 and userid 12.
        assertEquals("2", server.list("online").get(0).getAsJsonObject().get("role").getAsString());
        // the next beat is due a minute after the reply to the first
        settle(() -> {
            // Each pass advances the main looper a minute, until a second beat is recorded.
            ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
            return server.list("online").size() >= 2;
        });
    }

    @Test
    public void versionCheckFromThePage() {
        WebActivity web = home(0, "13900000001");
        // Waiting for the start-up check's hasNewApp('0') keeps that call from being mistaken for
        // the one below.
        settle(() -> "javascript:hasNewApp('0')".equals(page(web).getLastLoadedUrl()));
        // The fixture's version reply now asks for a dialog and offers 2.0, so the explicit check
        // must report "1".
        server.map("version").addProperty("dialog", "1");
        server.map("version").addProperty("version", "2.0");
        bridge(web).checkVersion();
        settle(() -> "1".equals(bridge(web).hasNewApp()));
        assertEquals("javascript:hasNewApp('1')", page(web).getLastLoadedUrl());
        settle(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing()
                && texts(latestDialog().getWindow().getDecorView()).contains("是否升级到2.0版本？"));
        // 升级 downloads the package, and the dialog says so on the main thread
        org.robolectric.shadows.ShadowToast.reset();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast();
        assertEquals("下载完成", latestToast());
    }

    @Test
    public void pageDialogsAndWindowClose() {
        WebActivity web = home(0, "13900000001");
        WebChromeClient chrome = page(web).getWebChromeClient();
        String[] result = new String[1];
        // The receiver records "cancel" when the result was not confirmed, the prompt text when
        // one was set, and "ok" otherwise.
        JsResult.ResultReceiver receiver = r -> result[0] = !r.getResult() ? "cancel"
                : r instanceof JsPromptResult && ((JsPromptResult) r).getStringResult() != null ? ((JsPromptResult) r).getStringResult() : "ok";

        chrome.onJsAlert(null, "", "已提交", new JsResult(receiver));
        AlertDialog alert = (AlertDialog) latestDialog();
        assertTrue(texts(alert.getWindow().getDecorView()).contains("已提交"));
        click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("ok", result[0]);

        JsResult confirm = new JsResult(receiver);
        chrome.onJsConfirm(null, "", "确定删除？", confirm);
        // Confirm dialogs cannot be dismissed by back, so the page always gets an answer.
        assertFalse(shadowOf(latestDialog()).isCancelable());
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(shadowOf(confirm).wasCancelled());

        chrome.onJsPrompt(null, "", "请输入备注", "无", new JsPromptResult(receiver));
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // The prompt shows its message and puts the default value in the input field.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("请输入备注|无|"));
        ((EditText) dialog.findViewById(R.id.prompt_input_field)).setText("下午练车");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("下午练车", result[0]);

        // A page closing its window finishes the host.
        chrome.onCloseWindow(null);
        assertTrue(web.isFinishing());
    }

    @Test
    public void addAddressBookWritesContacts() {
        // Registered under the contacts authority, so the bridge's inserts reach this provider.
        ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        WebActivity web = home(0, "13900000001");
        ShadowToast.reset();
        // Entries are split by ";" and fields by "|": name, phone, then an optional photo URL.
        bridge(web).addAddressBook("王五|13811112222|http://server.example/upload/wangwu.png;赵六|13822223333");
        // Without WRITE_CONTACTS no row is written and no toast appears.
        assertNull(latestToast());
        assertTrue(contacts.data.isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        bridge(web).addAddressBook("王五|13811112222|http://server.example/upload/wangwu.png;赵六|13822223333");
        idle();
        assertEquals("导入通讯录成功", latestToast());
        // Rows are grouped by MIME type; data1 holds the number.
        List<ContentValues> phones = contacts.rows("vnd.android.cursor.item/phone_v2");
        assertEquals(2, phones.size());
        assertEquals("13811112222", phones.get(0).getAsString("data1"));
        assertEquals(2, contacts.rows("vnd.android.cursor.item/name").size());
        // The photo is fetched from its URL in the background, so its row appears later, with the
        // bytes in data15.
        settle(() -> contacts.rows("vnd.android.cursor.item/photo").size() == 1);
        assertTrue(contacts.rows("vnd.android.cursor.item/photo").get(0).getAsByteArray("data15").length > 0);

        // the same contact again adds nothing; an entry without a phone is passed over
        bridge(web).addAddressBook("王五|13811112222;钱七;;孙八|13833334444");
        idle();
        assertEquals("导入通讯录成功", latestToast());
        assertEquals(3, contacts.rows("vnd.android.cursor.item/phone_v2").size());
    }

    @Test
    public void privacyPageFromEachLink() {
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.tv_prol));
        // The login screen's link gives the full privacy URL; the register screen is checked only
        // by its path.
        assertEquals("https://web.service-b.example/jxgl/Yinsi/index", nextStarted(login).getStringExtra("url"));
        RegisterActivity register = start(RegisterActivity.class);
        click(register.findViewById(R.id.tv_prol));
        Intent intent = nextStarted(register);
        assertStarts(WebActivity.class, intent);
        assertTrue(intent.getStringExtra("url").endsWith("/jxgl/Yinsi/index"));

        // The clickable span opens the host on UrlConstant.URL_PROL, and that URL is what the host
        // loads.
        new ProlClickText(login).onClick(null);
        intent = nextStarted(login);
        assertEquals(UrlConstant.URL_PROL, intent.getStringExtra("url"));
        WebActivity web = start(WebActivity.class, intent);
        assertEquals(UrlConstant.URL_PROL, shown(web));
    }
}
