/*
 * Pairs a ret code and message with one StudentLoginInfo and a key; only key defaults to empty,
 * the rest to null.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class StudentLoginInfos implements Serializable {

    private static final long serialVersionUID = 1L;

    public StudentLoginInfo info;
    public int ret;
    public String message, key = "";
}
