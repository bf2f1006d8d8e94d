/*
 * Pairs a ret code and message with one StudentCommentCoach; info and message start as null.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class StudentCommentCoachs implements Serializable {


    private static final long serialVersionUID = 1L;

    public int ret;
    public StudentCommentCoach info;
    public String message;
}
