/*
 * Plain holder of three public string fields, with no behaviour.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean;

public class AdvertBean {
    public String id;
    public String url;
    public String pic_url;
}
