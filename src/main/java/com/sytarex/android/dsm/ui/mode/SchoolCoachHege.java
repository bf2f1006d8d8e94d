/*
 * Inherits time, time2, km, pass, fail and miss from CoachCoachHege and adds two public strings.
 */
package com.sytarex.android.dsm.ui.mode;

/**
 * 驾校查看的教练合格率的一条记录
 */
public class SchoolCoachHege extends CoachCoachHege {
	public String coach_name;
	public String coachid;
}
