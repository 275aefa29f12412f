/*
 * Holds one top-up record's order id, amounts, time, state and plan figures as strings with plain
 * accessors; it implements Serializable, so a whole record can be put into an Intent or Bundle
 * extra and read back on another screen.
 */
package com.meldanix.cst.ui.OilCharge.oilchargeModel;

import java.io.Serializable;

/**
 * 加油充值记录
 */
public class OilRecordModel implements Serializable {

    private String order_id;
    /**
     * price_zhifu, price and price_now are separate text amounts; nothing here keeps them
     * consistent or converts them to numbers.
     */
    private String price_zhifu;
    private String time;
    /**
     * state is a String here, unlike FenqiQuankaModel's int state, so compare it with equals and
     * expect null when it was never set.
     */
    private String state;
    private String tc;
    private String price;
    private String price_now;
    private String rate;
    private String month_fan;
    private String month_get;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPrice_zhifu() {
        return price_zhifu;
    }

    public void setPrice_zhifu(String price_zhifu) {
        this.price_zhifu = price_zhifu;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_now() {
        return price_now;
    }

    public void setPrice_now(String price_now) {
        this.price_now = price_now;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getMonth_fan() {
        return month_fan;
    }

    public void setMonth_fan(String month_fan) {
        this.month_fan = month_fan;
    }

    public String getMonth_get() {
        return month_get;
    }

    public void setMonth_get(String month_get) {
        this.month_get = month_get;
    }
}
