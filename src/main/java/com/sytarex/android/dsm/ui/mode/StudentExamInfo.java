/*
 * One exam record whose subject, score, date and num are plain strings, each empty until assigned.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

/**
 * 获取学员考试信息
 *
 */
public class StudentExamInfo implements Serializable {


    private static final long serialVersionUID = 1L;

    public String km = ""; // 考试项目
    public String cj = ""; // 成绩
    public String ksrq = ""; // 考试日期
    public String num = "";

}
