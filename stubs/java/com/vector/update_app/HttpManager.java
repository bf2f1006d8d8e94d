/* Stand-in for the update-app library's network hook (see UpdateAppManager): downloads the new package. */
package com.vector.update_app;

import java.io.File;

public interface HttpManager {
    void download(String url, String path, String fileName, FileCallback callback);

    interface FileCallback {
        void onResponse(File file);

        void onError(String error);
    }
}
