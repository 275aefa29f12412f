/*
 * Describes one product row with its id, name, image, current and old price, sale figure and
 * store_type, all held as strings exactly as received; no field is validated, so any getter can
 * return null.
 */
package com.meldanix.cst.ui.MallUI.mallModel;

/** One product of a "goods" entry's shop_list. */
public class ShopItemModel {
    private String product_id;
    private String product_name;
    private String product_image;
    /**
     * product_price and old_price are independent text values; nothing here ensures old_price is
     * higher or even set, so a view showing both has to cope with a null or equal pair.
     */
    private String product_price;
    private String old_price;
    private String product_sale;
    /**
     * store_type is free text rather than an enum, so whatever value arrives is stored as is.
     */
    private String store_type;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getOld_price() {
        return old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public String getProduct_sale() {
        return product_sale;
    }

    public void setProduct_sale(String product_sale) {
        this.product_sale = product_sale;
    }

    public String getStore_type() {
        return store_type;
    }

    public void setStore_type(String store_type) {
        this.store_type = store_type;
    }
}
