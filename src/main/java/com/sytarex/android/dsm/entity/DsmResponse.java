/*
 * Common base of the reply classes: a ret code and a message. Only getters are offered.
 */
package com.sytarex.android.dsm.entity;

import java.io.Serializable;

public class DsmResponse implements Serializable {
    private int ret;
    private String message;

    public int getRet() {
        return ret;
    }

    public String getMessage() {
        return message;
    }
}
