/*
 * Holds three Serializable String fields, phone, red_time and red_amount; the time and amount stay
 * text, so any formatting or arithmetic belongs to callers.
 */
package com.meldanix.cst.domain;

import java.io.Serializable;

public class RedbagTuijianEntity implements Serializable {

    private String phone;//被邀请人手机号
    private String red_time;//注册时间
    private String red_amount;//红包金额

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRed_time() {
        return red_time;
    }

    public void setRed_time(String red_time) {
        this.red_time = red_time;
    }

    public String getRed_amount() {
        return red_amount;
    }

    public void setRed_amount(String red_amount) {
        this.red_amount = red_amount;
    }

    public RedbagTuijianEntity() {
    }

    /**
     * Takes phone, red_time and red_amount in that order; all are Strings, so swapped arguments
     * still compile.
     */
    public RedbagTuijianEntity(String phone, String red_time, String red_amount) {
        this.phone = phone;
        this.red_time = red_time;
        this.red_amount = red_amount;
    }
}
