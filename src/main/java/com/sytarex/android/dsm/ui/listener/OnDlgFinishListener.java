package com.sytarex.android.dsm.ui.listener;

/**
 * Callback with a boxed Boolean, so implementations should allow for falg being null; o has no
 * type and must be cast.
 */
public interface OnDlgFinishListener {
	void OnDlgFinish(Boolean falg, Object o);
}
