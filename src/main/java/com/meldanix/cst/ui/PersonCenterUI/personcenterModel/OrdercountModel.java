/*
 * Serializable holder for six order counters, all kept as strings, each with its own getter and
 * setter.
 */
package com.meldanix.cst.ui.PersonCenterUI.personcenterModel;

import java.io.Serializable;

/**
 * All fields are Strings, so default Java serialization covers the whole object with no custom
 * code.
 */
public class OrdercountModel implements Serializable {
    private String tuikuan;
    private String weifukuan;
    private String weipingjia;
    private String weixiaofei;
    private String weixiaofei_pick;
    private String weixiaofei_deliver;

    public String getWeixiaofei_deliver() {
        return weixiaofei_deliver;
    }

    public void setWeixiaofei_deliver(String weixiaofei_deliver) {
        this.weixiaofei_deliver = weixiaofei_deliver;
    }

    public String getWeixiaofei_pick() {
        return weixiaofei_pick;
    }

    public void setWeixiaofei_pick(String weixiaofei_pick) {
        this.weixiaofei_pick = weixiaofei_pick;
    }

    public String getTuikuan() {
        return tuikuan;
    }

    public void setTuikuan(String tuikuan) {
        this.tuikuan = tuikuan;
    }

    public String getWeifukuan() {
        return weifukuan;
    }

    public void setWeifukuan(String weifukuan) {
        this.weifukuan = weifukuan;
    }

    public String getWeipingjia() {
        return weipingjia;
    }

    public void setWeipingjia(String weipingjia) {
        this.weipingjia = weipingjia;
    }

    public String getWeixiaofei() {
        return weixiaofei;
    }

    public void setWeixiaofei(String weixiaofei) {
        this.weixiaofei = weixiaofei;
    }

    /**
     * Fills only three of the six counters; tuikuan, weixiaofei_pick and weixiaofei_deliver stay
     * null until their setters are called.
     */
    public OrdercountModel(String weifukuan, String weipingjia, String weixiaofei) {
        this.weifukuan = weifukuan;
        this.weipingjia = weipingjia;
        this.weixiaofei = weixiaofei;
    }

    /**
     * Leaves every field null, so callers must fill the values through the setters.
     */
    public OrdercountModel() {
    }
}
