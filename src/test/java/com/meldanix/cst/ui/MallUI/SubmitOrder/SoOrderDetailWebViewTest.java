/*
 * Robolectric tests of the order-status web screen. The shared helper logs in, puts one dish in
 * the app-wide cart and builds the screen for a shop order. Each test then leaves the screen, one
 * with its own back button and one with system back, and checks that the cart is empty and the
 * activity is finishing.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.meldanix.cst.CstApplication;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.model.CommodityMenu;
import com.meldanix.cst.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SoOrderDetailWebViewTest extends BackendTest {

    /** The status page of order 4001, opened after paying with one dish still in the cart. */
    private static SoOrderDetailWebView paidOrderPage() {
        loginAs("13800000001");
        // The cart list lives on the application singleton, so it outlives screens; adding an item
        // first is what lets the tests tell a cleared cart from one that was never filled.
        CstApplication.getInstance().getCommodityMenuList().add(new CommodityMenu("7", "红烧肉饭", "1", 18.0, 1.0, 1, 1.0, ""));
        return Robolectric.buildActivity(SoOrderDetailWebView.class,
                new Intent().putExtra("order_id", "4001").putExtra("flag", "shop")).setup().get();
    }

    @Test
    public void statusPageLogsInPageAndBackClearsCart() {
        SoOrderDetailWebView activity = paidOrderPage();
        BridgeWebView web = activity.findViewById(R.id.so_order_detail_web_view);
        assertTrue(web.getUrl().contains("a=status&order_id=4001&cst_phone=13800000001"));
        // The cstlogin handler must answer with the login fields joined by the separator token,
        // the logged-in phone first and the account password last.
        assertEquals("logincst_fenge13800000001cst_fenge123456", web.callHandler("cstlogin", ""));

        activity.findViewById(R.id.detail_click_btn).performClick();
        assertTrue(CstApplication.getInstance().getCommodityMenuList().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void systemBackAfterPayingAlsoClearsCart() {
        SoOrderDetailWebView activity = paidOrderPage();
        activity.onBackPressed();
        assertTrue(CstApplication.getInstance().getCommodityMenuList().isEmpty());
        assertTrue(activity.isFinishing());
    }
}
