/*
 * Carries one store's id, name and range as plain strings with getters and setters; nothing is
 * parsed, checked or defaulted, so a field that was never set reads back as null.
 */
package com.meldanix.cst.ui.MallUI.mallModel;

/** A "goods" entry of sort_list: the store whose products are listed in its shop_list. */
public class GoodsModel {
    private String store_id;
    private String range;
    private String store_name;

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }
}
