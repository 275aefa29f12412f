/*
 * Holds one listing entry with merchant name, intro, picture, group id, two prices, sale count,
 * link, juli and a lat/longitude pair, as a Serializable set of Strings. It can be built empty and
 * filled through setters, or filled at once through the eleven-argument constructor; no method
 * validates or converts any value.
 */
package com.meldanix.cst.domain;

import java.io.Serializable;

public class GoodItemEntity implements Serializable {
    /**
     * Prices, counts and coordinates are all Strings, so their format is whatever the caller
     * supplied, and comparisons must parse first.
     */
    private String merchant_name;
    private String intro;
    private String list_pic;
    private String group_id;
    private String price;
    private String old_price;
    private String sale_count;
    private String url;
    private String juli;
    /**
     * lat and longitude are separate Strings; nothing here keeps them paired or checks their
     * range.
     */
    private String lat;
    private String longitude;

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getList_pic() {
        return list_pic;
    }

    public void setList_pic(String list_pic) {
        this.list_pic = list_pic;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOld_price() {
        return old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public String getSale_count() {
        return sale_count;
    }

    public void setSale_count(String sale_count) {
        this.sale_count = sale_count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJuli() {
        return juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    /**
     * Getter order puts getLongitude before getLat, but each reads only its own field.
     */
    public String getLongitude() {
        return longitude;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Argument order follows field order, with lat before longitude; since all eleven are Strings,
     * swapped arguments still compile.
     */
    public GoodItemEntity(String merchant_name, String intro, String list_pic, String group_id, String price, String old_price, String sale_count, String url, String juli, String lat, String longitude) {
        this.merchant_name = merchant_name;
        this.intro = intro;
        this.list_pic = list_pic;
        this.group_id = group_id;
        this.price = price;
        this.old_price = old_price;
        this.sale_count = sale_count;
        this.url = url;
        this.juli = juli;
        this.lat = lat;
        this.longitude = longitude;
    }

    /**
     * Leaves every field null.
     */
    public GoodItemEntity() {
    }
}
