/*
 * Six string fields with no behaviour, among them a uid and a phone.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean;

public class PSupply {
    public String name;
    public String create_time;
    public String phone;
    public String last_time;
    public String photo;
    public String uid;
}
