/*
 * Groups three double values with no behaviour, each defaulting to zero.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean;

public class ManJianBean {
    public double manPrice;
    public double jianPrice;
    public double sortParam;  //排序参数
}
