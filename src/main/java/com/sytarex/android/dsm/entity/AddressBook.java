/*
 * Serializable record of one contact: customer id, name, phone and avatar, with plain getters and
 * setters. Being Serializable lets it go into an Intent or Bundle. customerId is a primitive long,
 * so it reads 0 when never set, while the string fields read null.
 */
package com.sytarex.android.dsm.entity;

import java.io.Serializable;

public class AddressBook implements Serializable {
    private long customerId;
    private String name;
    private String phone;
    private String avatar;

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
