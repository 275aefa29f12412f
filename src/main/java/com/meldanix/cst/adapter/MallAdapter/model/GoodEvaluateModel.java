/*
 * Mutable holder for one review of a single goods item, with a getter and setter per field and no
 * logic; every value, score and both times included, stays a string.
 */
package com.meldanix.cst.adapter.MallAdapter.model;

/**
 * 单个商品的一条评价；add_time 为秒级时间戳
 */
public class GoodEvaluateModel {
    private String pic;
    private String username;
    /**
     * Being seconds, the value needs parsing and multiplying by 1000 for Java millisecond APIs,
     * e.g. "60" becomes 60000L.
     */
    private String add_time;
    /**
     * Score is text; parse it, e.g. Float.parseFloat("4.5"), before comparing it as a number.
     */
    private String score;
    private String comment;
    private String goods;
    private String merchant_reply_content;
    /**
     * Setters store whatever is passed, null included, with no check.
     */
    private String merchant_reply_time;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getMerchant_reply_content() {
        return merchant_reply_content;
    }

    public void setMerchant_reply_content(String merchant_reply_content) {
        this.merchant_reply_content = merchant_reply_content;
    }

    public String getMerchant_reply_time() {
        return merchant_reply_time;
    }

    public void setMerchant_reply_time(String merchant_reply_time) {
        this.merchant_reply_time = merchant_reply_time;
    }
}
