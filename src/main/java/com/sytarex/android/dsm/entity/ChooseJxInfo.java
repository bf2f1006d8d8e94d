/*
 * Carries the version fields inherited from VersionResponse.InfoBean plus dm, coachid and token.
 * Of the added fields, only the token can be changed after construction.
 */
package com.sytarex.android.dsm.entity;

public class ChooseJxInfo extends VersionResponse.InfoBean {
    private String dm;
    private String coachid;
    private String token;

    public String getDm() {
        return dm;
    }

    public String getCoachid() {
        return coachid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
