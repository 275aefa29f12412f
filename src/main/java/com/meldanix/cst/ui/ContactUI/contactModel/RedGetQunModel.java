/*
 * Plain data holder for one red-packet claim record: the recipient phone, amount, time and type,
 * all stored as strings with matching getters and setters.
 */
package com.meldanix.cst.ui.ContactUI.contactModel;

/**
 * 群红包领取记录（hongbao_info 的 yiling_list）
 */
public class RedGetQunModel {
    private String to_phone;
    /**
     * The amount is kept as a String, so callers must parse it before doing any arithmetic.
     */
    private String price;
    private String time;
    private String type;

    public String getTo_phone() {
        return to_phone;
    }

    public void setTo_phone(String to_phone) {
        this.to_phone = to_phone;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
