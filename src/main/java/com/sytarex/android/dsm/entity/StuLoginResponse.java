/*
 * Reply whose info is the nested InfoBean: the version fields of VersionResponse.InfoBean plus dm,
 * stuid and token. The nested class has the same simple name as its parent, so imports must pick
 * the right one.
 */
package com.sytarex.android.dsm.entity;

public class StuLoginResponse extends DsmResponse {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean extends VersionResponse.InfoBean {
        private String dm;
        private String stuid;
        private String token;

        public String getDm() {
            return dm;
        }

        public String getStuid() {
            return stuid;
        }

        public String getToken() {
            return token;
        }
    }
}
