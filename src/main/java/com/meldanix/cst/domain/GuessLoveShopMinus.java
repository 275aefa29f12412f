/*
 * Holds a minus and money String pair; GuessLoveShopModel.getShopMinus returns a fresh empty
 * instance of this class whenever its shopMinus field is null.
 */
package com.meldanix.cst.domain;

import java.io.Serializable;

/**
 * 满减标签
 */
public class GuessLoveShopMinus implements Serializable{

    private String minus;
    private String money;

    public GuessLoveShopMinus() {
    }

    public GuessLoveShopMinus(String minus, String money) {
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
