/*
 * Holds only a list of CoachPinJiaManager; getInfo hands back that same list, or null when absent.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class CoachPinJiaManagers implements Serializable {
	private List<CoachPinJiaManager> info;

	public List<CoachPinJiaManager> getInfo() {
		return info;
	}
}
