/*
 * Builds a popup holding the fee explanation layout, sized to its content. Setting a background
 * drawable lets touches outside the popup dismiss it, and being focusable lets it take the back
 * key. The caller positions and shows it.
 */
package com.meldanix.cst.ui.MallUI;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.meldanix.cst.R;

/** 跑腿费说明弹窗 */
public class PsfPopupWindow extends PopupWindow {

    public PsfPopupWindow(Activity context) {
        super(context);
        View windowView = LayoutInflater.from(context).inflate(R.layout.psf_pop_layout, null, false);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setContentView(windowView);
    }
}
