/*
 * Holds a refund's progress as three fixed stages, each stored as a period flag, a description and
 * a time string, along with the payment type, the amount and the refund account. The stages are
 * separate fields rather than a list, so a fourth stage would need three new fields and their
 * accessor pairs.
 */
package com.meldanix.cst.adapter.MallAdapter.model;

public class RefundScheduleModel {
    private String pay_type;// "2",
    /**
     * The amount is kept as text, like "0.01" in the sample, so convert it to a decimal type
     * before any arithmetic to avoid floating-point rounding.
     */
    private String pay_money;// "0.01",
    private String period_1;// "1",
    private String period_desc_1;// "申请退款",
    private String period_time_1;// "2015-01-06 14:04:47",
    private String period_2;// "1",
    private String period_desc_2;// "商家处理",
    private String period_time_2;// "2015-01-06 14:05:07",
    private String period_3;// "2",
    private String period_desc_3;// "退款成功",
    /**
     * The sample time has month and day 00, which no calendar date has, so a strict date parser
     * rejects it; check for it before parsing.
     */
    private String period_time_3;// "0000-00-00 00:00:00"
    /**
     * Has no sample value, and its accessors come before the others, but it works like every other
     * field.
     */
    private String refund_account;

    public String getRefund_account() {
        return refund_account;
    }

    public void setRefund_account(String refund_account) {
        this.refund_account = refund_account;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getPeriod_1() {
        return period_1;
    }

    public void setPeriod_1(String period_1) {
        this.period_1 = period_1;
    }

    public String getPeriod_desc_1() {
        return period_desc_1;
    }

    public void setPeriod_desc_1(String period_desc_1) {
        this.period_desc_1 = period_desc_1;
    }

    public String getPeriod_time_1() {
        return period_time_1;
    }

    public void setPeriod_time_1(String period_time_1) {
        this.period_time_1 = period_time_1;
    }

    public String getPeriod_2() {
        return period_2;
    }

    public void setPeriod_2(String period_2) {
        this.period_2 = period_2;
    }

    public String getPeriod_desc_2() {
        return period_desc_2;
    }

    public void setPeriod_desc_2(String period_desc_2) {
        this.period_desc_2 = period_desc_2;
    }

    public String getPeriod_time_2() {
        return period_time_2;
    }

    public void setPeriod_time_2(String period_time_2) {
        this.period_time_2 = period_time_2;
    }

    public String getPeriod_3() {
        return period_3;
    }

    public void setPeriod_3(String period_3) {
        this.period_3 = period_3;
    }

    public String getPeriod_desc_3() {
        return period_desc_3;
    }

    public void setPeriod_desc_3(String period_desc_3) {
        this.period_desc_3 = period_desc_3;
    }

    public String getPeriod_time_3() {
        return period_time_3;
    }

    public void setPeriod_time_3(String period_time_3) {
        this.period_time_3 = period_time_3;
    }
}
