/*
 * Read-only holder for one order row, with getters only; all scalars, price and is_close included,
 * are strings that callers compare or parse as text.
 */
package com.meldanix.cst.domain;

/**
 * One row of the shop order list. button and coupon_list stay untyped: the adapter turns them back
 * into text and parses that again.
 */
public class MyOrderModel {

    private String order_id;
    private String mer_id;
    private String store_id;
    private String image;
    private String name;
    private String status_name;
    private String shop_order_detail;
    private String price;
    private String is_close;
    /**
     * Declared as Object, so the getter returns whatever runtime type was stored, and callers must
     * not assume it is a Button or a list.
     */
    private Object button;
    private Object coupon_list;

    public String getOrder_id() {
        return order_id;
    }

    public String getMer_id() {
        return mer_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getShop_order_detail() {
        return shop_order_detail;
    }

    public String getPrice() {
        return price;
    }

    public String getIs_close() {
        return is_close;
    }

    public Object getButton() {
        return button;
    }

    public Object getCoupon_list() {
        return coupon_list;
    }

    /** status_button "1".."11" picks the row action; status_name is its label (for "10" the phone). */
    public static class Button {
        /**
         * Compared as text, so match "10", not 10; like the outer class, it has getters only.
         */
        private String status_button;
        private String status_name;

        public String getStatus_button() {
            return status_button;
        }

        public String getStatus_name() {
            return status_name;
        }
    }
}
