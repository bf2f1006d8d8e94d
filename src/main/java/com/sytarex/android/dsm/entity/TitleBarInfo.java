/*
 * Serializable show flag and title, both read-only strings. show is text, not a boolean.
 */
package com.sytarex.android.dsm.entity;

import java.io.Serializable;

public class TitleBarInfo implements Serializable {
    private String show;
    private String title;

    public String getShow() {
        return show;
    }

    public String getTitle() {
        return title;
    }
}
