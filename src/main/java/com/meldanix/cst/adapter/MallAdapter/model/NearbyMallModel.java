/*
 * Holds one page of nearby store listings: a list of Nearby entries with the g_start and s_start
 * strings beside it. Each Nearby carries the text shown for a store, its delivery values and a
 * goods_list of Good entries, and each Good points to one Pic_url holding three image names.
 * Unlike MallDetailModel, none of these classes implements Serializable, and every nested class is
 * a non-static inner class, so each instance needs an enclosing object to be created. Each method
 * only reads or writes a single field.
 */
package com.meldanix.cst.adapter.MallAdapter.model;

import java.util.List;

/**
 * The list is null until setList is called, and the getter returns it without copying.
 */
public class NearbyMallModel {
    private List<Nearby> list;
    /**
     * g_start and s_start are kept as plain strings; no code in this class reads or changes them.
     */
    private String g_start;
    private String s_start;

    public List<Nearby> getList() {
        return list;
    }

    public void setList(List<Nearby> list) {
        this.list = list;
    }

    public String getG_start() {
        return g_start;
    }

    public void setG_start(String g_start) {
        this.g_start = g_start;
    }

    public String getS_start() {
        return s_start;
    }

    public void setS_start(String s_start) {
        this.s_start = s_start;
    }

    public class Nearby {
        //夫list不需要解析
        private String id;// 3,
        private String name;// "啊啊啊啊啊啊",
        private String dikou;// "0.00",
        /**
         * The samples for range and time include their label text, so these strings can be shown
         * as they are, but a number has to be cut out of them before any calculation.
         */
        private String range;// "配送范围：2000.00千米",
        private String image;// "shop_20181018141336_32151.jpg",
        private String star;// "5.0",
        private String month_sale_count;// "1",
        private String delivery;// "2",
        private String delivery_time;// "20",
        private String delivery_price;// "0.00",
        private String delivery_money;// "0.00",
        private String delivery_system;// 2,
        private String is_close;// 0,
        private String time;// "营业时间：00:00~23:59",
        /**
         * Declared as Object, not as a list of Coupon, so the Coupon class is not linked to it by
         * type; check the runtime type before casting.
         */
        private Object coupon_list;// [  //优惠券列表
        /**
         * coupon_count is a separate string, and nothing here keeps it equal to the size of
         * coupon_list.
         */
        private String coupon_count;// 3,
        private String store_type;// "1",
        /**
         * Like range, the sample keeps its unit inside the text, so a sort by distance has to
         * extract the number first.
         */
        private String juli;// ""10公里""
        private String permoney;//立减      ,
        private String feature;//特色       ,
        private String shop_url;//拼团
        /**
         * Null until set, and returned live, so adding to it changes this store entry.
         */
        private List<Good> goods_list;// [  //商品列表板块

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDikou() {
            return dikou;
        }

        public void setDikou(String dikou) {
            this.dikou = dikou;
        }

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getMonth_sale_count() {
            return month_sale_count;
        }

        public void setMonth_sale_count(String month_sale_count) {
            this.month_sale_count = month_sale_count;
        }

        public String getDelivery() {
            return delivery;
        }

        public void setDelivery(String delivery) {
            this.delivery = delivery;
        }

        public String getDelivery_time() {
            return delivery_time;
        }

        public void setDelivery_time(String delivery_time) {
            this.delivery_time = delivery_time;
        }

        public String getDelivery_price() {
            return delivery_price;
        }

        public void setDelivery_price(String delivery_price) {
            this.delivery_price = delivery_price;
        }

        public String getDelivery_money() {
            return delivery_money;
        }

        public void setDelivery_money(String delivery_money) {
            this.delivery_money = delivery_money;
        }

        public String getDelivery_system() {
            return delivery_system;
        }

        public void setDelivery_system(String delivery_system) {
            this.delivery_system = delivery_system;
        }

        public String getIs_close() {
            return is_close;
        }

        public void setIs_close(String is_close) {
            this.is_close = is_close;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public Object getCoupon_list() {
            return coupon_list;
        }

        public void setCoupon_list(Object coupon_list) {
            this.coupon_list = coupon_list;
        }

        public String getCoupon_count() {
            return coupon_count;
        }

        public void setCoupon_count(String coupon_count) {
            this.coupon_count = coupon_count;
        }

        public String getStore_type() {
            return store_type;
        }

        public void setStore_type(String store_type) {
            this.store_type = store_type;
        }

        public String getJuli() {
            return juli;
        }

        public void setJuli(String juli) {
            this.juli = juli;
        }

        public String getPermoney() {
            return permoney;
        }

        public void setPermoney(String permoney) {
            this.permoney = permoney;
        }

        public String getFeature() {
            return feature;
        }

        public void setFeature(String feature) {
            this.feature = feature;
        }

        public String getShop_url() {
            return shop_url;
        }

        public void setShop_url(String shop_url) {
            this.shop_url = shop_url;
        }

        public List<Good> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<Good> goods_list) {
            this.goods_list = goods_list;
        }

        /**
         * Holds a list of Minu entries; creating one needs a Nearby instance because the class is
         * not static.
         */
        public class Coupon {
            private List<Minu> minus;

            public List<Minu> getMinus() {
                return minus;
            }

            public void setMinus(List<Minu> minus) {
                this.minus = minus;
            }

            /**
             * Pairs a money string with a minus string; the sample values 50 and 1 show the form,
             * and no arithmetic is done on them here.
             */
            public class Minu {
                private String money;//  50,
                private String minus;//  1

                public String getMoney() {
                    return money;
                }

                public void setMoney(String money) {
                    this.money = money;
                }

                public String getMinus() {
                    return minus;
                }

                public void setMinus(String minus) {
                    this.minus = minus;
                }
            }
        }

        /**
         * All price values are strings. In the sample, price 0.90 with dikou_price 0.00 gives
         * pay_money 0.90, but no code here computes pay_money, so it holds whatever value was set.
         */
        public class Good {
            private String goods_id;//  9,
            private String price;//  "0.90",
            private String dikou_price;//  "0.00",
            private String pay_money;//  "0.90",
            private String content;//  "",
            private String name;//  "热狗",
            /**
             * A nested object, not a string, so read the image names through getPic_url() and then
             * the chosen getter; it is null if it was never set.
             */
            private Pic_url pic_url;// {
            private String goods_url;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getDikou_price() {
                return dikou_price;
            }

            public void setDikou_price(String dikou_price) {
                this.dikou_price = dikou_price;
            }

            public String getPay_money() {
                return pay_money;
            }

            public void setPay_money(String pay_money) {
                this.pay_money = pay_money;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Pic_url getPic_url() {
                return pic_url;
            }

            public void setPic_url(Pic_url pic_url) {
                this.pic_url = pic_url;
            }

            public String getGoods_url() {
                return goods_url;
            }

            public void setGoods_url(String goods_url) {
                this.goods_url = goods_url;
            }

            /**
             * Three names for one picture; the m_image sample is the image name with _90x90
             * inserted before the extension. This is a different type from
             * RushMallMoreModel.PicUrl, so values have to be copied field by field between them.
             */
            public class Pic_url {
                private String image;//      "shop_20181009104815_41303.jpg",
                private String m_image;//      "shop_20181009104815_41303_90x90.jpg",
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
    }
}
