/*
 * Read-only holder for one take-away order row: eleven string fields with getters only and no
 * setters.
 */
package com.meldanix.cst.domain;

/** One take-away order of shop_order_list; status is an integer string. */
public class OrderWaiMaiItem {

    private String image;
    private String name;
    private String order_id;
    private String total_price;
    private String num;
    /**
     * Being text, status needs Integer.parseInt before a switch or range check, e.g. "2" becomes
     * 2; a blank value throws.
     */
    private String status;
    /**
     * paid, third_id and pay_type are passed through untouched.
     */
    private String paid;
    private String mer_id;
    private String store_id;
    private String third_id;
    private String pay_type;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getNum() {
        return num;
    }

    public String getStatus() {
        return status;
    }

    public String getPaid() {
        return paid;
    }

    public String getMer_id() {
        return mer_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getThird_id() {
        return third_id;
    }

    public String getPay_type() {
        return pay_type;
    }
}
