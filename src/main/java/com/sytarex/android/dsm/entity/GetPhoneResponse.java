/*
 * Reply with one phone string besides ret and message; the phone can also be set.
 */
package com.sytarex.android.dsm.entity;

public class GetPhoneResponse extends DsmResponse {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
