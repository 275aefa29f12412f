/*
 * Read-only holder for one order push message: six string fields with getters, no setters and no
 * constructor, so values only arrive through reflective parsing.
 */
package com.meldanix.cst.domain;

/**
 * 订单推送消息
 */
public class MessageTuisongModel {
    private String order_id;
    private String order_type;
    private String money;
    private String time;
    private String buyer_name;
    private String goodsinfo;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public String getBuyer_name() {
        return buyer_name;
    }

    public String getGoodsinfo() {
        return goodsinfo;
    }
}
