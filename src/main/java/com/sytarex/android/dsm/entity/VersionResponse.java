/*
 * Version-check reply. info holds the dialog, path, version and description strings. Its InfoBean
 * is also the parent of ChooseJxInfo and StuLoginResponse.InfoBean, so those replies carry the
 * same four fields.
 */
package com.sytarex.android.dsm.entity;

import java.io.Serializable;

public class VersionResponse extends DsmResponse {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean implements Serializable {
        private String dialog;
        private String path;
        private String version;
        private String description;

        public String getDialog() {
            return dialog;
        }

        public String getPath() {
            return path;
        }

        public String getVersion() {
            return version;
        }

        public String getDescription() {
            return description;
        }
    }
}
