/*
 * Holds a name with a selection flag and an optional reply key.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean;

public class CommentGvBean {

    public String name;
    public String deliver_reply_key;
    public boolean isSelected;

    public CommentGvBean(String name, boolean isSelected) {
        this.name = name;
        this.isSelected = isSelected;
    }

    /**
     * Always starts unselected, while the other constructor leaves deliver_reply_key null instead.
     */
    public CommentGvBean(String name, String deliver_reply_key) {
        this.name = name;
        this.isSelected = false;
        this.deliver_reply_key = deliver_reply_key;
    }
}
