package com.sytarex.android.dsm.constant;

/***
 * description ： url常量类
 */
public class UrlConstant {
    public static final String URL_PROL = "http://web.example/jxgl/Yinsi/index";
    public static final String URL_HOME_STU = "http://web.example/jxgl/Appstu5/index2020";
    public static final String URL_HOME_JL = "http://web.example/index.php/jxgl/Appjl5/index2020";
    public static final String URL_HOME_JX = "http://web.example/jxgl/Appjx5/index2020";
    public static final String URL_SEND_CODE = "http://api.example/jxgl/Apph5/App/method/sendCode";
    public static final String URL_GET_PHONE = "http://api.example/jxgl/Apph5/App/method/getPhone";
    public static final String URL_BASE_LOGIN = "http://api.example/jxgl/Apph5/App/method";
    public static final String URL_COOSE_JX_JX = "http://api.example/jxgl/Apph5/App/method/jxchoiceSchool202104";
    public static final String URL_COOSE_JX_JL = "http://api.example/jxgl/Apph5/App/method/jlchoiceSchool2020";
    public static final String URL_LOGIN_STU = "http://api.example/jxgl/Apph5/App/method/stulogin202104";
    public static final String URL_LOGIN_JL = "http://api.example/jxgl/Apph5/App/method/jllogin202104";
    public static final String URL_LOGIN_JX = "http://api.example/jxgl/Apph5/App/method/jxlogin202104";
    public static final String URL_CHANGE_PASSWORD_STU = "http://api.example/jxgl/Apph5/App/method/stueditpwd";
    public static final String URL_CHANGE_PASSWORD_JL = "http://api.example/jxgl/Apph5/App/method/jlxgpwd";
    public static final String URL_CHANGE_PASSWORD_JX = "http://api.example/jxgl/Apph5/App/method/jxxxpwd/";
    public static final String URL_CHECK_VERSION = "http://api.example/jxgl/Apph5/App/method/jxversion";
    public static final String URL_REGIST = "http://web.example/jxgl/Apph5/App/method/reg";
    public static final String URL_ONLINE = "http://api.example/jxgl/Apph5/App/method/online";

}
