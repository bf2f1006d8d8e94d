/*
 * Bundles a ret code, a massage text, one SchoolStudentStageSum and a list of SchoolStudentStage
 * entries, each a public field mirrored by a getter and setter pair.
 */
package com.sytarex.android.dsm.ui.mode;

import java.util.List;

public class SchoolStudentStages {
	public int ret;
	public String massage;
	public SchoolStudentStageSum sum;
	/**
	 * Has no default, so getInfo returns null until setInfo or a direct write stores a list.
	 */
	public List<SchoolStudentStage> info;
	
	public SchoolStudentStageSum getSum() {
		return sum;
	}
	public void setSum(SchoolStudentStageSum sum) {
		this.sum = sum;
	}
	public int getRet() {
		return ret;
	}
	public void setRet(int ret) {
		this.ret = ret;
	}
	public String getMassage() {
		return massage;
	}
	public void setMassage(String massage) {
		this.massage = massage;
	}
	public List<SchoolStudentStage> getInfo() {
		return info;
	}
	public void setInfo(List<SchoolStudentStage> info) {
		this.info = info;
	}
	
}
