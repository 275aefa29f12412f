/*
 * Serializable holder for four string fields, mer_name, mer_num, yeji and mer_phone, read or
 * replaced through the getters and setters.
 */
package com.meldanix.cst.ui.PersonCenterUI.personcenterModel;

import java.io.Serializable;

public class SaomaShopModel implements Serializable{
    private String mer_name;
    private String mer_num;
    private String yeji;
    private String mer_phone;

    public String getMer_name() {
        return mer_name;
    }

    public void setMer_name(String mer_name) {
        this.mer_name = mer_name;
    }

    public String getMer_num() {
        return mer_num;
    }

    public void setMer_num(String mer_num) {
        this.mer_num = mer_num;
    }

    public String getYeji() {
        return yeji;
    }

    public void setYeji(String yeji) {
        this.yeji = yeji;
    }

    public String getMer_phone() {
        return mer_phone;
    }

    public void setMer_phone(String mer_phone) {
        this.mer_phone = mer_phone;
    }

    /**
     * The only constructor, so every instance starts with all four values; a null argument simply
     * leaves that field null.
     */
    public SaomaShopModel(String mer_name, String mer_num, String yeji, String mer_phone) {
        this.mer_name = mer_name;
        this.mer_num = mer_num;
        this.yeji = yeji;
        this.mer_phone = mer_phone;
    }
}
