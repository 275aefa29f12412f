/*
 * Read-only row for the direct-sales list. It has no setters or constructor, so only reflection,
 * such as a JSON mapper, can fill its fields.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinanceModel;

/**
 * 消费商 --我的直接销售
 */
public class MySalesModel {
    private String username;//会员编号
    private String realname;//姓名
    private String price;//金额
    private String addtime;//时间

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public String getPrice() {
        return price;
    }

    public String getAddtime() {
        return addtime;
    }
}
