package com.sytarex.android.dsm.ui.listener;

/**
 * Callback with a boxed Boolean, so implementations should allow for finishFlag being null; obj has
 * no type and must be cast.
 */
public interface OnDlgFinishListener {
	void OnDlgFinish(Boolean finishFlag, Object obj);
}
