/*
 * Describes one subject's study-hour record: theory, practice, simulation and exam-paper times,
 * their total, an exam status, four signature flags, a commercial-insurance upload status and a
 * staff review date. Every field is a public String initialised to empty, with a matching getter
 * and setter that store values unchanged. Status codes therefore arrive as text and must be
 * compared as strings.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class StudentXueshiInfo implements Serializable {


    private static final long serialVersionUID = 1L;

    public String km = ""; // 科目
    public String lilun_time = ""; // 理论时长
    public String shicao_time = ""; // 实操时长
    public String moni_time = ""; // 模拟时长
    public String kaohe_time = ""; // 理论考核试卷时长
    /**
     * Compare as text, e.g. "1".equals(kaohe_status) means submitted; an empty value matches
     * neither documented code.
     */
    public String kaohe_status = ""; // 理论考核状态 1提交  0 未提交
    public String stu_qz = ""; // 学员签字    1签字 2未签字
    public String coach_qz = ""; // 教练签字    1签字 2未签字
    public String school_qz = ""; //教务签字    1签字 2未签字
    /**
     * Its codes differ from the signature flags: here 1 means not uploaded, whereas in stu_qz,
     * coach_qz, school_qz and ygqz 1 means signed.
     */
    public String sb_status = ""; //商保上传    1 未上传  2 成功  3异常  4 未标记
    public String ygqz = ""; //员工签字    1 签字  2未签字
    public String ygsh_time = ""; //员工审核日期
    /**
     * Stored as given, not computed from the other times here; all durations are strings, so
     * summing them requires parsing, and the empty default does not parse as a number.
     */
    public String sum_time = ""; //总时长


    public String getSum_time() {
        return sum_time;
    }

    public void setSum_time(String sum_time) {
        this.sum_time = sum_time;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getLilun_time() {
        return lilun_time;
    }

    public void setLilun_time(String lilun_time) {
        this.lilun_time = lilun_time;
    }

    public String getShicao_time() {
        return shicao_time;
    }

    public void setShicao_time(String shicao_time) {
        this.shicao_time = shicao_time;
    }

    public String getMoni_time() {
        return moni_time;
    }

    public void setMoni_time(String moni_time) {
        this.moni_time = moni_time;
    }

    public String getKaohe_time() {
        return kaohe_time;
    }

    public void setKaohe_time(String kaohe_time) {
        this.kaohe_time = kaohe_time;
    }

    public String getKaohe_status() {
        return kaohe_status;
    }

    public void setKaohe_status(String kaohe_status) {
        this.kaohe_status = kaohe_status;
    }

    public String getStu_qz() {
        return stu_qz;
    }

    public void setStu_qz(String stu_qz) {
        this.stu_qz = stu_qz;
    }

    public String getCoach_qz() {
        return coach_qz;
    }

    public void setCoach_qz(String coach_qz) {
        this.coach_qz = coach_qz;
    }

    public String getSchool_qz() {
        return school_qz;
    }

    public void setSchool_qz(String school_qz) {
        this.school_qz = school_qz;
    }

    public String getSb_status() {
        return sb_status;
    }

    public void setSb_status(String sb_status) {
        this.sb_status = sb_status;
    }

    public String getYgqz() {
        return ygqz;
    }

    public void setYgqz(String ygqz) {
        this.ygqz = ygqz;
    }

    public String getYgsh_time() {
        return ygsh_time;
    }

    public void setYgsh_time(String ygsh_time) {
        this.ygsh_time = ygsh_time;
    }


}
