package com.sytarex.android.dsm.ui.listener;

/**
 * Unlike OnDlgFinishListener, flag is a primitive boolean and cannot be null.
 */
public interface OnPushMesListener {
	public void OnPushMes(boolean flag, String message);
}
