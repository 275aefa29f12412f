/*
 * Holds one line of income and expense detail as four strings, stored exactly as given.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinanceModel;

public class SZMXModel {
    private String shuoming;//说明
    private String zhaiyao;//摘要
    private String time;//时间
    private String money;//金额

    public String getShuoming() {
        return shuoming;
    }

    public void setShuoming(String shuoming) {
        this.shuoming = shuoming;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    public void setZhaiyao(String zhaiyao) {
        this.zhaiyao = zhaiyao;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    /**
     * money is kept as text, with no number check or formatting.
     */
    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * The argument order is shuoming, zhaiyao, time, money; all are Strings, so the compiler
     * cannot catch a swapped pair.
     */
    public SZMXModel(String shuoming, String zhaiyao, String time, String money) {
        this.shuoming = shuoming;
        this.zhaiyao = zhaiyao;
        this.time = time;
        this.money = money;
    }
}
