/*
 * Tests the order confirmation screen, which is built from the global cart and a SoTemParamBean
 * carrying shop and price data. The first test picks an address through the chooser's result,
 * submits, and checks the order created on the server and the payment screen started with its
 * info. The second covers the tableware popup, the voucher info popup and the invoice screen.
 * popupView finds popup content, which is not part of the activity's own view tree.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meldanix.cst.CstApplication;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.model.CommodityMenu;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoAddressBean;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoOrderInfoBean;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoTemParamBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.server.State;

public class SubmitOrderActivityTest extends BackendTest {

    /**
     * Logs in and replaces the global cart with one dish, then passes the cart parameters;
     * sumPrice 36.0 is what later comes back as the order's total_price "36.0".
     */
    private SubmitOrderActivity open() {
        loginAs("13800000001");
        CstApplication.getInstance().getCommodityMenuList().clear();
        CstApplication.getInstance().getCommodityMenuList().add(new CommodityMenu("7", "红烧肉饭", "1", 18.0, 1.0, 2, 1.0, "https://www.shop.example/p/7.png"));
        SoTemParamBean cart = new SoTemParamBean();
        cart.shopName = "城南小厨";
        cart.shopId = "21";
        cart.peiSongPrice = "3";
        cart.packPrice = 2.0;
        cart.diyongPrice = 2.0;
        cart.sumPrice = 36.0;
        Intent intent = new Intent().putExtra("soTemParamBean", cart).putExtra("manPrice", 30.0)
                .putExtra("jianPrice", 5.0).putExtra("hasDiscount", false);
        return Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
    }

    /**
     * Popups live in their own windows, so this searches every window root known to
     * WindowManagerGlobal and returns the first match, or null if none has the view.
     */
    private static View popupView(int id) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(id) != null) {
                return root.findViewById(id);
            }
        }
        return null;
    }

    @Test
    public void submitWithAddressCreatesOrderAndOpensPayment() {
        SubmitOrderActivity activity = open();
        activity.findViewById(R.id.submit_order_address_layout).performClick();
        // The address tap is started for result; getNextStartedActivity then takes the same start
        // off the queue, so that the later call returns the payment intent instead.
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        assertEquals(SoAddressChooseActivity.class.getName(), choose.getComponent().getClassName());
        SoAddressBean address = JSONObject.parseObject(State.find("addresses", "adress_id", "301").toJSONString(), SoAddressBean.class);
        // Result code 2 with chooseAddress is exactly what the chooser returns, so this acts as a
        // row tap on address 301.
        shadowOf(activity).receiveResult(choose, 2, new Intent().putExtra("chooseAddress", address));

        activity.findViewById(R.id.submit_order_submit_btn).performClick();
        waitFor(activity::isFinishing);

        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoPayBillActivity.class.getName(), pay.getComponent().getClassName());
        SoOrderInfoBean info = pay.getParcelableExtra("SoOrderInfoBean");
        assertEquals("36.0", info.total_price);
        JSONObject order = State.find("orders", "order_id", info.order_id);
        assertEquals("1001", order.getString("uid"));
        assertEquals("301", order.getString("adress_id"));
        assertEquals("城南小厨", pay.getStringExtra("shopName"));
    }

    @Test
    public void tablewareInvoiceAndVoucherInfo() {
        SubmitOrderActivity activity = open();
        activity.findViewById(R.id.submit_order_tableware_layout).performClick();
        // Picking the second tableware option in the popup shows "2份" on the screen.
        popupView(R.id.order_label_ware_2).performClick();
        assertEquals("2份", ((TextView) activity.findViewById(R.id.submit_order_tableware_tv)).getText().toString());

        // The voucher info button opens a popup whose text must be visible.
        activity.findViewById(R.id.submit_order_diyong_info).performClick();
        assertTrue(popupView(R.id.di_yong_jing_text).isShown());

        // The invoice row opens SoNewBillActivity.
        activity.findViewById(R.id.submit_order_bill_layout).performClick();
        assertEquals(SoNewBillActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
