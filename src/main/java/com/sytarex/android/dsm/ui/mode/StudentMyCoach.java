/*
 * Holds one coach's details as seen by the assigned student: two photo strings, a full_path, name,
 * phone, job number, this student's three ratings and comment, and three average ratings. Every
 * instance field is a public String initialised to empty and is also reachable through a plain
 * getter and setter, so callers may use either route and both see the same value. No setter
 * validates or converts its input.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

/**
 * 获取学员所分配的教练信息
 */
public class StudentMyCoach implements Serializable {


    private static final long serialVersionUID = 1L;

    public String photo = ""; //教练头像
    public String photo2 = ""; //教练头像
    public String coach_name = ""; // 姓名
    public String phone = ""; // 教练联系方式
    public String coachid = ""; // 教练工号
    /**
     * The ratings are stored as text, so the 0-5 range is not enforced and any numeric use needs
     * parsing by the caller.
     */
    public String jxtd = ""; // 教学态度评分0-5
    public String jxfs = ""; // 教学方式方法评分0-5
    public String sljx = ""; // 技术水平评分0-
    public String comment = ""; // 意见

    public String avg_jxtd = ""; // 教学态度评分0-5

    /**
     * These accessors come before avg_jxfs and avg_sljx are declared, which Java permits because
     * methods may use fields declared anywhere in the class.
     */
    public String getAvg_jxtd() {
        return avg_jxtd;
    }

    public void setAvg_jxtd(String avg_jxtd) {
        this.avg_jxtd = avg_jxtd;
    }

    public String getAvg_jxfs() {
        return avg_jxfs;
    }

    public void setAvg_jxfs(String avg_jxfs) {
        this.avg_jxfs = avg_jxfs;
    }

    public String getAvg_sljx() {
        return avg_sljx;
    }

    public void setAvg_sljx(String avg_sljx) {
        this.avg_sljx = avg_sljx;
    }

    public String avg_jxfs = ""; // 教学方式方法评分0-5
    public String avg_sljx = ""; // 技术水平评分0-5

    public String full_path = "";

    public String getFull_path() {
        return full_path;
    }

    public void setFull_path(String full_path) {
        this.full_path = full_path;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhoto2() {
        return photo2;
    }

    public void setPhoto2(String photo2) {
        this.photo2 = photo2;
    }

    /**
     * The accessor name differs from the field: getCoachName and setCoachName read and write
     * coach_name.
     */
    public String getCoachName() {
        return coach_name;
    }

    public void setCoachName(String coachName) {
        this.coach_name = coachName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCoachid() {
        return coachid;
    }

    public void setCoachid(String coachid) {
        this.coachid = coachid;
    }

    public String getJxtd() {
        return jxtd;
    }

    public void setJxtd(String jxtd) {
        this.jxtd = jxtd;
    }

    public String getJxfs() {
        return jxfs;
    }

    public void setJxfs(String jxfs) {
        this.jxfs = jxfs;
    }

    public String getSljx() {
        return sljx;
    }

    public void setSljx(String sljx) {
        this.sljx = sljx;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }


}
