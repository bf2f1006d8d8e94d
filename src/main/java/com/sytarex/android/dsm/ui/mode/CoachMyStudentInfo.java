/*
 * Serializable record for one student that mixes public fields with getters and setters, which
 * exist for only some of them. photo, photo2, number, sex, bdxy and students_state have no
 * accessors and are read and written directly.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

/**
 * 教练我的学员之基本信息数据
 */
public class CoachMyStudentInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public CoachMyStudentInfo() {

		super();
	}

	/**
	 * Three int states that default to 0. They are separate from the String check_state below,
	 * which has its own accessors.
	 */
	public int check_state1;
	public int check_state2;
	public int check_state3;

	public int getCheck_state1() {
		return check_state1;
	}

	public void setCheck_state1(int check_state1) {
		this.check_state1 = check_state1;
	}

	public int getCheck_state2() {
		return check_state2;
	}

	public void setCheck_state2(int check_state2) {
		this.check_state2 = check_state2;
	}

	public int getCheck_state3() {
		return check_state3;
	}

	public void setCheck_state3(int check_state3) {
		this.check_state3 = check_state3;
	}

	public String photo = "";
	public String photo2 = "";
	public String stuid = "";
	public String name = "";
	public String number = "";
	public String sex = "";
	public String telephone = "";
	public String reg_date = "";
	public String bdxy = "";
	public String sq_drive = "";
	public String students_state = "";
	/**
	 * Text, unlike check_state1 to check_state3, so compare it with String equality, not as a
	 * number.
	 */
	public String check_state = "";
	public String yk = "";// 学员余课
	public String imgPath = "";
	/**
	 * A String here, unlike the int t in CoachMyStuDemand.InfoBean.
	 */
	public String t = "";
	/**
	 * The only String field without an initializer, so it is null on a fresh instance while the
	 * others are empty strings.
	 */
	public String full_path;

	public String getFull_path() {
		return full_path;
	}

	public void setFull_path(String full_path) {
		this.full_path = full_path;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getYk() {
		return yk;
	}

	public void setYk(String yk) {
		this.yk = yk;
	}

	/**
	 * An int with no initializer, so a fresh instance reads 0, the first of the listed codes.
	 */
	public int exam_state;// 学员是否已绑定教练,0未绑定,1 已绑定,2绑定中,3清除绑定

	public String getStuid() {
		return stuid;
	}

	public void setStuid(String stuid) {
		this.stuid = stuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReg_date() {
		return reg_date;
	}

	public void setReg_date(String reg_date) {
		this.reg_date = reg_date;
	}

	public String getSq_drive() {
		return sq_drive;
	}

	public void setSq_drive(String sq_drive) {
		this.sq_drive = sq_drive;
	}

	public int getExam_state() {
		return exam_state;
	}

	public void setExam_state(int exam_state) {
		this.exam_state = exam_state;
	}

	public String getCheck_state() {
		return check_state;
	}

	public void setCheck_state(String check_state) {
		this.check_state = check_state;
	}

}
