/*
 * Holds one flash-sale item's picture URL, name, both prices and sold share as unparsed strings;
 * each getter returns exactly what its setter last stored, or null.
 */
package com.meldanix.cst.ui.MallUI.mallModel;

/** A flash-sale good; sell_bili is the sold share shown by the progress bar. */
public class QiangouModel {
    private String pic_url;
    private String name;
    /**
     * seckill_price and price are separate text fields; nothing here compares them or checks that
     * either is numeric.
     */
    private String seckill_price;
    private String price;
    /**
     * Kept as text, so any conversion into a progress value happens outside this class.
     */
    private String sell_bili;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeckill_price() {
        return seckill_price;
    }

    public void setSeckill_price(String seckill_price) {
        this.seckill_price = seckill_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSell_bili() {
        return sell_bili;
    }

    public void setSell_bili(String sell_bili) {
        this.sell_bili = sell_bili;
    }
}
