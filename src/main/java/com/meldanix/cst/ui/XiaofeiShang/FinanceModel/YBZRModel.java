/*
 * Read-only transfer record. YBZRActivity fills it with Gson, which sets the private fields by
 * name from each JSON object, since the class has no setters.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinanceModel;

/**
 * 消费商 --转入/转出记录
 */
public class YBZRModel {
    private String id;//期数
    private String state;//状态 1 成功
    private String username;//转出账户
    private String type;//2 通呗 其他 购物金
    private String tousername;//转入账户
    private String price;//金额
    private String fee;//手续费
    /**
     * addtime stays as the raw seconds string; multiply it by 1000 before using it as Java
     * milliseconds.
     */
    private String addtime;//时间(秒)

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public String getUsername() {
        return username;
    }

    public String getType() {
        return type;
    }

    public String getTousername() {
        return tousername;
    }

    public String getPrice() {
        return price;
    }

    public String getFee() {
        return fee;
    }

    public String getAddtime() {
        return addtime;
    }
}
