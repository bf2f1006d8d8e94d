/*
 * Public mutable fields with no getters; pass, fail and miss default to 0 when unset.
 */
package com.sytarex.android.dsm.ui.mode;

/**
 * 教练合格率的一条记录
 */
public class CoachCoachHege {
	public String time;
	public String time2;
	public String km;
	public int pass;
	public int fail;
	public int miss;
}
