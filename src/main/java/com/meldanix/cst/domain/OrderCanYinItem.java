/*
 * Read-only holder for one meal order row: eleven string fields, getters only and no constructor,
 * so values come only from a reflective parser.
 */
package com.meldanix.cst.domain;

/** One meal order of meal_order_list. */
public class OrderCanYinItem {

    private String image;
    private String name;
    private String order_id;
    /**
     * Prices, counts and status are all text, e.g. "3" for num; parse them before arithmetic or
     * numeric comparison.
     */
    private String total_price;
    private String num;
    private String status;
    private String mer_id;
    private String store_id;
    /**
     * paid, pay_type and third_id are returned exactly as received, with no decoding here.
     */
    private String paid;
    private String pay_type;
    private String third_id;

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

    public String getMer_id() {
        return mer_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getPaid() {
        return paid;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getThird_id() {
        return third_id;
    }
}
