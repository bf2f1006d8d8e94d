/*
 * Serializable record of four strings, description, dialog, path and version, each returned
 * unchanged by its getter. No field is parsed or checked here.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class VersionInfo implements Serializable {
	private String description;
	private String dialog;
	private String path;
	private String version;

	public String getDescription() {
		return description;
	}

	public String getDialog() {
		return dialog;
	}

	public String getPath() {
		return path;
	}

	public String getVersion() {
		return version;
	}
}
