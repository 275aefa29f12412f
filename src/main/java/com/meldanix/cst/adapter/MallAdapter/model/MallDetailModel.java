/*
 * Holds the data for one store's detail view: a Store record and a list of Product categories,
 * where each category has its own paging counters and a list of ProductSon items. Every class here
 * implements Serializable, and the nested classes are non-static inner classes. Each ProductSon
 * therefore keeps a reference to the Product that created it, and each Product or Store keeps one
 * to its MallDetailModel, so serializing any nested object also writes that chain of enclosing
 * objects. Values are kept as strings, except a few int counters that start at 0. Each method only
 * reads or writes one field.
 */
package com.meldanix.cst.adapter.MallAdapter.model;

import com.meldanix.cst.bean.GoodPicBean;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoFormatListFartherBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Create this outer object first, because Product and Store are not static and can only be built
 * through an existing instance, as in model.new Product(); the same holds for ProductSon, which
 * needs a Product.
 */
public class MallDetailModel implements Serializable {

    /**
     * Stays null until setStore is called, since nothing here creates a default Store.
     */
    private Store store;
    /**
     * The elements are categories, not items, even though Product has a field with the same name;
     * each element's own product_list holds that category's items. It is null until set, and the
     * getter returns the list itself, so changes made through it change this model.
     */
    private List<Product> product_list;

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public List<Product> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<Product> product_list) {
        this.product_list = product_list;
    }

    /**
     * One category of items together with its paging state; it holds an implicit reference to the
     * MallDetailModel it was created from, which is how it can be serialized along with that
     * model.
     */
    public class Product  implements Serializable{
        private String cat_id;
        private String cat_name;// 商品一级名称
        private List<ProductSon> product_list;// 商品二级列表
        /**
         * All paging values are strings, so a caller checking for a next page, for example whether
         * current_page is below total_page, must parse them first; a null or non-numeric value
         * fails in that caller, not here.
         */
        private String total_page;
        private String total;
        private String previous_page;
        private String current_page;
        private String count;
        private String next_page;
        /**
         * selectSum and selectionIndex are plain ints that start at 0 and change only through
         * their setters; nothing in this class adds up the items' selectCount values into
         * selectSum, so the caller has to keep the two consistent.
         */
        private int selectSum;
        private int selectionIndex;

        public int getSelectSum() {
            return selectSum;
        }

        public void setSelectSum(int selectSum) {
            this.selectSum = selectSum;
        }

        public int getSelectionIndex() {
            return selectionIndex;
        }

        public void setSelectionIndex(int selectionIndex) {
            this.selectionIndex = selectionIndex;
        }

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        /**
         * Returns the live item list, not a copy; it is null if it was never set.
         */
        public List<ProductSon> getProduct_list() {
            return product_list;
        }

        public void setProduct_list(List<ProductSon> product_list) {
            this.product_list = product_list;
        }

        public String getTotal_page() {
            return total_page;
        }

        public void setTotal_page(String total_page) {
            this.total_page = total_page;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getPrevious_page() {
            return previous_page;
        }

        public void setPrevious_page(String previous_page) {
            this.previous_page = previous_page;
        }

        public String getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(String current_page) {
            this.current_page = current_page;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getNext_page() {
            return next_page;
        }

        public void setNext_page(String next_page) {
            this.next_page = next_page;
        }

        //内部类
        public class ProductSon implements Serializable{
            /**
             * Each item's identifiers, prices and counts are strings, so compare product_id with
             * equals rather than ==, and convert values before doing arithmetic.
             */
            private String product_id;
            private String first_buy;
            private String product_name;
            /**
             * Comparing product_price and old_price as text sorts them wrongly: "9.00" compares
             * greater than "10.00" because '9' comes after '1', so convert both to numbers before
             * deciding whether to show a reduction.
             */
            private String product_price;
            private String old_price;
            private String number;
            private String product_image;
            private String product_sale;
            private String product_reply;
            /**
             * has_format and the is_ flags are free strings; nothing here checks or limits their
             * values, so callers decide which strings count as set.
             */
            private String has_format;
            /**
             * stock and seckill_stock are independent fields, and no code here derives one from
             * the other or checks that either is non-negative.
             */
            private String stock;
            private String dikou_money;
            private String box_price;
            private String desc;
            private String is_dikou;
            private String is_discount;
            private String is_seckill;
            private String seckill_stock;
            /**
             * The two names share one declaration but are separate fields, each with its own
             * getter and setter pair.
             */
            private String list_name,list_name_f;//商品二级名称,二级名称的汉字字母

            public String getList_name() {
                return list_name;
            }

            public void setList_name(String list_name) {
                this.list_name = list_name;
            }

            /**
             * seckill_stock is read and written on its own and is not tied to is_seckill.
             */
            public String getSeckill_stock() {
                return seckill_stock;
            }

            public void setSeckill_stock(String seckill_stock) {
                this.seckill_stock = seckill_stock;
            }

            //下边的是页面上需要的字段
            private int selectCount;
            /**
             * leftIndex is an int that starts at 0 and changes only through setLeftIndex.
             */
            private int leftIndex;
            /**
             * This string is held apart from format_list; setting one does not update the other,
             * so a caller that changes the selected format has to refresh both.
             */
            private String format_list_detail;

            public String getList_name_f() {
                return list_name_f;
            }

            public void setList_name_f(String list_name_f) {
                this.list_name_f = list_name_f;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public int getLeftIndex() {
                return leftIndex;
            }

            public void setLeftIndex(int leftIndex) {
                this.leftIndex = leftIndex;
            }

            public int getSelectCount() {
                return selectCount;
            }

            public void setSelectCount(int selectCount) {
                this.selectCount = selectCount;
            }

            public String getIs_dikou() {
                return is_dikou;
            }

            public void setIs_dikou(String is_dikou) {
                this.is_dikou = is_dikou;
            }

            public String getIs_discount() {
                return is_discount;
            }

            public void setIs_discount(String is_discount) {
                this.is_discount = is_discount;
            }

            //获取商品规格
            private List<SoFormatListFartherBean> format_list = new ArrayList<>();

            //获取商品图集
            public List<GoodPicBean> pic_arr = new ArrayList<>();

            /**
             * format_list starts as an empty ArrayList, so on a new item this getter returns a
             * list, not null, unless null was later passed to the setter. pic_arr also starts
             * empty, but it is a public field with no accessors, so code reads or replaces it
             * directly.
             */
            public List<SoFormatListFartherBean> getFormat_list() {
                return format_list;
            }

            /**
             * Stores the given reference without copying it, so later changes to the caller's list
             * appear here, and passing null makes getFormat_list return null.
             */
            public void setFormat_list(List<SoFormatListFartherBean> format_list) {
                this.format_list = format_list;
            }

            public String getFormat_list_detail() {
                return format_list_detail;
            }

            public void setFormat_list_detail(String format_list_detail) {
                this.format_list_detail = format_list_detail;
            }

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getFirst_buy() {
                return first_buy;
            }

            public void setFirst_buy(String first_buy) {
                this.first_buy = first_buy;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getProduct_price() {
                return product_price;
            }

            public void setProduct_price(String product_price) {
                this.product_price = product_price;
            }

            public String getOld_price() {
                return old_price;
            }

            public void setOld_price(String old_price) {
                this.old_price = old_price;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getProduct_image() {
                return product_image;
            }

            public void setProduct_image(String product_image) {
                this.product_image = product_image;
            }

            public String getProduct_sale() {
                return product_sale;
            }

            public void setProduct_sale(String product_sale) {
                this.product_sale = product_sale;
            }

            public String getProduct_reply() {
                return product_reply;
            }

            public void setProduct_reply(String product_reply) {
                this.product_reply = product_reply;
            }

            public String getHas_format() {
                return has_format;
            }

            public void setHas_format(String has_format) {
                this.has_format = has_format;
            }

            public String getStock() {
                return stock;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public String getDikou_money() {
                return dikou_money;
            }

            public void setDikou_money(String dikou_money) {
                this.dikou_money = dikou_money;
            }

            public String getBox_price() {
                return box_price;
            }

            public void setBox_price(String box_price) {
                this.box_price = box_price;
            }

            public String getIs_seckill() {
                return is_seckill;
            }

            public void setIs_seckill(String is_seckill) {
                this.is_seckill = is_seckill;
            }
        }
    }

    /**
     * A flat record of store fields in which every value except coupon_list is a string; it holds
     * an implicit reference to its enclosing MallDetailModel.
     */
    public class Store implements Serializable {
        private String id;
        private String status;
        private String bg_picture;
        private String phone;
        private String lat;
        private String store_theme;
        /**
         * The accessors follow the field's spelling, so renaming the field also renames getAdress
         * and setAdress for every caller.
         */
        private String adress;
        private String is_close;
        private String time;
        private String name;
        private String store_notice;
        private String txt_info;
        private String image;
        /**
         * There are exactly three licence image slots; a fourth image would need another field and
         * accessor pair.
         */
        private String licence_image1;
        private String licence_image2;
        private String licence_image3;
        private String star;
        private String month_sale_count;
        /**
         * The delivery values are separate strings, and no method here combines them, for example
         * into a total.
         */
        private String delivery;
        private String delivery_time;
        private String delivery_price;
        private String delivery_money;
        private String delivery_system;
        /**
         * Typed as Object, so its structure is not fixed here; check the runtime type before
         * casting it to a list or map.
         */
        private Object coupon_list;
        /**
         * Kept as text with no parsing or range check; any threshold comparison happens in the
         * caller after conversion.
         */
        private String no_delivery_fee_value;
        private String bidian_cat_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getBg_picture() {
            return bg_picture;
        }

        public void setBg_picture(String bg_picture) {
            this.bg_picture = bg_picture;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getStore_theme() {
            return store_theme;
        }

        public void setStore_theme(String store_theme) {
            this.store_theme = store_theme;
        }

        public String getAdress() {
            return adress;
        }

        public void setAdress(String adress) {
            this.adress = adress;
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStore_notice() {
            return store_notice;
        }

        public void setStore_notice(String store_notice) {
            this.store_notice = store_notice;
        }

        public String getTxt_info() {
            return txt_info;
        }

        public void setTxt_info(String txt_info) {
            this.txt_info = txt_info;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLicence_image1() {
            return licence_image1;
        }

        public void setLicence_image1(String licence_image1) {
            this.licence_image1 = licence_image1;
        }

        public String getLicence_image2() {
            return licence_image2;
        }

        public void setLicence_image2(String licence_image2) {
            this.licence_image2 = licence_image2;
        }

        public String getLicence_image3() {
            return licence_image3;
        }

        public void setLicence_image3(String licence_image3) {
            this.licence_image3 = licence_image3;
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

        /**
         * Returns whatever object was stored, with no copy or conversion, or null if it was never
         * set.
         */
        public Object getCoupon_list() {
            return coupon_list;
        }

        public void setCoupon_list(Object coupon_list) {
            this.coupon_list = coupon_list;
        }

        public String getNo_delivery_fee_value() {
            return no_delivery_fee_value;
        }

        public void setNo_delivery_fee_value(String no_delivery_fee_value) {
            this.no_delivery_fee_value = no_delivery_fee_value;
        }

        public String getBidian_cat_id() {
            return bidian_cat_id;
        }

        public void setBidian_cat_id(String bidian_cat_id) {
            this.bidian_cat_id = bidian_cat_id;
        }
    }
}
