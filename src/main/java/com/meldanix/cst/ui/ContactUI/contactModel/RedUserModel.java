/*
 * Serializable holder of four string fields, to_phone, price, time_get and type, with getters and
 * setters. It is built either empty and filled through the setters, or complete through the
 * four-argument constructor. All values are kept as strings, so any numeric reading of price or
 * time is left to callers.
 */
package com.meldanix.cst.ui.ContactUI.contactModel;

import java.io.Serializable;

public class RedUserModel implements Serializable {

    private String to_phone;
    private String price;
    private String time_get;
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTo_phone() {
        return to_phone;
    }

    public void setTo_phone(String to_phone) {
        this.to_phone = to_phone;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTime_get() {
        return time_get;
    }

    public void setTime_get(String time_get) {
        this.time_get = time_get;
    }

    public RedUserModel() {

    }

    public RedUserModel(String to_phone, String price, String time_get, String type) {
        this.to_phone = to_phone;
        this.price = price;
        this.time_get = time_get;
        this.type = type;
    }

}
