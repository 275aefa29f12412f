/*
 * Mutable bean holding a member's profile, with every value kept as a String behind a plain getter
 * and setter. Nothing here validates or converts. Amounts, the id card number and sex stay as the
 * text received, and the caller must parse them before any arithmetic or comparison. Field names,
 * including snake_case ones such as pay_bind, jy_card and price_repeat1, are kept as they stand,
 * so anything that maps keys to fields by name keeps matching them.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinanceModel;

/**
 * 消费商会员资料（登录接口返回的 user）
 */
public class UserModel {

    /**
     * Every field starts as null until it is set, so a profile missing a key returns null from the
     * matching getter.
     */
    private String id;
    /**
     * mobile and username are separate fields. The finance screens send username, read from
     * preferences, and never mobile.
     */
    private String mobile;
    private String username;
    private String realname;
    private String zmdname;
    private String tjrname;
    private String prename;
    private String pay_bind;
    private String jy_card;
    private String jy_price;
    /**
     * price, jy_price and price_repeat1 are independent strings; no getter derives one from
     * another.
     */
    private String price;
    private String price_repeat1;
    private String idcard;
    private String sex;
    /**
     * Location is stored in three parts plus the street address. The registration form in
     * XFSRegistActivity collects 省-市-区 as a single field.
     */
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * bank, zhanghao and huzhu share their names with the parameters of
     * YBTXActionPresenter.tixianAction and with the getters that YBTXAdapter displays.
     */
    private String bank;
    private String zhanghao;
    private String huzhu;
    private String bankaddress;
    /**
     * alipay and weixin hold account text here. In SaomaHisAdapter the same words appear as
     * payment way codes.
     */
    private String alipay;
    private String weixin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getZmdname() {
        return zmdname;
    }

    public void setZmdname(String zmdname) {
        this.zmdname = zmdname;
    }

    public String getTjrname() {
        return tjrname;
    }

    public void setTjrname(String tjrname) {
        this.tjrname = tjrname;
    }

    public String getPrename() {
        return prename;
    }

    public void setPrename(String prename) {
        this.prename = prename;
    }

    public String getPay_bind() {
        return pay_bind;
    }

    public void setPay_bind(String pay_bind) {
        this.pay_bind = pay_bind;
    }

    public String getJy_card() {
        return jy_card;
    }

    public void setJy_card(String jy_card) {
        this.jy_card = jy_card;
    }

    public String getJy_price() {
        return jy_price;
    }

    public void setJy_price(String jy_price) {
        this.jy_price = jy_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_repeat1() {
        return price_repeat1;
    }

    public void setPrice_repeat1(String price_repeat1) {
        this.price_repeat1 = price_repeat1;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getZhanghao() {
        return zhanghao;
    }

    public void setZhanghao(String zhanghao) {
        this.zhanghao = zhanghao;
    }

    public String getHuzhu() {
        return huzhu;
    }

    public void setHuzhu(String huzhu) {
        this.huzhu = huzhu;
    }

    public String getBankaddress() {
        return bankaddress;
    }

    public void setBankaddress(String bankaddress) {
        this.bankaddress = bankaddress;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
}
