/*
 * Stand-in for the update-app library's manager (the library isn't served): a dialog with the new
 * version and its log; "升级" downloads the package through the HttpManager into the app's cache,
 * "取消" tells the listener.
 */
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.io.File;

public class UpdateAppManager {
    private final Builder builder;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        this.builder = builder;
    }

    public void setUpdateDataBean(UpdateAppBean updateApp) {
        this.updateApp = updateApp;
    }

    public void showDialogFragment() {
        final Activity activity = builder.activity;
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("是否升级到" + updateApp.getNewVersion() + "版本？")
                .setMessage(updateApp.getUpdateLog())
                .setCancelable(!updateApp.isConstraint())
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        builder.httpManager.download(builder.updateUrl, activity.getCacheDir().getPath(), "update.apk",
                                new HttpManager.FileCallback() {
                                    @Override
                                    public void onResponse(File file) {
                                        // A finished download is only announced; the library goes
                                        // on to install the package, which this stub never does.
                                        Toast.makeText(activity, "下载完成", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onError(String error) {
                                        Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                });
        if (!updateApp.isConstraint()) {
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (builder.listener != null) {
                        builder.listener.onUpdateNotifyDialogCancel(updateApp);
                    }
                }
            });
        }
        dialog.show();
    }

    public static class Builder {
        private Activity activity;
        private String updateUrl;
        private HttpManager httpManager;
        private IUpdateDialogFragmentListener listener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * The flag is ignored; the library adds its default parameters to requests when it is
         * false.
         */
        public Builder setIgnoreDefParams(boolean ignoreDefParams) {
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener listener) {
            this.listener = listener;
            return this;
        }

        public UpdateAppManager build() {
            if (activity == null || httpManager == null || updateUrl == null || updateUrl.isEmpty()) {
                throw new NullPointerException("activity, httpManager and updateUrl are required");
            }
            return new UpdateAppManager(this);
        }
    }
}
