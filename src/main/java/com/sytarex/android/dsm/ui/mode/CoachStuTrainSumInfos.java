/*
 * Wraps only a list of CoachStuTrainSumInfo, which getInfo returns without copying.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class CoachStuTrainSumInfos implements Serializable {
	private List<CoachStuTrainSumInfo> info;

	public List<CoachStuTrainSumInfo> getInfo() {
		return info;
	}
}
