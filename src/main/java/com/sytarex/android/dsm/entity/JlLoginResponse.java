/*
 * Reply whose info is a list of JxInfo entries, next to ret and message.
 */
package com.sytarex.android.dsm.entity;

import java.util.List;

public class JlLoginResponse extends DsmResponse {
    private List<JxInfo> info;

    public List<JxInfo> getInfo() {
        return info;
    }
}
