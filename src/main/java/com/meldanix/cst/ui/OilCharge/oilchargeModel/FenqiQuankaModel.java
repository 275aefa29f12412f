/*
 * Like a time-and-money pair with an added integer state; time and money stay as unparsed strings.
 */
package com.meldanix.cst.ui.OilCharge.oilchargeModel;

/**
 * 分期圈存明细
 */
public class FenqiQuankaModel {

    private String time;
    private String money;
    /**
     * An int defaults to 0, so a record whose state is never set reads as state 0 rather than
     * null.
     */
    private int state;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
