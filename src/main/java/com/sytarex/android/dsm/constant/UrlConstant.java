/*
 * Absolute endpoint addresses: pages on the web.example host and request addresses on api.example.
 * Every api.example constant except URL_BASE_LOGIN begins with URL_BASE_LOGIN's text followed by a
 * slash and one more path segment.
 */
package com.sytarex.android.dsm.constant;

/***
 * description ： url常量类
 */
public class UrlConstant {
    public static final String URL_PROL = "https://web.example/jxgl/Yinsi/index";
    /**
     * The home pages, logins and password changes each come in STU, JL and JX variants, matching
     * the three ACCOUNT_ keys in SpConstant; the school-choice addresses exist only for JX and JL.
     */
    public static final String URL_HOME_STU = "https://web.example/jxgl/Appstu5/index2020";
    public static final String URL_HOME_JL = "https://web.example/index.php/jxgl/Appjl5/index2020";
    public static final String URL_HOME_JX = "https://web.example/jxgl/Appjx5/index2020";
    public static final String URL_SEND_CODE = "https://api.example/jxgl/Apph5/App/method/sendCode";
    public static final String URL_GET_PHONE = "https://api.example/jxgl/Apph5/App/method/getPhone";
    /**
     * Shared prefix of the api.example method addresses below.
     */
    public static final String URL_BASE_LOGIN = "https://api.example/jxgl/Apph5/App/method";
    public static final String URL_COOSE_JX_JX = "https://api.example/jxgl/Apph5/App/method/jxchoiceSchool202104";
    public static final String URL_COOSE_JX_JL = "https://api.example/jxgl/Apph5/App/method/jlchoiceSchool2020";
    public static final String URL_LOGIN_STU = "https://api.example/jxgl/Apph5/App/method/stulogin202104";
    public static final String URL_LOGIN_JL = "https://api.example/jxgl/Apph5/App/method/jllogin202104";
    public static final String URL_LOGIN_JX = "https://api.example/jxgl/Apph5/App/method/jxlogin202104";
    public static final String URL_CHANGE_PASSWORD_STU = "https://api.example/jxgl/Apph5/App/method/stueditpwd";
    public static final String URL_CHANGE_PASSWORD_JL = "https://api.example/jxgl/Apph5/App/method/jlxgpwd";
    public static final String URL_CHANGE_PASSWORD_JX = "https://api.example/jxgl/Apph5/App/method/jxxxpwd/";
    public static final String URL_CHECK_VERSION = "https://api.example/jxgl/Apph5/App/method/jxversion";
    public static final String URL_REGIST = "https://web.example/jxgl/Apph5/App/method/reg";
    public static final String URL_ONLINE = "https://api.example/jxgl/Apph5/App/method/online";

}
