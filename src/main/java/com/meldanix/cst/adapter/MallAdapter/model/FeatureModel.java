/*
 * Holds the featured goods of a store as a list of Goods. Each Goods has an id, a name, three
 * price strings and a PicUrl wrapper whose image field carries the picture address.
 */
package com.meldanix.cst.adapter.MallAdapter.model;

import java.util.List;

/** Featured goods of a store. */
public class FeatureModel {
    /**
     * Has no initializer, so getGoods_list returns null until the list is set or filled.
     */
    private List<Goods> goods_list;

    public List<Goods> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<Goods> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * The three prices are independent strings; nothing here parses them or checks that they agree
     * with each other.
     */
    public static class Goods {
        private String goods_id;
        private String name;
        private String pay_money;
        private String dikou_price;
        private String price;
        private PicUrl pic_url;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPay_money() {
            return pay_money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public String getDikou_price() {
            return dikou_price;
        }

        public void setDikou_price(String dikou_price) {
            this.dikou_price = dikou_price;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public PicUrl getPic_url() {
            return pic_url;
        }

        public void setPic_url(PicUrl pic_url) {
            this.pic_url = pic_url;
        }
}

    /**
     * This PicUrl is its own nested type. RushGoodModel.PicUrl has the same shape but is a
     * different class, so the two cannot be assigned to each other.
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
