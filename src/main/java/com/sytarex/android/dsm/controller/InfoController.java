/*
 * Keeps one process-wide copy of the ChooseJxInfo and the three kinds of login response, backed by
 * JSON strings in SpUtil. Each getter loads its field with Gson on first use and then returns the
 * cached object. Each setter writes the JSON first and then replaces the cached field. Because a
 * getter never re-reads once its field is set, changes must go through the setters for memory and
 * storage to agree.
 */
package com.sytarex.android.dsm.controller;

import com.google.gson.Gson;
import com.sytarex.android.dsm.constant.SpConstant;
import com.sytarex.android.dsm.entity.ChooseJxInfo;
import com.sytarex.android.dsm.entity.JlLoginResponse;
import com.sytarex.android.dsm.entity.JxLoginResponse;
import com.sytarex.android.dsm.entity.StuLoginResponse;
import com.sytarex.android.dsm.util.SpUtil;

public class InfoController {
    private ChooseJxInfo jxInfo;
    private StuLoginResponse stuLoginResponse;
    private JlLoginResponse jlLoginResponse;
    private JxLoginResponse jxLoginResponse;

    private Gson gson = new Gson();

    private InfoController() {
    }

    public static InfoController getInstance() {
        return SingleTonBuilder.singleTon;
    }

    /**
     * The holder class is initialized when getInstance first touches it, and JVM class
     * initialization creates singleTon exactly once, even across threads.
     */
    private static class SingleTonBuilder {
        private static InfoController singleTon = new InfoController();
    }

    public ChooseJxInfo getJxInfo() {
        // Gson returns null for null or empty text, leaving the field null so the next call reads
        // storage again; stored text that isn't valid JSON for the type makes fromJson throw.
        if (jxInfo == null) {
            jxInfo = gson.fromJson(SpUtil.getStr(SpConstant.JX_INFO), ChooseJxInfo.class);
        }
        return jxInfo;
    }

    public void setJxInfo(ChooseJxInfo JxInfo) {
        // A null argument is stored as the text "null", which a later load also turns back into
        // null.
        SpUtil.putStr(SpConstant.JX_INFO, gson.toJson(JxInfo));
        this.jxInfo = JxInfo;
    }


    public StuLoginResponse getStuLoginResponse() {
        if (stuLoginResponse == null) {
            stuLoginResponse = gson.fromJson(SpUtil.getStr(SpConstant.STU_LOGIN_RESPONSE), StuLoginResponse.class);
        }
        return stuLoginResponse;
    }

    public void setStuLoginResponse(StuLoginResponse stuLoginResponse) {
        SpUtil.putStr(SpConstant.STU_LOGIN_RESPONSE, gson.toJson(stuLoginResponse));
        this.stuLoginResponse = stuLoginResponse;
    }

    public JlLoginResponse getJlLoginResponse() {
        if (jlLoginResponse == null) {
            jlLoginResponse = gson.fromJson(SpUtil.getStr(SpConstant.JL_LOGIN_RESPONSE), JlLoginResponse.class);
        }
        return jlLoginResponse;
    }

    public void setJlLoginResponse(JlLoginResponse jlLoginResponse) {
        SpUtil.putStr(SpConstant.JL_LOGIN_RESPONSE, gson.toJson(jlLoginResponse));
        this.jlLoginResponse = jlLoginResponse;
    }

    public JxLoginResponse getJxLoginResponse() {
        if (jxLoginResponse == null) {
            jxLoginResponse = gson.fromJson(SpUtil.getStr(SpConstant.JX_LOGIN_RESPONSE), JxLoginResponse.class);
        }
        return jxLoginResponse;
    }

    public void setJxLoginResponse(JxLoginResponse jxLoginResponse) {
        SpUtil.putStr(SpConstant.JX_LOGIN_RESPONSE, gson.toJson(jxLoginResponse));
        this.jxLoginResponse = jxLoginResponse;
    }

}
