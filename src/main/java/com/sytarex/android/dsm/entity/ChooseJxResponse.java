package com.sytarex.android.dsm.entity;

public class ChooseJxResponse extends DsmResponse {
    private ChooseJxInfo info;

    public ChooseJxInfo getInfo() {
        return info;
    }

    public void setInfo(ChooseJxInfo info) {
        this.info = info;
    }
}
