/*
 * Holds a minus and money String pair, the same shape as GuessLoveShopMinus and
 * GuessLoveShopNewuser; GuessLoveShopModel.getShopDelivery returns a new empty instance when its
 * own field is null.
 */
package com.meldanix.cst.domain;

import java.io.Serializable;

/**
 *配送标签
 */
public class GuessLoveShopDelivery implements Serializable{

    private String minus;
    private String money;

    public GuessLoveShopDelivery() {
    }

    public GuessLoveShopDelivery(String minus, String money) {
        this.minus = minus;
        this.money = money;
    }

    public String getMinus() {
        return minus;
    }

    public void setMinus(String minus) {
        this.minus = minus;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
