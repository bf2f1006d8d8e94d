/*
 * Holds a user's phone number, password and verification code as public strings initialised to
 * empty, each with a getter and setter that read or write the field directly.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

/**
 * @ClassName UserInfo
 * @Description 储存用户数据
 */
public class UserInfo implements Serializable {

    public static final long serialVersionUID = 1L;

    //用户手机号
    public String mPhoneNum = "";
    //用户密码
    public String mUserPswd = "";

    /**
     * 验证码
     */
    public String mCode = "";

    /**
     * Named for the telephone but backed by mPhoneNum; no other field is involved.
     */
    public String getUserTel() {
        return mPhoneNum;
    }

    public void setUserTel(String userTel) {
        mPhoneNum = userTel;
    }

    /**
     * 设置用户密码
     */
    public void setUserPswd(String pswd) {
        mUserPswd = pswd;
    }

    /**
     * 获取用户密码
     */
    public String getUserPswd() {
        return mUserPswd;
    }


    /**
     * 获取验证码
     */
    public String getCode() {
        return mCode;
    }

    /**
     * 设置验证码
     */
    public void setCode(String code) {
        mCode = code;
    }
}
