/*
 * Carries the ret code and message returned when a student's coach binding is released.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

/**
 * 解除绑定教练返回的数据
 */
public class StudentReleaseBound implements Serializable {


    private static final long serialVersionUID = 1L;

    public int ret;
    public String message;
}
