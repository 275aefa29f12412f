/*
 * Store info built in one step: all fourteen values come in through the constructor, and there are
 * no setters, so each field keeps the value given at creation.
 */
package com.meldanix.cst.bean;

/**
 * 店铺信息，由商品页解析的店铺数据转来，交给商家页和店铺头部显示
 */
public class MStoreBean {
    private String id;
    private String status;
    private String name;
    private String store_notice;
    private String image;
    private String delivery_time;
    private String bg_picture;
    private String phone;
    private String adress;
    private String time;
    /**
     * The three licence images are fixed separate slots rather than a list.
     */
    private String licence_image1;
    private String licence_image2;
    private String licence_image3;
    /**
     * Kept as an untyped Object and returned as is, so readers must check its runtime type before
     * casting.
     */
    private Object coupon_list;

    /**
     * Arguments are positional and mostly String, so swapping two of them still compiles; callers
     * must follow this exact order.
     */
    public MStoreBean(String id, String status, String name, String store_notice, String image, String delivery_time,
                      String bg_picture, String phone, String adress, String time, String licence_image1,
                      String licence_image2, String licence_image3, Object coupon_list) {
        this.id = id;
        this.status = status;
        this.name = name;
        this.store_notice = store_notice;
        this.image = image;
        this.delivery_time = delivery_time;
        this.bg_picture = bg_picture;
        this.phone = phone;
        this.adress = adress;
        this.time = time;
        this.licence_image1 = licence_image1;
        this.licence_image2 = licence_image2;
        this.licence_image3 = licence_image3;
        this.coupon_list = coupon_list;
    }

    public String getName() {
        return name;
    }

    public String getStore_notice() {
        return store_notice;
    }

    public String getImage() {
        return image;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public String getPhone() {
        return phone;
    }

    public String getAdress() {
        return adress;
    }

    public String getTime() {
        return time;
    }

    public String getLicence_image1() {
        return licence_image1;
    }

    public String getLicence_image2() {
        return licence_image2;
    }

    public String getLicence_image3() {
        return licence_image3;
    }

    public Object getCoupon_list() {
        return coupon_list;
    }
}
