/*
 * Describes one shop as string fields, with numbers and flags included, plus the NewGoodBean
 * entries listed under it.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean;

import java.util.ArrayList;
import java.util.List;

public class NewShopBean {
    public String image;
    public String name;
    public String  time;
    public String permoney;
    public String store_type;
    public String dikou;
    public String juli;
    public String is_close;
    public String delivery_money;
    public String delivery_time;
    public String coupon_count;
    public String month_sale_count;
    /**
     * Starts as an empty list rather than null, so callers can iterate over it or add to it before
     * anything fills it.
     */
    public List<NewGoodBean> goods_list = new ArrayList<>();
    public String delivery;
    public String star;
    public String range;
    public String shop_url;
    public String id;
    public String delivery_price;
    public String delivery_system;
}
