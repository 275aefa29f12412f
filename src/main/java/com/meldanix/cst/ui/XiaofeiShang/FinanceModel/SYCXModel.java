/*
 * Holds one period's row from the earnings query as nine strings, set through the constructor or
 * the setters and read back through the getters. Nothing is parsed or checked, so amounts and
 * times stay in whatever text form the caller supplies.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinanceModel;

/**
 * 消费商---收益查询
 */
public class SYCXModel {
    private String periods;//期数
    private String begintime;//开始时间
    private String endtime;//结束时间
    private String yeji;//业绩收益
    private String baodan;//报单收益
    private String guanli;//管理收益
    private String rifanhuan;//日返还收益
    private String shui;//代缴个税
    private String total;//实发总计

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getYeji() {
        return yeji;
    }

    public void setYeji(String yeji) {
        this.yeji = yeji;
    }

    public String getBaodan() {
        return baodan;
    }

    public void setBaodan(String baodan) {
        this.baodan = baodan;
    }

    public String getGuanli() {
        return guanli;
    }

    public void setGuanli(String guanli) {
        this.guanli = guanli;
    }

    public String getRifanhuan() {
        return rifanhuan;
    }

    public void setRifanhuan(String rifanhuan) {
        this.rifanhuan = rifanhuan;
    }

    public String getShui() {
        return shui;
    }

    public void setShui(String shui) {
        this.shui = shui;
    }

    /**
     * total is stored on its own; nothing here checks it against the other amounts.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * The arguments follow the field order: periods, begintime, endtime, yeji, baodan, guanli,
     * rifanhuan, shui, total. All of them are Strings, so if two are swapped the code still
     * compiles and stores each value in the wrong field.
     */
    public SYCXModel(String periods, String begintime, String endtime, String yeji, String baodan, String guanli, String rifanhuan, String shui, String total) {
        this.periods = periods;
        this.begintime = begintime;
        this.endtime = endtime;
        this.yeji = yeji;
        this.baodan = baodan;
        this.guanli = guanli;
        this.rifanhuan = rifanhuan;
        this.shui = shui;
        this.total = total;
    }
}
