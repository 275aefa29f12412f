/*
 * Checks the shop listing screens against the backend's shops tables: a sortable, filterable grid,
 * a grid with one tab per category, and a pull-to-refresh category list. Each screen is started
 * with string extras paired key then value and loads its shops asynchronously. Tests poll with
 * waitFor until the adapter reaches the expected count or order. Tapping a shop must launch a
 * screen carrying that shop's store_id.
 */
package com.meldanix.cst.ui.MallUI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.model.NearbyMallModel;
import com.meldanix.cst.domain.GuessLoveShopModel;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.server.State;

public class MallListTest extends BackendTest {

    /**
     * Same key-then-value pairing as elsewhere; an odd number of extras throws on the last key.
     */
    private static <T extends Activity> T start(Class<T> cls, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String shop(Adapter adapter, int i) {
        // Assumes the grid adapter holds NearbyMallModel.Nearby items; any other type fails the
        // cast.
        return ((NearbyMallModel.Nearby) adapter.getItem(i)).getName();
    }

    @Test
    public void fruitsListSortsFiltersAndOpensAShop() {
        // The city is set before the screen starts, so its first load already uses it.
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_CITY, "泗阳县");
        FruitsActivity fruits = start(FruitsActivity.class, "title", "美食外卖", "cat_fid", "1", "cat_id", "", "desc", "");
        GridView grid = ((PullToRefreshGridView) fruits.findViewById(R.id.ordergridview)).getRefreshableView();
        waitFor(() -> grid.getAdapter().getCount() == 3);
        // Sorting in descending order puts a different shop first without changing the count.
        fruits.findViewById(R.id.paixu_pszd_down).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 3 && "早点铺".equals(shop(grid.getAdapter(), 0)));
        // The filter leaves two of the three shops.
        fruits.findViewById(R.id.sx_son_tcsd).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 2 && "街角奶茶".equals(shop(grid.getAdapter(), 0)));

        // Binds row 0 through the adapter instead of taking a laid-out child; the click listener
        // sits on the bound row's nearby_layout.
        View row = grid.getAdapter().getView(0, null, grid);
        row.findViewById(R.id.nearby_layout).performClick();
        // The row starts the detail screen through the application context, so the intent is read
        // from the application's shadow, not the activity's.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MallDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("102", opened.getStringExtra("store_id"));
        fruits.findViewById(R.id.magnifier_img).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(fruits).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gourmetTabsLoadTheirOwnCategory() {
        GourmetTakeawayActivity gourmet = start(GourmetTakeawayActivity.class, "title", "美食外卖", "cat_fid", "1", "cat_id", "", "desc", "");
        GridView grid = ((PullToRefreshGridView) gourmet.findViewById(R.id.ordergridview)).getRefreshableView();
        TabLayout tabs = gourmet.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() == 3 && grid.getAdapter().getCount() == 3);
        // Selecting tab 2 reloads the grid with only that tab's category; going back to tab 0
        // restores all three.
        tabs.getTabAt(2).select();
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("街角奶茶", shop(grid.getAdapter(), 0));
        tabs.getTabAt(0).select();
        waitFor(() -> grid.getAdapter().getCount() == 3);
    }

    @Test
    public void categoryListSortsAndOpensAShop() {
        ShangchaoListActivity list = start(ShangchaoListActivity.class, "title", "快餐简餐", "cat_fid", "1", "cat_id", "11");
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        // Header and footer views are subtracted because the refresh list's adapter counts them
        // along with the shops.
        waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
        list.findViewById(R.id.paixu_xl).performClick();
        // Positions here include the header the refresh list adds, so position 1 is read as the
        // first shop.
        waitFor(() -> "河畔小厨".equals(((GuessLoveShopModel) rows.getAdapter().getItem(1)).getName()));
        list.findViewById(R.id.paixu_zj).performClick();
        waitFor(() -> "早点铺".equals(((GuessLoveShopModel) rows.getAdapter().getItem(1)).getName()));
        rows.performItemClick(null, 1, 0);
        // The tapped row at position 1 is the shop with store_id 103 after the second sort.
        assertEquals("103", shadowOf(list).getNextStartedActivity().getStringExtra("store_id"));
    }

    @Test
    public void categoryListPagesOnPullUp() {
        // Adds ten copies of shop 101 to both tables, giving twelve matching shops with the two
        // seeded ones.
        for (int i = 0; i < 10; i++) {
            // Cloned so the seeded shop 101 rows keep their own store_id.
            JSONObject shop = (JSONObject) State.find("shops", "store_id", "101").clone();
            JSONObject listed = (JSONObject) State.find("mall_shops", "store_id", "101").clone();
            // Produces ids 900 for i = 0 up to 909 for i = 9.
            shop.put("store_id", "90" + i);
            listed.put("store_id", "90" + i);
            State.table("shops").add(shop);
            State.table("mall_shops").add(listed);
        }
        ShangchaoListActivity list = start(ShangchaoListActivity.class, "title", "快餐简餐", "cat_fid", "1", "cat_id", "11");
        PullToRefreshListView pull = list.findViewById(R.id.listview);
        ListView rows = pull.getRefreshableView();
        // The first page holds ten of the twelve shops.
        waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 10);
        // Reads the listener from the private mOnRefreshListener2 field to trigger a pull-up
        // without a touch gesture.
        PullToRefreshBase.OnRefreshListener2<ListView> pullUp = ReflectionHelpers.getField(pull, "mOnRefreshListener2");
        pullUp.onPullUpToRefresh(pull);
        // The pull-up appends the remaining two, so 10 + 2 = 12 rows.
        waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 12);
    }
}
