/*
 * One order line, with all of its ids, quantity, price and timestamp held as strings.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean;

public class OrderGood {
    public String create_time;
    public String unit;
    public String num;
    public String store_id;
    public String price;
    public String name;
    public String id;
    public String goods_id;
    public String order_id;
}
