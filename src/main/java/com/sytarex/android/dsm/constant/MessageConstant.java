/*
 * Holds string keys, each equal in value to its own name, so two keys differ exactly when their
 * names differ and can be matched with plain string comparison wherever they are passed around.
 */
package com.sytarex.android.dsm.constant;

public class MessageConstant {
    public static final String CHOOSE_JX = "CHOOSE_JX";
    public static final String SWITCH_JX = "SWITCH_JX";

    public static final String SHOW_TITLE_BAR = "SHOW_TITLE_BAR";
    /*打开网页*/
    public static final String START_WEB = "START_WEB";
    /*更换密码*/
    public static final String CHANGE_PASSWORD = "CHANGE_PASSWORD";

    public static final String CHECK_VERSION = "CHECK_VERSION";

    public static final String PROL_AGREE = "PROL_AGREE";
    public static final String PROL_DISAGREE = "PROL_DISAGREE";

    public static final String EXIT = "EXIT";
    public static final String UM_REGISTER = "UM_REGISTER";
}
