/*
 * Holds a minus and money String pair; GuessLoveShopModel.getShopNewuser returns a new empty
 * instance whenever its shopNewuser field is null, so both values then read as null.
 */
package com.meldanix.cst.domain;

import java.io.Serializable;

/**
 * 新用户优惠标签
 */
public class GuessLoveShopNewuser implements Serializable{

    private String minus;
    private String money;

    public GuessLoveShopNewuser() {
    }

    public GuessLoveShopNewuser(String minus, String money) {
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
