/*
 * Serializable, so one record can travel as a single Intent or Bundle value. It has a no-arg
 * constructor, a setter per field and no logic.
 */
package com.meldanix.cst.domain;

import java.io.Serializable;

/**
 * One transaction record (抵用金 / 购物金 / 通呗); every value is a String as the server sends it.
 */
public class JiaoyidetailModel implements Serializable {

    private String way;//交易方式
    private String type;//交易类型, "收入" = income
    /**
     * Not parsed here; e.g. "12.5" stays text until a caller converts it.
     */
    private String amount;//交易金额
    private String desc;//交易说明
    /**
     * The stored text is not checked against that pattern.
     */
    private String time;//交易时间 yyyy-MM-dd HH:mm:ss
    private String phone;

    public JiaoyidetailModel() {
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
