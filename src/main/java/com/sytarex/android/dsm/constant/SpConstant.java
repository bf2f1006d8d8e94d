/*
 * Keys for values kept through SpUtil: InfoController stores JSON text under JX_INFO and the three
 * login-response keys, while AppUtil reads LOGIN_TYPE, the ACCOUNT_ keys and UMENG_PUSH_TOKEN.
 */
package com.sytarex.android.dsm.constant;

public class SpConstant {

    public static final String JX_INFO = "JX_INFO";
    public static final String STU_LOGIN_RESPONSE = "STU_LOGIN_RESPONSE";
    public static final String JL_LOGIN_RESPONSE = "JL_LOGIN_RESPONSE";
    public static final String JX_LOGIN_RESPONSE = "JX_LOGIN_RESPONSE";
    public static final String FILE_NAME = "SP_DSM";
    public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";
    /**
     * Read as an int by AppUtil.getUsername, where 0, also the default, picks ACCOUNT_STU, 1 picks
     * ACCOUNT_JL and 2 picks ACCOUNT_JX; each account value's username is the text before its
     * first semicolon.
     */
    public static final String LOGIN_TYPE = "LOGIN_TYPE";
    public static final String ACCOUNT_STU = "ACCOUNT_STU";
    public static final String ACCOUNT_JL = "ACCOUNT_JL";
    public static final String ACCOUNT_JX = "ACCOUNT_JX";
    public static final String SHOW_PROL_DLG = "SHOW_PROL_DLG";
    public static final String AGREE_PROL = "AGREE_PROL";
    public static final String MAIN_URL = "MAIN_URL";
    public static final String MAIN_PARAM = "MAIN_PARAM";
    public static final String SHOW_GLIDE = "SHOW_GLIDE";
    /*存放设备标识*/
    public static final String UMENG_PUSH_TOKEN = "UMENG_PUSH_TOKEN";
}
