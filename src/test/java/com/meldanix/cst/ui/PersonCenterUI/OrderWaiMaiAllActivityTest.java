/*
 * Robolectric tests of the all-orders screen, whose tab is chosen by an order_status extra. open
 * logs in, builds the screen and waits for rows. It then waits for OkGo's dispatcher to have no
 * running calls, so both list loads have landed before any assertion. Tests seed one order, act on
 * a row button and check the recorded next intent or, once the reply's toast shows, the server's
 * orders table. Two tests fetch the private pull-to-refresh listener by reflection to cover paging
 * and a failed refresh.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import static com.meldanix.cst.ui.PersonCenterUI.Orders.count;
import static com.meldanix.cst.ui.PersonCenterUI.Orders.grid;
import static com.meldanix.cst.ui.PersonCenterUI.Orders.row;
import static com.meldanix.cst.ui.PersonCenterUI.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lzy.okgo.OkGo;
import com.meldanix.cst.R;
import com.meldanix.cst.domain.MyOrderModel;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.ui.MallUI.SubmitOrder.CommentActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.State;

public class OrderWaiMaiAllActivityTest extends BackendTest {

    @Before
    public void onlyTheTestsOrders() {
        // Clearing the table keeps each test's counts and row positions down to the orders it
        // seeds.
        State.table("orders").clear();
    }


    /**
     * Assigned by open and by tests that build the screen themselves; clickAndNext and several
     * asserts read it.
     */
    private OrderWaiMaiAllActivity activity;

    /**
     * Each call replaces activity; the final idle runs any UI work that the last reply posted, so
     * the rows are up to date when returned.
     */
    private GridView open(Intent intent) {
        loginAs("13800000001");
        activity = Robolectric.buildActivity(OrderWaiMaiAllActivity.class, intent).setup().get();
        GridView g = grid(activity);
        waitFor(() -> count(g) > 0);
        // onCreate and onResume both load the list: let the second reply land too
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
        return g;
    }

    /**
     * The status extra picks the tab and the first row is returned, so each caller seeds exactly
     * one order that belongs to that tab.
     */
    private View openRow(String orderStatus) {
        return row(open(new Intent().putExtra("order_status", orderStatus).putExtra("title", "订单")), 0);
    }

    /**
     * The button must start its activity during the click itself, because the intent is read
     * straight after with no wait.
     */
    private Intent clickAndNext(View row, int button) {
        row.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private String status(String id) {
        // Null when no order has the id, which is how a deleted order is detected.
        return State.find("orders", "order_id", id) == null ? null : State.find("orders", "order_id", id).getString("status");
    }

    @Test
    public void tabsListTheOrdersOfTheirStatus() {
        Orders.add("A", "shop", "0", "0");
        Orders.add("B", "shop", "1", "1").put("shop_order_detail", "米饭x1");
        GridView g = open(new Intent().putExtra("order_status", "1").putExtra("title", "待付款"));
        assertEquals(1, count(g));
        assertEquals("待付款", text(row(g, 0), R.id.order_status));
        // Clicking the wmxx_tv tab reloads the list; the wait checks both the count and the first
        // item's id, because a count of 1 alone would still match the old row A.
        activity.findViewById(R.id.wmxx_tv).performClick();
        waitFor(() -> count(g) == 1 && "B".equals(((MyOrderModel) g.getAdapter().getItem(0)).getOrder_id()));
        // B's shop_order_detail text must appear as the row's goods name.
        assertEquals("米饭x1", text(row(g, 0), R.id.nearby_goods_name));
    }

    @Test
    public void returningAfterPagingListsEachOrderOnce() {
        // Twelve orders is more than one page: the first load shows 10 and pulling up fetches the
        // other 2. Pausing and resuming reloads from the first page, so a count of 10 rather than
        // 22 shows that the screen replaced the list instead of appending to it.
        for (int i = 0; i < 12; i++) {
            Orders.add("A" + i, "shop", "0", "0");
        }
        loginAs("13800000001");
        ActivityController<OrderWaiMaiAllActivity> screen = Robolectric.buildActivity(OrderWaiMaiAllActivity.class, new Intent()).setup();
        activity = screen.get();
        PullToRefreshGridView pull = activity.findViewById(R.id.ordergridview);
        GridView g = pull.getRefreshableView();
        waitFor(() -> count(g) == 10 && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // The listener is a private field of the pull-to-refresh view, so reflection fetches it
        // and the test calls it as the gesture would.
        PullToRefreshBase.OnRefreshListener2<GridView> pullUp = ReflectionHelpers.getField(pull, "mOnRefreshListener2");
        pullUp.onPullUpToRefresh(pull);
        waitFor(() -> count(g) == 12);
        screen.pause().resume();
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
        assertEquals(10, count(g));
    }

    @Test
    public void failedPullDownLeavesNoRowsTheListNoLongerHolds() {
        Orders.add("A", "shop", "0", "0");
        GridView g = open(new Intent());
        PullToRefreshGridView pull = activity.findViewById(R.id.ordergridview);
        // Once added, the interceptor makes every later request throw, so the refresh takes its
        // network-error path.
        OkGo.getInstance().addInterceptor(chain -> {
            throw new java.io.IOException("no network");
        });
        PullToRefreshBase.OnRefreshListener2<GridView> refresh = ReflectionHelpers.getField(pull, "mOnRefreshListener2");
        refresh.onPullDownToRefresh(pull);
        waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        // The grid held one row before the refresh; after the failure it must report 0 rows.
        assertEquals(0, g.getCount());
    }

    @Test
    public void notificationWithoutStatusListsAllOrders() {
        Orders.add("A", "shop", "0", "0");
        Orders.add("B", "shop", "1", "4");
        // Without an order_status extra every order is listed, the unpaid one and the one with
        // status 4.
        GridView g = open(new Intent());
        waitFor(() -> count(g) == 2);
    }

    @Test
    public void rowTapOpensTheOrderDetail() {
        Orders.add("A", "shop", "0", "0");
        GridView g = open(new Intent().putExtra("order_status", "0"));
        g.performItemClick(row(g, 0), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("详情", next.getStringExtra("title"));
        // The detail URL carries the order id and the logged-in phone.
        assertTrue(next.getStringExtra("httpurl").contains("a=order_detail&mer_id=7&store_id=8&order_id=A&cst_phone=13800000001"));
    }

    @Test
    public void payOpensThePaymentPage() {
        Orders.add("A", "shop", "0", "0");
        Intent next = clickAndNext(openRow("1"), R.id.to_pay);
        assertEquals("付款", next.getStringExtra("title"));
        // The payment URL carries the order id, the order type and the logged-in account's
        // credentials.
        assertTrue(next.getStringExtra("httpurl").contains("a=check&order_id=A&type=shop&phone=13800000001&pwd=123456"));
    }

    @Test
    public void cancelClosesTheUnpaidOrder() {
        Orders.add("A", "shop", "0", "0");
        openRow("1").findViewById(R.id.cancel_order).performClick();
        waitFor(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        // Cancelling sets the server status to 3, and the unpaid tab then reloads to zero rows.
        assertEquals("3", status("A"));
        assertEquals(0, count(grid(activity)));
    }

    @Test
    public void refundApplyOpensTheRefundPage() {
        Orders.add("B", "shop", "1", "1");
        Intent next = clickAndNext(openRow("2"), R.id.apply_for_refund);
        assertEquals("申请退款", next.getStringExtra("title"));
        assertTrue(next.getStringExtra("httpurl").contains("a=shop_order_refund_stady&order_id=B"));
    }

    @Test
    public void consumptionCodeConfirmMarksTheOrderConsumed() {
        // The is_pick_in_store field is set so the row under tab 3 offers the consumption-code
        // button; confirming in its dialog must set the status to 2 and close the dialog.
        Orders.add("P", "shop", "1", "0").put("is_pick_in_store", "2");
        openRow("3").findViewById(R.id.consumption_code).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.confirm_line_layout).performClick();
        waitFor(() -> "确认消费成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", status("P"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void againOpensTheShop() {
        Orders.add("E", "shop", "1", "2");
        Intent next = clickAndNext(openRow("5"), R.id.again_order);
        assertEquals("再来一单", next.getStringExtra("title"));
        assertTrue(next.getStringExtra("httpurl").contains("c=Shop&a=index&order_id=E"));
    }

    @Test
    public void cancelRefundPutsTheOrderBack() {
        Orders.add("R", "shop", "1", "5");
        // Cancelling a refund on an order with status 5 must return it to status 1.
        openRow("4").findViewById(R.id.cancel_refund).performClick();
        waitFor(() -> "已取消退款".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", status("R"));
    }

    @Test
    public void evaluateOpensTheReview() {
        Orders.add("E", "shop", "1", "2");
        Intent next = clickAndNext(openRow("5"), R.id.go_evaluate);
        // The review button opens a native screen, with the order id as an extra, rather than a
        // web page.
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("E", next.getStringExtra("order_id"));
    }

    @Test
    public void refundProgressOpensTheSchedule() {
        Orders.add("R", "shop", "1", "4");
        // For an order with status 4 the refund-progress button opens the schedule with finish set
        // to 1, both as an extra and in the URL.
        Intent next = clickAndNext(openRow("4"), R.id.tkjd_ytk);
        assertEquals(CstRefundSchedule.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("finish"));
        assertTrue(next.getStringExtra("httpurl").contains("a=refund_detail&order_id=R&finish=1"));
    }

    @Test
    public void callShopDialsItsPhone() {
        Orders.add("B", "shop", "1", "1").put("store_phone", "13900000009");
        View row = openRow("2");
        // The permission is granted after the screen opens and before the tap, so the tap yields
        // an ACTION_CALL intent for the store phone.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent next = clickAndNext(row, R.id.mall_tel_num);
        assertEquals(Intent.ACTION_CALL, next.getAction());
        assertEquals("tel:13900000009", next.getDataString());
    }

    @Test
    public void deleteRemovesTheClosedOrder() {
        Orders.add("C", "shop", "0", "3");
        openRow("0").findViewById(R.id.delete_order).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting the closed order removes its server row, so status returns null.
        assertEquals(null, status("C"));
    }
}
