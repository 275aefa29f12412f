/*
 * Mutable bean for one scan-payment record, with a getter and a setter for each String field. It
 * implements Serializable, so a record can be put into an Intent extra or a Bundle; every field is
 * a String, which keeps that working.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinanceModel;

import java.io.Serializable;

/**
 * 扫码收款记录
 */
public class SaomaHisModel implements Serializable {

    /**
     * SaomaHisAdapter reads only way, price and time. tong, butie, fee and order_no are carried
     * along but not shown in that row.
     */
    private String tong;
    private String way;
    private String price;
    private String butie;
    private String fee;
    private String order_no;
    private String time;

    public String getTong() {
        return tong;
    }

    public void setTong(String tong) {
        this.tong = tong;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getButie() {
        return butie;
    }

    public void setButie(String butie) {
        this.butie = butie;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
