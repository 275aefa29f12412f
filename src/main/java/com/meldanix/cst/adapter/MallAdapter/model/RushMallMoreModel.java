/*
 * Holds one flash-sale goods entry: its names and text, several price strings, stock and a PicUrl
 * with three image names. pic_url and goods_url are declared below their accessors, and Java
 * allows fields anywhere in a class body, so this order has no effect.
 */
package com.meldanix.cst.adapter.MallAdapter.model;

public class RushMallMoreModel {
    /**
     * seckill_price, old_price and price are three separate strings; nothing here checks how they
     * relate, so any price shown as reduced has to be compared after conversion.
     */
    private String seckill_price;
    private String content;
    /**
     * Kept as a string and never calculated here; stock_num is likewise text, so a progress bar
     * has to parse both.
     */
    private String sell_bili;
    private String old_price;
    private String price;
    private String name;
    private String mer_name;
    private String stock_num;

    public String getStock_num() {
        return stock_num;
    }

    public void setStock_num(String stock_num) {
        this.stock_num = stock_num;
    }

    public String getMer_name() {
        return mer_name;
    }

    public void setMer_name(String mer_name) {
        this.mer_name = mer_name;
    }

    public String getSeckill_price() {
        return seckill_price;
    }

    public void setSeckill_price(String seckill_price) {
        this.seckill_price = seckill_price;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSell_bili() {
        return sell_bili;
    }

    public void setSell_bili(String sell_bili) {
        this.sell_bili = sell_bili;
    }

    public String getOld_price() {
        return old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PicUrl getPic_url() {
        return pic_url;
    }

    public void setPic_url(PicUrl pic_url) {
        this.pic_url = pic_url;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    /**
     * Null until set, so read it before any image name and check it for null.
     */
    private PicUrl pic_url;
    private String goods_url;

    /**
     * A non-static inner class, so an instance needs an existing RushMallMoreModel, as in
     * model.new PicUrl().
     */
    public class PicUrl {
        private String image;
        private String m_image;
        private String s_image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getM_image() {
            return m_image;
        }

        public void setM_image(String m_image) {
            this.m_image = m_image;
        }

        public String getS_image() {
            return s_image;
        }

        public void setS_image(String s_image) {
            this.s_image = s_image;
        }
    }
}
