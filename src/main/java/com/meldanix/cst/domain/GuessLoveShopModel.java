/*
 * Holds one shop entry, mostly as String fields plus two boolean delivery flags, an untyped
 * coupon_list and three minus/money tag objects. The tag getters never return null and substitute
 * a new empty tag when the field is unset, so display code can read minus and money without first
 * null-checking the tag. coupon_list has two setter overloads that both write the same field.
 * Everything else is stored and returned unchanged.
 */
package com.meldanix.cst.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 首页猜你喜欢里面数据
 */
public class GuessLoveShopModel implements Serializable {
    private String id;
    private String name;
    private String range;
    private String image;
    private String star;
    private String month_sale_count;
    /**
     * delivery and delivery_system are booleans that default to false, unlike String flags such as
     * is_close.
     */
    private boolean delivery;
    private String delivery_time;
    private String delivery_price;
    private String delivery_money;//配送价格
    private boolean delivery_system;
    private String is_close;
    private String time;
    /**
     * Typed as Object, so it can hold a List or any other value; getCoupon_list returns Object, so
     * callers must check the type and cast.
     */
    private Object coupon_list;
    /**
     * Null until set; the getters below hide that null behind a fresh empty object.
     */
    private GuessLoveShopDelivery shopDelivery;
    private GuessLoveShopNewuser shopNewuser;
    private GuessLoveShopMinus shopMinus;
    /**
     * coupon_count is separate text and is not derived from coupon_list.
     */
    private String coupon_count;
    private String store_type;
    private String juli;

    public GuessLoveShopModel() {
    }

    /**
     * Takes all twenty fields in declaration order and stores the three tag objects and
     * coupon_list by reference.
     */
    public GuessLoveShopModel(String id, String name, String range, String image, String star, String month_sale_count, boolean delivery, String delivery_time, String delivery_price, String delivery_money, boolean delivery_system, String is_close, String time, Object coupon_list, GuessLoveShopDelivery shopDelivery, GuessLoveShopNewuser shopNewuser, GuessLoveShopMinus shopMinus, String coupon_count, String store_type, String juli) {
        this.id = id;
        this.name = name;
        this.range = range;
        this.image = image;
        this.star = star;
        this.month_sale_count = month_sale_count;
        this.delivery = delivery;
        this.delivery_time = delivery_time;
        this.delivery_price = delivery_price;
        this.delivery_money = delivery_money;
        this.delivery_system = delivery_system;
        this.is_close = is_close;
        this.time = time;
        this.coupon_list = coupon_list;
        this.shopDelivery = shopDelivery;
        this.shopNewuser = shopNewuser;
        this.shopMinus = shopMinus;
        this.coupon_count = coupon_count;
        this.store_type = store_type;
        this.juli = juli;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getMonth_sale_count() {
        return month_sale_count;
    }

    public void setMonth_sale_count(String month_sale_count) {
        this.month_sale_count = month_sale_count;
    }

    public boolean isDelivery() {
        return delivery;
    }

    public void setDelivery(boolean delivery) {
        this.delivery = delivery;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getDelivery_price() {
        return delivery_price;
    }

    public void setDelivery_price(String delivery_price) {
        this.delivery_price = delivery_price;
    }

    public String getDelivery_money() {
        return delivery_money;
    }

    public void setDelivery_money(String delivery_money) {
        this.delivery_money = delivery_money;
    }

    public boolean isDelivery_system() {
        return delivery_system;
    }

    public void setDelivery_system(boolean delivery_system) {
        this.delivery_system = delivery_system;
    }

    public String getIs_close() {
        return is_close;
    }

    public void setIs_close(String is_close) {
        this.is_close = is_close;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Object getCoupon_list() {
        return coupon_list;
    }

    /**
     * For an argument whose static type is List, this overload is chosen over
     * setCoupon_list(Object); both assign the same field, so the result is the same either way.
     */
    public void setCoupon_list(List coupon_list) {
        this.coupon_list = coupon_list;
    }

    public String getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(String coupon_count) {
        this.coupon_count = coupon_count;
    }

    public String getStore_type() {
        return store_type;
    }

    public void setStore_type(String store_type) {
        this.store_type = store_type;
    }

    public String getJuli() {
        return juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    /**
     * Accepts any value, including null, and getCoupon_list then returns that value unchanged.
     */
    public void setCoupon_list(Object coupon_list) {
        this.coupon_list = coupon_list;
    }

    /**
     * The substitute is not stored: while shopDelivery is null, each call creates a new object, so
     * values set on the returned instance are lost on the next call.
     */
    public GuessLoveShopDelivery getShopDelivery() {
        //为空时返回空对象
        return shopDelivery!=null?shopDelivery:new GuessLoveShopDelivery();
    }

    public void setShopDelivery(GuessLoveShopDelivery shopDelivery) {
        this.shopDelivery = shopDelivery;
    }

    /**
     * Same rule as getShopDelivery: a null field yields a new, unsaved GuessLoveShopNewuser on
     * each call.
     */
    public GuessLoveShopNewuser getShopNewuser() {
        return shopNewuser!=null?shopNewuser:new GuessLoveShopNewuser();
    }

    public void setShopNewuser(GuessLoveShopNewuser shopNewuser) {
        this.shopNewuser = shopNewuser;
    }

    /**
     * Same rule for shopMinus; to keep changes, build the tag and pass it to setShopMinus.
     */
    public GuessLoveShopMinus getShopMinus() {
        return shopMinus!=null?shopMinus:new GuessLoveShopMinus();
    }

    public void setShopMinus(GuessLoveShopMinus shopMinus) {
        this.shopMinus = shopMinus;
    }
}
