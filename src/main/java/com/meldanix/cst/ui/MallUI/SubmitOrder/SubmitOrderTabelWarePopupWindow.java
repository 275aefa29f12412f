/*
 * Bottom popup that lists tableware choices. The constructor inflates the layout, sizes and styles
 * the window, and wires twelve option labels and a cancel label. Tapping an option passes that
 * label's displayed text to the listener and does not close the popup. The cancel label or a tap
 * outside closes it.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldanix.cst.R;

public class SubmitOrderTabelWarePopupWindow extends PopupWindow {

    private mItemClickListner mItemClickListner;

    public SubmitOrderTabelWarePopupWindow(Context context){
        super(context);
        View mView= LayoutInflater.from(context).inflate(R.layout.pop_submit_order_tabel_ware, null, false);
        // The height is a fixed pixel value and the width fills the parent, whatever size the
        // content measures itself.
        setHeight(1000);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setOutsideTouchable(true);
        // With outside touches and focus enabled, a tap outside or the back key closes the window.
        // The background drawable set below is also needed for outside taps to close it on older
        // Android versions.
        setFocusable(true);
        /** 设置进入退出动画 */
        setAnimationStyle(R.style.pop_bottom_anim);
        setBackgroundDrawable(dw);
        initView();
        initData();
        setContentView(mView);

        //pop view操作
        TextView order_label_no_ware=mView.findViewById(R.id.order_label_no_ware);
        TextView order_label_ware_1=mView.findViewById(R.id.order_label_ware_1);
        TextView order_label_ware_2=mView.findViewById(R.id.order_label_ware_2);
        TextView order_label_ware_3=mView.findViewById(R.id.order_label_ware_3);
        TextView order_label_ware_4=mView.findViewById(R.id.order_label_ware_4);
        TextView order_label_ware_5=mView.findViewById(R.id.order_label_ware_5);
        TextView order_label_ware_6=mView.findViewById(R.id.order_label_ware_6);
        TextView order_label_ware_7=mView.findViewById(R.id.order_label_ware_7);
        TextView order_label_ware_8=mView.findViewById(R.id.order_label_ware_8);
        TextView order_label_ware_9=mView.findViewById(R.id.order_label_ware_9);
        TextView order_label_ware_10=mView.findViewById(R.id.order_label_ware_10);
        TextView order_label_ware_11=mView.findViewById(R.id.order_label_ware_11);
        TextView order_label_ware_qu_xiao=mView.findViewById(R.id.order_label_ware_qu_xiao);

        setClick(order_label_no_ware);
        setClick(order_label_ware_1);
        setClick(order_label_ware_2);
        setClick(order_label_ware_3);
        setClick(order_label_ware_4);
        setClick(order_label_ware_5);
        setClick(order_label_ware_6);
        setClick(order_label_ware_7);
        setClick(order_label_ware_8);
        setClick(order_label_ware_9);
        setClick(order_label_ware_10);
        setClick(order_label_ware_11);
        order_label_ware_qu_xiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubmitOrderTabelWarePopupWindow.this.dismiss();
            }
        });
    }

    /**
     * Must be called before any option is tapped, since the label handler calls the listener
     * without a null check.
     */
    public void setMitemClickListner(mItemClickListner mItemClickListner){
        this.mItemClickListner=mItemClickListner;
    }

    private void setClick(TextView textView){
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read at tap time, so the value passed on is whatever the label shows
                // as set in the layout.
                String str=textView.getText().toString();
                mItemClickListner.click(str);
            }
        });
    }

    private void initView() {

    }

    private void initData() {

    }

    /**
     * This interface is package-private, so only code in this package can implement it and hand it
     * to the public setter.
     */
    interface  mItemClickListner{
        void click(String str);
    }
}
