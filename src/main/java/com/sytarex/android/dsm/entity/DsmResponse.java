package com.sytarex.android.dsm.entity;

import java.io.Serializable;

public class DsmResponse implements Serializable {
    private int ret;
    private String message;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
