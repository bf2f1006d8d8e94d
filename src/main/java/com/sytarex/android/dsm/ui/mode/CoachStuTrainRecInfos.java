/*
 * Wraps only a list of CoachStuTrainRecInfo, which getInfo returns as is.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class CoachStuTrainRecInfos implements Serializable {
	private List<CoachStuTrainRecInfo> info;

	public List<CoachStuTrainRecInfo> getInfo() {
		return info;
	}
}
