/*
 * Stand-in for xUtils3's entry point (not served): Ext.init keeps the Application; http().post
 * sends a multipart form with the file parts through the served OkHttp and answers the callback
 * on the main thread.
 */
package org.xutils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class x {
    private static Application app;
    private static final HttpManager HTTP = new HttpManager();

    public static Application app() {
        return app;
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }

    public static class HttpManager {
        private final OkHttpClient client = new OkHttpClient();

        /**
         * Returns nothing here, unlike xUtils3, whose post returns a Callback.Cancelable.
         */
        public void post(RequestParams params, final Callback.CommonCallback<String> callback) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, File> e : params.getFiles().entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue().getName(),
                        RequestBody.create(e.getValue(), MediaType.parse("application/octet-stream")));
            }
            if (params.getFiles().isEmpty()) {
                body.addFormDataPart("", "");
            }
            client.newCall(new Request.Builder().url(params.getUri()).post(body.build()).build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(callback, null, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String text = response.body().string();
                    // A failed status reaches onError as a plain IOException naming the code,
                    // where xUtils3 passes its own HttpException.
                    deliver(callback, response.isSuccessful() ? text : null,
                            response.isSuccessful() ? null : new IOException("HTTP " + response.code()));
                }
            });
        }

        private static void deliver(final Callback.CommonCallback<String> callback, final String result, final Throwable error) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (error == null) {
                        // Unlike xUtils3, an exception thrown by onSuccess here is not passed back
                        // to onError with isOnCallback true.
                        callback.onSuccess(result);
                    } else {
                        callback.onError(error, false);
                    }
                    callback.onFinished();
                }
            });
        }
    }
}
