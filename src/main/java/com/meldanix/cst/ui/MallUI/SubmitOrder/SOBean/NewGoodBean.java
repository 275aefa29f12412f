/*
 * One goods entry with an ImageBean picture; every other value, prices and stock included, is kept
 * as a string.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean;

import com.meldanix.cst.bean.ImageBean;

public class NewGoodBean {
    public ImageBean pic_url;
    public String product_id;
    public String price;
    public String goods_url;
    public String number;
    public String has_format;
    public String name;
    public String dikou_price;
    public String pay_money;
    public String stock;
}
