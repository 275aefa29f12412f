package com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Product line with count kept as a string. productParam starts as an empty list, not null.
 */
public class SoProductBean {

    public String productId;
    public String productName;
    public String count;
    public List<SoProductParamBean> productParam = new ArrayList<>();


}
