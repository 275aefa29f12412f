/*
 * Wires a SoPayBillActivity to its layout. The constructor looks up the advert, the icon and row
 * for each payment option, the shop, order-number, time and price texts and the submit row into
 * the activity's fields. It then attaches debounced listeners for the close button, the four
 * payment rows and submit. Each payment row calls its own handler, so the activity tracks which
 * method is selected; unbind clears the fields and listeners and may run only once.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldanix.cst.R;

public class SoPayBillActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; nulled by unbind, and that null is what makes a second unbind throw.
     */
    private SoPayBillActivity target;

    /**
     * Views that received a click listener, kept only so unbind can remove those listeners;
     * close_act appears only here because the activity has no field for it.
     */
    private View view_close_act;
    private View view_so_jh_pay_layout;
    private View view_so_aly_pay_layout;
    private View view_so_wei_chat_pay_layout;
    private View view_so_cst_pay_layout;
    private View view_so_submit_pay_layout;

    @UiThread
    public SoPayBillActivity_ViewBinding(SoPayBillActivity target) {
        // Binds against the window's decor view, so setContentView must already have run or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SoPayBillActivity_ViewBinding(final SoPayBillActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException naming the field when the id is
        // missing or the view has another class, so layout changes to these ids fail at bind time.
        target.payBillAdvert = Utils.findRequiredViewAsType(source, R.id.pay_bill_advert, "field 'payBillAdvert'", ImageView.class);
        target.soAlyPayIcon = Utils.findRequiredViewAsType(source, R.id.so_aly_pay_icon, "field 'soAlyPayIcon'", ImageView.class);
        // The payment rows are stored as fields and also get click listeners below; the lookup for
        // the listener returns the same view object.
        target.soAlyPayLayout = Utils.findRequiredViewAsType(source, R.id.so_aly_pay_layout, "field 'soAlyPayLayout'", RelativeLayout.class);
        target.soJhPayIcon = Utils.findRequiredViewAsType(source, R.id.so_jh_pay_icon, "field 'soJhPayIcon'", ImageView.class);
        target.soJhPayLayout = Utils.findRequiredViewAsType(source, R.id.so_jh_pay_layout, "field 'soJhPayLayout'", RelativeLayout.class);
        target.soWeiChatPayIcon = Utils.findRequiredViewAsType(source, R.id.so_wei_chat_pay_icon, "field 'soWeiChatPayIcon'", ImageView.class);
        target.soWeiChatPayLayout = Utils.findRequiredViewAsType(source, R.id.so_wei_chat_pay_layout, "field 'soWeiChatPayLayout'", RelativeLayout.class);
        target.soCstPayIcon = Utils.findRequiredViewAsType(source, R.id.so_cst_pay_icon, "field 'soCstPayIcon'", ImageView.class);
        target.soCstPayLayout = Utils.findRequiredViewAsType(source, R.id.so_cst_pay_layout, "field 'soCstPayLayout'", RelativeLayout.class);
        target.soPayBillShopName = Utils.findRequiredViewAsType(source, R.id.so_pay_bill_shop_name, "field 'soPayBillShopName'", TextView.class);
        target.soPayBillNum = Utils.findRequiredViewAsType(source, R.id.so_pay_bill_num, "field 'soPayBillNum'", TextView.class);
        target.soPayBillRestTime = Utils.findRequiredViewAsType(source, R.id.so_pay_bill_rest_time, "field 'soPayBillRestTime'", TextView.class);
        target.soPayBillRestSumPrice = Utils.findRequiredViewAsType(source, R.id.so_pay_bill_rest_sum_price, "field 'soPayBillRestSumPrice'", TextView.class);
        // Despite the Tv suffix, these four are bound as ImageView, so the layout must declare
        // image views for these ids or binding fails.
        target.soPayBillAlPayTv = Utils.findRequiredViewAsType(source, R.id.so_pay_bill_al_pay_tv, "field 'soPayBillAlPayTv'", ImageView.class);
        target.soPayBillWeiChatTv = Utils.findRequiredViewAsType(source, R.id.so_pay_bill_wei_chat_tv, "field 'soPayBillWeiChatTv'", ImageView.class);
        target.soPayBillChengShiTongTv = Utils.findRequiredViewAsType(source, R.id.so_pay_bill_cheng_shi_tong_tv, "field 'soPayBillChengShiTongTv'", ImageView.class);
        target.soPayBillJsTv = Utils.findRequiredViewAsType(source, R.id.so_pay_bill_js_tv, "field 'soPayBillJsTv'", ImageView.class);
        target.soPayBillSubmitSumPrice = Utils.findRequiredViewAsType(source, R.id.so_pay_bill_submit_sum_price, "field 'soPayBillSubmitSumPrice'", TextView.class);
        target.soSubmitPayLayout = Utils.findRequiredViewAsType(source, R.id.so_submit_pay_layout, "field 'soSubmitPayLayout'", LinearLayout.class);
        // close_act is bound only for its click; tapping it calls backClick.
        view = Utils.findRequiredView(source, R.id.close_act, "method 'backClick'");
        view_close_act = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backClick();
            }
        });
        // The handler name jhPyaClick is spelled as it stands in SoPayBillActivity; the string is
        // only used in error messages, but the call below must match the real method.
        view = Utils.findRequiredView(source, R.id.so_jh_pay_layout, "method 'jhPyaClick'");
        view_so_jh_pay_layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jhPyaClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.so_aly_pay_layout, "method 'alyPayClick'");
        view_so_aly_pay_layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.alyPayClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.so_wei_chat_pay_layout, "method 'weiChatPayClick'");
        view_so_wei_chat_pay_layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.weiChatPayClick();
            }
        });
        // The so_cst_pay_layout row calls gouWuClick; row id and handler name differ, so tracing
        // this payment option means following that method.
        view = Utils.findRequiredView(source, R.id.so_cst_pay_layout, "method 'gouWuClick'");
        view_so_cst_pay_layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gouWuClick();
            }
        });
        // so_submit_pay_layout is both the soSubmitPayLayout field, a LinearLayout, and the submit
        // tap target.
        view = Utils.findRequiredView(source, R.id.so_submit_pay_layout, "method 'submitClick'");
        view_so_submit_pay_layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitClick();
            }
        });
    }

    /**
     * Undoes the constructor: it clears the activity's view fields and then detaches the
     * listeners, each of which captures the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        SoPayBillActivity target = this.target;
        // Guards against double unbind; the view_* fields are already null by then and would throw
        // NullPointerException otherwise.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Activity code running after unbind sees these fields as null.
        target.payBillAdvert = null;
        target.soAlyPayIcon = null;
        target.soAlyPayLayout = null;
        target.soJhPayIcon = null;
        target.soJhPayLayout = null;
        target.soWeiChatPayIcon = null;
        target.soWeiChatPayLayout = null;
        target.soCstPayIcon = null;
        target.soCstPayLayout = null;
        target.soPayBillShopName = null;
        target.soPayBillNum = null;
        target.soPayBillRestTime = null;
        target.soPayBillRestSumPrice = null;
        target.soPayBillAlPayTv = null;
        target.soPayBillWeiChatTv = null;
        target.soPayBillChengShiTongTv = null;
        target.soPayBillJsTv = null;
        target.soPayBillSubmitSumPrice = null;
        target.soSubmitPayLayout = null;

        // Each listener is removed before its stored view reference is dropped, since that
        // reference is the binding's only way to reach the view.
        view_close_act.setOnClickListener(null);
        view_close_act = null;
        view_so_jh_pay_layout.setOnClickListener(null);
        view_so_jh_pay_layout = null;
        view_so_aly_pay_layout.setOnClickListener(null);
        view_so_aly_pay_layout = null;
        view_so_wei_chat_pay_layout.setOnClickListener(null);
        view_so_wei_chat_pay_layout = null;
        view_so_cst_pay_layout.setOnClickListener(null);
        view_so_cst_pay_layout = null;
        view_so_submit_pay_layout.setOnClickListener(null);
        view_so_submit_pay_layout = null;
    }
}
