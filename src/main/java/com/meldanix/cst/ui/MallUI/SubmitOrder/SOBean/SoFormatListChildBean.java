/*
 * Serializable option entry with string ids, a name and a selection flag.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean;

import java.io.Serializable;

public class SoFormatListChildBean implements Serializable {

    public String ichoose;
    public String id;
    public String name;
    public String sid;
    public boolean isSelected;

}
