/*
 * Exposes methods that JavaScript in a WebView page can call. The void calls are forwarded as
 * EventBusUtil messages, some carrying the string argument as payload, for other code to handle.
 * The getters return the app version, the update flag and a stored parameter to the page as
 * strings. addAddressBook asks for WRITE_CONTACTS, then parses a delimited contact list and
 * inserts each entry. The WebActivity passed in is used only by the contact import, both as the
 * insert context and for the result toast.
 */
package com.sytarex.android.dsm.web;

import android.Manifest;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.github.dfqin.grantor.PermissionListener;
import com.orhanobut.logger.Logger;
import com.sytarex.android.dsm.activity.WebActivity;
import com.sytarex.android.dsm.app.BaseApplication;
import com.sytarex.android.dsm.constant.MessageConstant;
import com.sytarex.android.dsm.constant.SpConstant;
import com.sytarex.android.dsm.entity.AddressBook;
import com.sytarex.android.dsm.util.AppUtil;
import com.sytarex.android.dsm.util.EventBusUtil;
import com.sytarex.android.dsm.util.SpUtil;

public class WebJsInterface {
    private WebActivity webActivity;

    public WebJsInterface(WebActivity webActivity) {
        this.webActivity = webActivity;
    }

    /**
     * Like the other void bridge calls, this only posts a message constant; what happens next
     * depends on the event subscribers.
     */
    @JavascriptInterface
    public void exit() {
        //退出登录
        EventBusUtil.post(MessageConstant.EXIT);
    }

    @JavascriptInterface
    public void checkVersion() {
        //检测最新版本
        EventBusUtil.post(MessageConstant.CHECK_VERSION);
    }

    @JavascriptInterface
    public void changePassword() {
        //修改密码
        EventBusUtil.post(MessageConstant.CHANGE_PASSWORD);
    }

    @JavascriptInterface
    public void switchJX() {
        EventBusUtil.post(MessageConstant.SWITCH_JX);
    }

    @JavascriptInterface
    public void showTitleBar(String title) {
        Logger.d("startWeb: " + title);
        // The title string from the page travels as the message payload.
        EventBusUtil.post(MessageConstant.SHOW_TITLE_BAR, title);
    }

    @JavascriptInterface
    public void startWeb(String url) {
        Logger.d("startWeb: " + url);
        EventBusUtil.post(MessageConstant.START_WEB, url);
    }

    @JavascriptInterface
    public String getAppVersion() {
        // AppUtil.getVerName is called twice, once for the log and once for the returned value.
        Logger.d("getAppVersion: " + AppUtil.getVerName());
        return AppUtil.getVerName();
    }

    @JavascriptInterface
    public String hasNewApp() {
        return BaseApplication.getInstance().getHasNewApp();
    }

    @JavascriptInterface
    public String getUserParam() {
        // Returns whatever string SpUtil holds under SpConstant.MAIN_PARAM, unchanged.
        return SpUtil.getStr(SpConstant.MAIN_PARAM);
    }

    /**
     * 将联系人导入通讯录
     */
    @JavascriptInterface
    public void addAddressBook(final String content) {
        //动态请求权限
        AppUtil.requestPermission(new String[]{Manifest.permission.WRITE_CONTACTS}, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                boolean isSuccess = true;
                // For empty or null content nothing is imported and no toast is shown.
                if (!TextUtils.isEmpty(content)) {
                    //逐条导入
                    String[] strings = content.split(";");
                    for (String item :
                            strings) {
                        // Example: "Ann|123;Bob|456|pic" yields Ann with phone 123, then Bob with
                        // avatar pic; "Carl|" splits to one field because trailing empties are
                        // dropped, so it is skipped.
                        String[] string = item.split("\\|");
                        if (string.length < 2) continue;
                        AddressBook addressBook = new AddressBook();
                        addressBook.setName(string[0]);
                        addressBook.setPhone(string[1]);
                        if (string.length > 2) addressBook.setAvatar(string[2]);
                        // The first failed insert stops the loop; contacts already inserted stay,
                        // yet the failure toast is shown.
                        if (!AppUtil.insertConstacts(webActivity, addressBook)) {
                            isSuccess = false;
                            break;
                        }
                    }
                    //提示结果
                    if (isSuccess) webActivity.toast("导入通讯录成功");
                    else webActivity.toast("导入通讯录失败");
                }
            }

            @Override
            public void permissionDenied(String[] permissions) {

            }
        });
    }
}
