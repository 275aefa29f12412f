/*
 * Drives the shop detail screen's menu and cart for shops 101 and 102: category taps, plus and
 * minus buttons, the option popup, the cart sheet and checkout. The cart is the application
 * object's CommodityMenu list. The screen updates it and the tests read it directly through
 * cart(), checking it against totals, tier tips and the extras passed to SubmitOrderActivity. open
 * waits until the goods list has rows. row returns the view a tap would hit, binding one from the
 * adapter when the list has not laid out that position.
 */
package com.meldanix.cst.ui.MallUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldanix.cst.CstApplication;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.model.CommodityMenu;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoTemParamBean;
import com.meldanix.cst.utils.CommonString;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.State;

public class ShopGoodsTest extends BackendTest {

    static MallDetailActivity open(String storeId) {
        Intent intent = new Intent().putExtra("store_id", storeId);
        MallDetailActivity a = Robolectric.buildActivity(MallDetailActivity.class, intent).setup().get();
        // Goods arrive after setup, so this waits for the right list to exist and hold at least
        // one row.
        waitFor(() -> list(a, R.id.right_listView) != null && list(a, R.id.right_listView).getAdapter().getCount() > 0);
        return a;
    }

    static ListView list(MallDetailActivity a, int id) {
        return a.findViewById(id);
    }

    /** The list's row on screen (bound by the adapter when the list has not laid it out). */
    static View row(MallDetailActivity a, int listId, int position) {
        // idle() first so pending updates reach the list before its children are read.
        idle();
        ListView l = list(a, listId);
        // getChildAt counts visible children only, so the position is shifted by the first visible
        // one; position 3 with first visible 1 is child 2.
        View child = l.getChildAt(position - l.getFirstVisiblePosition());
        // Falls back to a view bound by the adapter when the position is off screen or the list
        // has no children yet.
        return child != null ? child : l.getAdapter().getView(position, null, l);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static List<CommodityMenu> cart() {
        // The cart is held by the application, not the screen, so it outlives a single
        // MallDetailActivity.
        return CstApplication.getInstance().getCommodityMenuList();
    }

    @Test
    public void categoryTapScrollsGoodsAndBadgesCount() {
        MallDetailActivity a = open("101");
        assertEquals("河畔小厨", text(a.getWindow().getDecorView(), R.id.mall_detail_name));
        // Adds the goods at row 3 first so its category has a count badge to show.
        row(a, R.id.right_listView, 3).findViewById(R.id.add_mall_layout).performClick();
        View cat = row(a, R.id.left_listView, 2);
        // Tapping category 2 selects goods row 3 in the right list and colours the category title
        // with the ARGB value checked below.
        list(a, R.id.left_listView).performItemClick(cat, 2, 2);
        idle();
        assertEquals(3, list(a, R.id.right_listView).getSelectedItemPosition());
        assertEquals(0xFFE62129, ((TextView) cat.findViewById(R.id.title)).getCurrentTextColor());
        // The badge for category 2 counts the one item added from it.
        assertEquals("1", text(row(a, R.id.left_listView, 2), R.id.shop_list_left_select_sum_tv));
    }

    @Test
    public void plusAndMinusChangeCartTotalsAndTiers() {
        MallDetailActivity a = open("101");
        View r = row(a, R.id.right_listView, 0);
        r.findViewById(R.id.add_mall_layout).performClick();
        assertEquals("1", text(r, R.id.shop_list_right_count_tv));
        // One item sets the total; the delivery hint shows how much is still missing before
        // delivery.
        assertEquals("￥22.0", text(a.getWindow().getDecorView(), R.id.price_sum));
        assertEquals("还差2.0可送", text(a.getWindow().getDecorView(), R.id.delivery_price));
        r.findViewById(R.id.add_mall_layout).performClick();
        assertEquals(2, (int) cart().get(0).getSum());
        // A second item reaches a discount tier, so the tip shows the amount taken off.
        assertTrue(text(a.getWindow().getDecorView(), R.id.man_jian_tips).startsWith("下单可减免5.0元"));
        r.findViewById(R.id.minus_mall_layout).performClick();
        r.findViewById(R.id.minus_mall_layout).performClick();
        // Two minuses empty the cart: an item whose count drops to zero is removed rather than
        // kept at zero.
        assertTrue(cart().isEmpty());
        assertEquals(View.GONE, r.findViewById(R.id.minus_mall_layout).getVisibility());
        // With an empty cart the hint returns to the minimum-order text and the minus button is
        // hidden.
        assertEquals("￥ 20元起送", text(a.getWindow().getDecorView(), R.id.delivery_price));
    }

    @Test
    public void optionsWithoutAPriceShowNoneAndAreNotAdded() {
        // Removes the price of option combination 11_22 from goods 2002 before the screen loads,
        // so choosing that combination finds no price.
        State.find("goods", "goods_id", "2002").getJSONObject("format_prices").remove("11_22");
        MallDetailActivity a = open("102");
        row(a, R.id.right_listView, 1).findViewById(R.id.add_mall_layout).performClick();
        View content = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        ListView groups = content.findViewById(R.id.gui_ge_farther_list);
        GridView temperature = groups.getAdapter().getView(1, null, groups).findViewById(R.id.gui_ge_child_gv);
        // Picks the second option of the second option group.
        temperature.performItemClick(null, 1, 1);
        // With no price found the label shows only the currency sign, and confirming adds nothing.
        assertEquals("￥", text(content, R.id.gui_ge_price));
        content.findViewById(R.id.gui_ge_click).performClick();
        assertTrue(cart().isEmpty());
    }

    @Test
    public void specPopupPricesTheChosenOptions() {
        MallDetailActivity a = open("102");
        row(a, R.id.right_listView, 1).findViewById(R.id.add_mall_layout).performClick();
        PopupWindow pop = shadowOf(a.getApplication()).getLatestPopupWindow();
        // Opening the option popup dims the window to CommonString.BG_F_SHOW.
        assertEquals(CommonString.BG_F_SHOW, a.getWindow().getAttributes().alpha, 0.001);
        View content = pop.getContentView();
        // The default options are priced at 15; choosing the second option of the second group
        // reprices to 13.
        assertEquals("￥15", text(content, R.id.gui_ge_price));
        ListView groups = content.findViewById(R.id.gui_ge_farther_list);
        GridView temperature = groups.getAdapter().getView(1, null, groups).findViewById(R.id.gui_ge_child_gv);
        temperature.performItemClick(null, 1, 1);
        assertEquals("￥13", text(content, R.id.gui_ge_price));
        content.findViewById(R.id.gui_ge_click).performClick();
        // The cart item's name appends the chosen options in parentheses, and its price is the
        // repriced 13.
        assertEquals("珍珠奶茶(大杯热)", cart().get(0).getName());
        assertEquals(13.0, cart().get(0).getPrice(), 0.001);
    }

    @Test
    public void goodsNameOpensGoodDetail() {
        MallDetailActivity a = open("101");
        row(a, R.id.right_listView, 0).findViewById(R.id.detail_click_layout2).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MallGoodDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen is built from the launched intent and loads two evaluations
        // asynchronously.
        MallGoodDetailActivity d = Robolectric.buildActivity(MallGoodDetailActivity.class, next).setup().get();
        waitFor(() -> ((ListView) d.findViewById(R.id.good_detail_evaluate_list)).getAdapter().getCount() == 2);
        assertEquals("红烧肉饭", ((TextView) d.findViewById(R.id.good_detail_name)).getText().toString());
    }

    @Test
    public void goodIdFromAListOpensThatGoodAndAnotherShopEmptiesTheCart() {
        MallDetailActivity a = open("101");
        row(a, R.id.right_listView, 0).findViewById(R.id.add_mall_layout).performClick();
        // Opening another store with a good_id empties the cart filled at store 101 and forwards
        // to that good's detail.
        Intent intent = new Intent().putExtra("store_id", "102").putExtra("good_id", "2002");
        MallDetailActivity b = Robolectric.buildActivity(MallDetailActivity.class, intent).setup().get();
        assertTrue(cart().isEmpty());
        assertEquals("2002", shadowOf(b).getNextStartedActivity().getStringExtra("good_id"));
    }

    @Test
    public void cartSheetChangesCountsAndClears() {
        MallDetailActivity a = open("101");
        row(a, R.id.right_listView, 0).findViewById(R.id.add_mall_layout).performClick();
        row(a, R.id.right_listView, 2).findViewById(R.id.add_mall_layout).performClick();
        // The cart icon opens the cart sheet together with the grey background.
        a.findViewById(R.id.shop_img).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.menu_line_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.mall_detail_gray_bg).getVisibility());
        // Cart sheet rows follow cart order, so row 1 is the second goods added, which now counts
        // 2.
        row(a, R.id.menu_listView, 1).findViewById(R.id.add_mall_layout).performClick();
        assertEquals(2, (int) cart().get(1).getSum());
        // Reducing the single first item removes it, leaving one entry; the goods list shows the
        // same count of 2 for row 2.
        row(a, R.id.menu_listView, 0).findViewById(R.id.reduce_mall_layout).performClick();
        assertEquals(1, cart().size());
        assertEquals("2", text(row(a, R.id.right_listView, 2), R.id.shop_list_right_count_tv));
        // Clearing empties the cart, hides the sheet and resets the goods rows' minus buttons.
        a.findViewById(R.id.clear_line_layout).performClick();
        assertTrue(cart().isEmpty());
        assertEquals(View.GONE, a.findViewById(R.id.menu_line_layout).getVisibility());
        assertEquals(View.GONE, row(a, R.id.right_listView, 2).findViewById(R.id.minus_mall_layout).getVisibility());
    }

    @Test
    public void checkoutAsksLoginThenOpensSubmitOrder() {
        MallDetailActivity a = open("101");
        View r = row(a, R.id.right_listView, 0);
        r.findViewById(R.id.add_mall_layout).performClick();
        r.findViewById(R.id.add_mall_layout).performClick();
        // Without a login, checkout shows a dialog; button1 is its positive button, which starts
        // login with flag shop.
        a.findViewById(R.id.settlement_line_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals("shop", login.getStringExtra("flag"));
        loginAs("13800000001");
        // Once logged in, the same tap goes straight to SubmitOrderActivity.
        a.findViewById(R.id.settlement_line_layout).performClick();
        Intent submit = shadowOf(a).getNextStartedActivity();
        assertTrue(submit.getComponent().getClassName().endsWith("SubmitOrderActivity"));
        SoTemParamBean bean = submit.getParcelableExtra("soTemParamBean");
        // The bean carries the cart total, while the reached tier is sent as separate manPrice and
        // jianPrice extras.
        assertEquals(36.0, bean.sumPrice, 0.001);
        assertEquals(30.0, (Double) submit.getSerializableExtra("manPrice"), 0.001);
        assertEquals(5.0, (Double) submit.getSerializableExtra("jianPrice"), 0.001);
    }

    @Test
    public void tierIsDroppedWhenTotalFallsBelowIt() {
        MallDetailActivity a = open("101");
        loginAs("13800000001");
        View r = row(a, R.id.right_listView, 0);
        r.findViewById(R.id.add_mall_layout).performClick();
        r.findViewById(R.id.add_mall_layout).performClick();
        r.findViewById(R.id.minus_mall_layout).performClick();
        row(a, R.id.right_listView, 2).findViewById(R.id.add_mall_layout).performClick();
        // After add, add, minus and one other item, the total sits below every tier, so both tier
        // extras are absent rather than zero.
        a.findViewById(R.id.settlement_line_layout).performClick();
        Intent submit = shadowOf(a).getNextStartedActivity();
        assertNull(submit.getSerializableExtra("manPrice"));
        assertNull(submit.getSerializableExtra("jianPrice"));
    }

    @Test
    public void requiredCategoryMissingIsRefusedAndCouponsWithoutTiersDoNotCrash() {
        MallDetailActivity a = open("102");
        loginAs("13800000001");
        row(a, R.id.right_listView, 1).findViewById(R.id.add_mall_layout).performClick();
        // Confirms the popup with its default options, adding one item from shop 102.
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gui_ge_click).performClick();
        // Shop 102 has no discount tiers, and the tip shows the no-discount text instead of
        // failing.
        assertEquals("该商家无满减优惠", text(a.getWindow().getDecorView(), R.id.man_jian_tips));
        a.findViewById(R.id.settlement_line_layout).performClick();
        // A category marked as required with nothing chosen from it blocks checkout with a toast,
        // and no screen is started.
        assertEquals("餐具必点", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
