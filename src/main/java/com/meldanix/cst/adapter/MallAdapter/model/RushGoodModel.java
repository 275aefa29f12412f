/*
 * Holds the flash-sale goods list of the mall home as Info entries. Each entry carries goods and
 * store ids, the names, a flash-sale price next to the regular price, the stock count, a goods
 * link and a PicUrl wrapper for the picture. Every value is a string, and there is no logic beyond
 * getters and setters.
 */
package com.meldanix.cst.adapter.MallAdapter.model;

import java.util.List;

/** Flash-sale goods of the mall home. */
public class RushGoodModel {
    /**
     * Has no initializer, so getInfo returns null until the list is set or filled.
     */
    private List<Info> info;

    public List<Info> getInfo() {
        return info;
    }

    public void setInfo(List<Info> info) {
        this.info = info;
    }

    public static class Info {
        private String goods_id;
        private String store_id;
        private String name;
        private String mer_name;
        /**
         * seckill_price and price are separate strings; no comparison or discount is computed
         * here.
         */
        private String seckill_price;
        private String price;
        /**
         * stock_num is text, e.g. "0"; parse it before any numeric check.
         */
        private String stock_num;
        private String goods_url;
        private PicUrl pic_url;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStock_num() {
            return stock_num;
        }

        public void setStock_num(String stock_num) {
            this.stock_num = stock_num;
        }

        public String getGoods_url() {
            return goods_url;
        }

        public void setGoods_url(String goods_url) {
            this.goods_url = goods_url;
        }

        public PicUrl getPic_url() {
            return pic_url;
        }

        public void setPic_url(PicUrl pic_url) {
            this.pic_url = pic_url;
        }
}

    /**
     * A separate type from FeatureModel.PicUrl, despite the same single image field.
     */
    public static class PicUrl {
        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
}
}
