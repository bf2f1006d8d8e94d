/*
 * Carries the ret code and message returned after a student password change.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

/**
 * 学员修改密码
 */
public class StudentChangePass implements Serializable {


    private static final long serialVersionUID = 1L;

    public int ret;
    public String message;
}
