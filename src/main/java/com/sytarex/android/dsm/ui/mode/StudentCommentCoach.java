/*
 * Holds one student's ratings of a coach and a comment as strings defaulting to empty, so no range
 * is enforced.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

/**
 * 获取学员对教练的评价信息
 */
public class StudentCommentCoach implements Serializable {


    private static final long serialVersionUID = 1L;

    public String jxtd = ""; // 教学态度评分0-5
    public String jxfs = ""; // 教学方式方法评分0-5
    public String sljx = ""; // 技术水平评分0-
    public String comment = ""; // 意见



}
