package com.sytarex.android.dsm.entity;

public class ChooseJxInfo extends VersionResponse.InfoBean {
    private String dm;
    private String coachid;
    private String token;

    public String getDm() {
        return dm;
    }

    public void setDm(String dm) {
        this.dm = dm;
    }

    public String getCoachid() {
        return coachid;
    }

    public void setCoachid(String coachid) {
        this.coachid = coachid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
