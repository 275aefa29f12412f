/*
 * Holds one withdrawal record as nine strings, with getters and setters and no parsing or checks.
 * An instance is either filled completely by the nine-argument constructor or created empty by the
 * no-argument one and filled one field at a time.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinanceModel;

public class YBTXModel {

    private String addtime;//申请时间
    private String bank;//银行
    private String huzhu;//户主
    /**
     * The field name starts with a capital letter, so setId and the constructor assign Id directly
     * and getId reads it.
     */
    private String Id;//期数

    private String price;//金额
    private String realname;//姓名
    private String state;//状态

    private String username;//用户名

    private String zhanghao;//账号


    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getZhanghao() {
        return zhanghao;
    }

    public void setZhanghao(String zhanghao) {
        this.zhanghao = zhanghao;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getHuzhu() {
        return huzhu;
    }

    public void setHuzhu(String huzhu) {
        this.huzhu = huzhu;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * The arguments follow the declaration order of the fields, with id fourth; all are Strings,
     * so a swapped pair still compiles.
     */
    public YBTXModel(String addtime, String bank, String huzhu, String id, String price, String realname, String state, String username, String zhanghao) {
        this.addtime = addtime;
        this.bank = bank;
        this.huzhu = huzhu;
        Id = id;
        this.price = price;
        this.realname = realname;
        this.state = state;
        this.username = username;
        this.zhanghao = zhanghao;
    }

    /**
     * Every field stays null until its setter is called.
     */
    public YBTXModel() {
    }
}
