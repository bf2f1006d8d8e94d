/*
 * Reply whose info object is a ChooseJxInfo, on top of ret and message.
 */
package com.sytarex.android.dsm.entity;

public class ChooseJxResponse extends DsmResponse {
    private ChooseJxInfo info;

    public ChooseJxInfo getInfo() {
        return info;
    }
}
