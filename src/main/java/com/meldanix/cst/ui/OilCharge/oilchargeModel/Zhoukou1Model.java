/*
 * Groups two discount values, three message lines and a price for one plan, all as strings passed
 * through unchanged.
 */
package com.meldanix.cst.ui.OilCharge.oilchargeModel;

/**
 * 加油套餐（即时充值）折扣与说明
 */
public class Zhoukou1Model {

    /**
     * zhekou1 and zhekou2 are kept as text, so formatting them for display or arithmetic is left
     * to whoever reads them.
     */
    private String zhekou1;
    private String zhekou2;
    /**
     * msg1 to msg3 are three separate fields rather than a list, so a fourth line would need a new
     * field and accessor pair.
     */
    private String msg1;
    private String msg2;
    private String msg3;
    private String price;

    public String getZhekou1() {
        return zhekou1;
    }

    public void setZhekou1(String zhekou1) {
        this.zhekou1 = zhekou1;
    }

    public String getZhekou2() {
        return zhekou2;
    }

    public void setZhekou2(String zhekou2) {
        this.zhekou2 = zhekou2;
    }

    public String getMsg1() {
        return msg1;
    }

    public void setMsg1(String msg1) {
        this.msg1 = msg1;
    }

    public String getMsg2() {
        return msg2;
    }

    public void setMsg2(String msg2) {
        this.msg2 = msg2;
    }

    public String getMsg3() {
        return msg3;
    }

    public void setMsg3(String msg3) {
        this.msg3 = msg3;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
