/*
 * Robolectric tests of the per-category order lists (take-away, group, meal) and of the refund
 * schedule. Each test seeds the server's orders table with Orders.add, passing an id, an order
 * type and two status strings. It then opens a screen through open, which logs in, optionally taps
 * a tab and waits until the grid has rows. Assertions read rows through the Orders helpers and tap
 * rows or row buttons. They then check either the next intent Robolectric recorded or, once the
 * reply's toast shows, the server table.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import static com.meldanix.cst.ui.PersonCenterUI.Orders.count;
import static com.meldanix.cst.ui.PersonCenterUI.Orders.grid;
import static com.meldanix.cst.ui.PersonCenterUI.Orders.row;
import static com.meldanix.cst.ui.PersonCenterUI.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.server.State;

public class OrderListScreensTest extends BackendTest {

    @Before
    public void onlyTheTestsOrders() {
        // Emptying the orders table before each test means every count asserted below covers only
        // the rows that test added.
        State.table("orders").clear();
    }


    /**
     * Set by open and read by next, so next only makes sense after open or after a test assigns a
     * screen itself.
     */
    private Activity activity;

    /**
     * tab is a view id to click, or 0 to stay on the screen's default list; idle lets the click's
     * work run before the grid is read. The method returns only once the grid has a row, so it
     * suits tests that expect at least one order.
     */
    private GridView open(Class<? extends Activity> screen, int tab) {
        loginAs("13800000001");
        activity = Robolectric.buildActivity(screen, new Intent().putExtra("titleName", "订单")).setup().get();
        if (tab != 0) {
            activity.findViewById(tab).performClick();
            idle();
        }
        GridView g = grid(activity);
        waitFor(() -> count(g) > 0);
        return g;
    }

    private Intent next() {
        // getNextStartedActivity consumes the intent it returns, so a second call in the same test
        // sees the following launch.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void toPayScreenListsOnlyUnpaidOrders() {
        Orders.add("A", "shop", "0", "0");
        Orders.add("B", "shop", "1", "1");
        GridView g = open(OrderWaiMaiDFKActivity.class, 0);
        // Running idle after the first rows appear lets any further reply settle, so the count of
        // 1 is the final list rather than a snapshot taken mid-load.
        idle();
        assertEquals(1, count(g));
        // Only A passes the unpaid filter, so tapping row 0 must launch the detail page for A.
        g.performItemClick(row(g, 0), 0, 0);
        assertTrue(next().getStringExtra("httpurl").contains("a=order_detail&mer_id=7&store_id=8&order_id=A"));
    }

    @Test
    public void toReviewScreenOpensTheFeedbackPage() {
        Orders.add("A", "shop", "0", "0");
        Orders.add("E", "shop", "1", "2");
        GridView g = open(OrderWaiMaiDPJActivity.class, 0);
        assertEquals(1, count(g));
        row(g, 0).findViewById(R.id.paybut).performClick();
        Intent next = next();
        assertEquals("未评价", next.getStringExtra("title"));
        assertTrue(next.getStringExtra("httpurl").contains("a=shop_feedback&order_id=E"));
    }

    @Test
    public void takeAwayRowsHurryAndConfirm() {
        Orders.add("B", "shop", "1", "1");
        Orders.add("C", "shop", "1", "0");
        GridView g = open(OrderWaiMaiActivity.class, R.id.ordernonuse);
        waitFor(() -> count(g) == 2);
        row(g, 0).findViewById(R.id.paybut).performClick();
        waitFor(() -> "催单成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's cui field counts hurry requests, so one click raises it from unset to 1.
        assertEquals(1, State.find("orders", "order_id", "B").getIntValue("cui"));
        waitFor(() -> count(g) == 2);
        row(g, 1).findViewById(R.id.qrxfbut).performClick();
        waitFor(() -> "确认消费成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", State.find("orders", "order_id", "C").getString("status"));
        waitFor(() -> count(g) == 1);
    }

    @Test
    public void confirmingAnOrderTheServerRefusesSaysSo() {
        Orders.add("C", "shop", "1", "0");
        GridView g = open(OrderWaiMaiActivity.class, R.id.ordernonuse);
        // Editing the server row after the list has loaded makes the confirm request refuse an
        // order that the screen still shows as pending.
        State.find("orders", "order_id", "C").put("status", "2");
        row(g, 0).findViewById(R.id.qrxfbut).performClick();
        // Waiting for any toast with the shared prefix catches either outcome, so the next line
        // reports which text arrived instead of timing out.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("确认消费"));
        assertEquals("确认消费失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsListOnlyTheOrdersOfTheirStatus() {
        Orders.add("G", "group", "1", "1");
        Orders.add("H", "group", "1", "2");
        Orders.add("M", "meal", "1", "0");
        Orders.add("N", "meal", "1", "2");
        GridView group = open(OrderTuangouActivity.class, R.id.ordernonevaluate);
        assertEquals(1, count(group));
        assertEquals("店铺H", text(row(group, 0), R.id.ordername));
        // Calling open again replaces the activity field, so later next calls read this meal
        // screen.
        GridView meal = open(OrderCanYinActivity.class, R.id.ordernonevaluate);
        assertEquals(1, count(meal));
        assertEquals("店铺N", text(row(meal, 0), R.id.ordername));
    }

    @Test
    public void groupOrderOpensItsPage() {
        Orders.add("G", "group", "1", "1");
        GridView g = open(OrderTuangouActivity.class, 0);
        assertEquals("店铺G", text(row(g, 0), R.id.ordername));
        g.performItemClick(row(g, 0), 0, 0);
        Intent next = next();
        assertEquals("未评价", next.getStringExtra("title"));
        assertEquals("https://www.mall.example/wap.php?g=Wap&c=My&a=group_order&order_id=G", next.getStringExtra("httpurl"));
    }

    @Test
    public void paidMealOrderOpensOnTap() {
        Orders.add("M", "meal", "1", "0");
        GridView g = open(OrderCanYinActivity.class, R.id.ordernonuse);
        g.performItemClick(row(g, 0), 0, 0);
        assertEquals("未消费", next().getStringExtra("title"));
    }

    @Test
    public void consumedMealOrderWithASpacedStatusShowsItsButton() {
        // The trailing space in the status string checks that the meal screen still treats the
        // order as consumed and shows its button; the button and the row tap must both open the
        // same page.
        Orders.add("P", "meal", "1", "2 ");
        GridView g = open(OrderCanYinActivity.class, 0);
        row(g, 0).findViewById(R.id.paybut).performClick();
        assertEquals("已消费", next().getStringExtra("title"));
        g.performItemClick(row(g, 0), 0, 0);
        assertEquals("已消费", next().getStringExtra("title"));
    }

    @Test
    public void reusedGroupRowDropsThePreviousButton() {
        Orders.add("U", "group", "0", "0");
        Orders.add("X", "group", "1", "4");
        GridView g = open(OrderTuangouActivity.class, 0);
        waitFor(() -> count(g) == 2);
        View reused = row(g, 0);
        // Passing row 0's view as the convertView for position 1 mimics list recycling; a button
        // the first order's row may have shown must not carry over into the second row, which
        // keeps it hidden.
        g.getAdapter().getView(1, reused, g);
        assertEquals(View.GONE, reused.findViewById(R.id.paybut).getVisibility());
    }

    @Test
    public void refundScheduleShowsTheSteps() {
        // Orders.add returns the stored row, so a refund time can be set on it; the schedule shows
        // that time in its first step.
        Orders.add("R", "shop", "1", "4").put("refund_time", "2026-01-06 14:04:47");
        loginAs("13800000001");
        // The schedule is opened directly with the extras that a refund button would pass, the
        // finish extra matching the one in the URL.
        activity = Robolectric.buildActivity(CstRefundSchedule.class, new Intent().putExtra("title", "退款进度(已退款)").putExtra("finish", "1")
                .putExtra("httpurl", "https://www.mall-service.example/wap.php?g=Wap&c=Interface&a=refund_detail&order_id=R&finish=1")).setup().get();
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.refund_step_1).contains("2026-01-06"));
        assertEquals("已退款", text(activity.getWindow().getDecorView(), R.id.refund_state));
        assertTrue(text(activity.getWindow().getDecorView(), R.id.refund_step_3).startsWith("退款成功"));
        // None of the extras carries an amount, so the amount shown must come from the server's
        // refund-detail reply.
        assertTrue(text(activity.getWindow().getDecorView(), R.id.refund_money).contains("12.50"));
    }
}
