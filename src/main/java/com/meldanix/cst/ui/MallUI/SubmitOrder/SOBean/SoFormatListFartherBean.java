/*
 * Serializable group that holds its ids and name, and keeps its child option entries in a list
 * that starts empty.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SoFormatListFartherBean implements Serializable {
    public String name;
    public String id;
    public String goods_id;
    public String store_id;
    public List<SoFormatListChildBean> list = new ArrayList<>();
}
