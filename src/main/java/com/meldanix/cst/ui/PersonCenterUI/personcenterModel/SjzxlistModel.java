/*
 * Read-only pair of a row title and its icon Drawable, fixed at construction and read back through
 * the two getters.
 */
package com.meldanix.cst.ui.PersonCenterUI.personcenterModel;

import android.graphics.drawable.Drawable;

/**
 * One row of the 更多服务 list: its title and icon.
 */
public class SjzxlistModel {
    private String title;
    private Drawable pic;

    public SjzxlistModel(String title, Drawable pic) {
        this.title = title;
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getPic() {
        return pic;
    }
}
