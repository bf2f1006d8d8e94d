package com.sytarex.android.dsm.ui.listener;

/**
 * Unlike OnDlgFinishListener, falg is a primitive boolean and cannot be null.
 */
public interface OnPushMesListener {
	public void OnPushMes(boolean falg, String mes);
}
