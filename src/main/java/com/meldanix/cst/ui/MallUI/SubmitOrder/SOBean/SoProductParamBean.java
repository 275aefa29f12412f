package com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean;

/**
 * Flat holder with four string fields and no behaviour.
 */
public class SoProductParamBean {

    public String id;
    public String name;
    public String type;
    public String spec_id;


}
