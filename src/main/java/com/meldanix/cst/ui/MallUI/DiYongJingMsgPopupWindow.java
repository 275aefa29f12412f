/*
 * Shows the di_yong_jing_pop_layout view in a PopupWindow at its own wrapped size, with a custom
 * animation style and a ColorDrawable background.
 */
package com.meldanix.cst.ui.MallUI;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.meldanix.cst.R;

public class DiYongJingMsgPopupWindow extends PopupWindow {

    public DiYongJingMsgPopupWindow(Context context) {
        super(context);
        View windowView = LayoutInflater.from(context).inflate(R.layout.di_yong_jing_pop_layout, null, false);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // Focusable and outside-touchable together let an outside touch or the back key dismiss
        // the window instead of passing through.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.pop_di_yong_jing_anim);
        this.setBackgroundDrawable(dw);
        this.setContentView(windowView);
    }
}
