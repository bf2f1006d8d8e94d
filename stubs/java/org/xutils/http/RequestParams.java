/* Stand-in for xUtils3's request parameters (see org.xutils.x): the URL and the multipart file parts. */
package org.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final String uri;
    private final Map<String, File> files = new LinkedHashMap<>();
    private boolean multipart;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public void addBodyParameter(String name, File file) {
        files.put(name, file);
    }

    public Map<String, File> getFiles() {
        return files;
    }
}
