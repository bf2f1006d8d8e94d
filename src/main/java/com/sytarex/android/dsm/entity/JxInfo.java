/*
 * One entry of a login reply list: school_name, dm, token and coachid. All four are strings,
 * readable only, with no setters.
 */
package com.sytarex.android.dsm.entity;

import java.io.Serializable;

public class JxInfo implements Serializable {
    private String school_name;
    private String dm;
    private String token;
    private String coachid;

    public String getSchool_name() {
        return school_name;
    }

    public String getDm() {
        return dm;
    }

    public String getToken() {
        return token;
    }

    public String getCoachid() {
        return coachid;
    }
}
