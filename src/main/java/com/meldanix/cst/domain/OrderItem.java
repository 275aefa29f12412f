/*
 * Read-only holder for one group-buy order row with ten string fields and getters only, so a
 * reflective parser is the only way its values get set.
 */
package com.meldanix.cst.domain;

/** One group-buy order of ajax_group_order_list; order_url is relative to the mall site. */
public class OrderItem {

    private String list_pic;
    private String s_name;
    private String order_id;
    /**
     * Money, num and status are text; parse them before arithmetic.
     */
    private String total_money;
    private String num;
    private String status;
    /**
     * Returned as stored, so prefix it with the site address before opening it.
     */
    private String order_url;
    private String paid;
    private String third_id;
    private String pay_type;

    public String getList_pic() {
        return list_pic;
    }

    public String getS_name() {
        return s_name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getNum() {
        return num;
    }

    public String getStatus() {
        return status;
    }

    public String getOrder_url() {
        return order_url;
    }

    public String getPaid() {
        return paid;
    }

    public String getThird_id() {
        return third_id;
    }

    public String getPay_type() {
        return pay_type;
    }
}
