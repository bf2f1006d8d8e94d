package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

/**
 * 学生登陆时获取个人信息
 */
public class StudentLoginInfo implements Serializable {


    private static final long serialVersionUID = 1L;

    public String dm = ""; // 驾校代码
    public String stuid = ""; // 学员代码
    public String name = ""; // 姓名
    public String id_number = ""; // 身份证号码
    public String telephone = ""; // 绑定的手机号
    public String reg_date = ""; // 注册日期
    public String students_state = ""; // 学生学习阶段
    public String sq_drive = ""; // 申请的驾照型号
    /**
     * Study hours are held as text. Parse them before doing arithmetic; an empty string will not
     * parse.
     */
    public String lilun_time = ""; // 理论学时
    public String shicao_time = ""; // 实操学时
    public String gonggao = ""; // 公告
    public String imgPath = "";
    //推送消息
    public String unreadNum; //消息数量
}
