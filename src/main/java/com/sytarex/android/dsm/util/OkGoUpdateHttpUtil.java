/*
 * Carries out the update library's download step by running an OkHttp call on OkGo's shared client
 * and streaming the response body into the file fileName under path. OkHttp delivers enqueue
 * callbacks on a background thread. So every outcome, a network failure, a write failure or
 * success, is posted through mainHandler and reaches the FileCallback on the main thread.
 */
package com.sytarex.android.dsm.util;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/***
 * description ：版本更新的下载，用 OkGo 的网络客户端，结果回到主线程
 */
public class OkGoUpdateHttpUtil implements HttpManager {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void download(String url, final String path, final String fileName, final FileCallback callback) {
        OkGo.getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(path, fileName);
                // try-with-resources closes both streams even when copying fails. An IOException
                // raised while reading or writing is reported through onError instead of returning
                // a file.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    // Posted only after the whole body has been copied, so onResponse never gets a
                    // file that is still being filled.
                    mainHandler.post(() -> callback.onResponse(file));
                } catch (IOException e) {
                    mainHandler.post(() -> callback.onError(e.getMessage()));
                }
            }
        });
    }
}
