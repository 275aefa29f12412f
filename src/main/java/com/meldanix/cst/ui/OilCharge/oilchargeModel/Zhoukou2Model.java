/*
 * Holds seven string values and marks them Serializable so an instance can be written as a
 * Serializable extra or stored in a Bundle. All values are set together by the constructor and can
 * then be read or replaced one at a time through getters and setters, with no validation or
 * conversion.
 */
package com.meldanix.cst.ui.OilCharge.oilchargeModel;

import java.io.Serializable;

public class Zhoukou2Model implements Serializable {

    private String zhekou;
    private String msg1;
    private String price;
    private String price_get;
    private String price_desc;
    private String month;
    private String msg3;

    /**
     * Arguments are assigned in declaration order. Since all seven are Strings, swapped arguments
     * still compile, so callers must match this order exactly.
     */
    public Zhoukou2Model(String zhekou, String msg1, String price, String price_get, String price_desc, String month, String msg3) {
        this.zhekou = zhekou;
        this.msg1 = msg1;
        this.price = price;
        this.price_get = price_get;
        this.price_desc = price_desc;
        this.month = month;
        this.msg3 = msg3;
    }

    public String getZhekou() {
        return zhekou;
    }

    public String getMsg3() {
        return msg3;
    }

    public void setMsg3(String msg3) {
        this.msg3 = msg3;
    }

    public void setZhekou(String zhekou) {
        this.zhekou = zhekou;
    }

    public String getMsg1() {
        return msg1;
    }

    public void setMsg1(String msg1) {
        this.msg1 = msg1;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_get() {
        return price_get;
    }

    public void setPrice_get(String price_get) {
        this.price_get = price_get;
    }

    public String getPrice_desc() {
        return price_desc;
    }

    public void setPrice_desc(String price_desc) {
        this.price_desc = price_desc;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
