/*
 * Shows a popup listing phone numbers, one tappable row per number; a tap closes the popup and
 * passes that number to the caller's listener, which decides what to do with it.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldanix.cst.R;

import java.util.List;

/**
 * 商家电话选择：每个号码一行，点一个号码即回调拨打
 */
public class ShopCallPhonePopupWindow extends PopupWindow {

    /**
     * Receives the exact string shown on the tapped row.
     */
    public interface mPhoneCallBackListener {
        void callPhone(String phone);
    }

    public ShopCallPhonePopupWindow(Activity activity, Context context, List<String> phones, final mPhoneCallBackListener listener) {
        super(context);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.shop_call_phone_pop_layout, null, false);
        LinearLayout list = contentView.findViewById(R.id.shop_call_phone_list);
        // Rows follow list order; an empty list gives a popup with no rows. Each row is inflated
        // against list with attachToRoot false, so it gets the parent's layout params but is
        // attached only once, by addView below.
        for (final String phone : phones) {
            TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.shop_call_phone_item, list, false);
            tv.setText(phone);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the callback means the popup is already closed if the
                    // listener opens a dialer or another screen.
                    dismiss();
                    listener.callPhone(phone);
                }
            });
            list.addView(tv);
        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Setting a background together with outside-touchable and focusable lets a tap outside
        // the popup or the back key close it.
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
