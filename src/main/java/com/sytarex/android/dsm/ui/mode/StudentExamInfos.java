/*
 * Wraps a ret code and message around StudentExamInfo records; info starts as an empty ArrayList,
 * so iterating it before assignment yields nothing instead of failing.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudentExamInfos implements Serializable {


    private static final long serialVersionUID = 1L;

    public int ret;
    public List<StudentExamInfo> info = new ArrayList<StudentExamInfo>();
    public String message;

}
