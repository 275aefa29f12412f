/*
 * Pairs a time and an amount of money, both kept as strings, for one line of an instalment list;
 * neither is parsed or checked.
 */
package com.meldanix.cst.ui.OilCharge.oilchargeModel;

/**
 * 分期返还明细
 */
public class FenqiModel {

    private String time;
    private String money;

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
}
