/*
 * Drives the wallet record screens (transaction credits, the tongbi, tongfei and tongbei detail
 * lists, and shopping gold) after logging in as one phone number, and checks the rows and totals
 * they show. Each test builds an activity with Robolectric and acts on it through clicks, dialogs,
 * popups or a pull-up. Because rows arrive after a request returns, each test polls with waitFor.
 * Private fields such as jydetailList, popupwindow and pd are read through ReflectionHelpers. Two
 * tests edit backend tables in State before the screen opens, so the screen loads the changed
 * data.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldanix.cst.R;
import com.meldanix.cst.domain.JiaoyidetailModel;
import com.meldanix.cst.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.server.State;

public class WalletRecordsTest extends BackendTest {

    /**
     * Sets one NumberPicker of the range dialog by its view id. Only the value changes, so the
     * dialog's positive button must still be clicked to apply the range.
     */
    private static void pick(android.app.Dialog d, int id, int v) {
        ((NumberPicker) d.findViewById(id)).setValue(v);
    }

    @Test
    public void tongfeiListByDateRangeShowsRowsAndTotals() {
        loginAs("13800000001");
        TransactionCredits a = Robolectric.buildActivity(TransactionCredits.class).setup().get();
        a.findViewById(R.id.year_month_layout).performClick();
        // The year_month_layout click opens the range dialog. getLatestDialog returns the most
        // recently shown dialog, so no other dialog may open in between.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Picks days 1 to 30 of month 11 of 2026 as start and end. The backend records in that
        // range give the 10 rows and the two totals checked below.
        pick(d, R.id.start_year, 2026); pick(d, R.id.start_month, 11); pick(d, R.id.start_day, 1);
        pick(d, R.id.end_year, 2026); pick(d, R.id.end_month, 11); pick(d, R.id.end_day, 30);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The list is filled only after the reply, so the test waits instead of reading it right
        // after the click.
        waitFor(() -> a.resultList.size() == 10);
        assertEquals("84.00", ((TextView) a.findViewById(R.id.expenditure_money)).getText().toString());
        assertEquals("33.00", ((TextView) a.findViewById(R.id.income_money)).getText().toString());
        // Sets currentPage to 2 and loads page 2 by reflection, as a pull-up would. The list grows
        // from 10 to 12, so a later page is appended to the rows already shown rather than
        // replacing them.
        ReflectionHelpers.setField(a, "currentPage", 2);
        ReflectionHelpers.callInstanceMethod(a, "getJiaoyiDetail",
                ReflectionHelpers.ClassParameter.from(String.class, "tongfei_record"),
                ReflectionHelpers.ClassParameter.from(int.class, 2));
        waitFor(() -> a.resultList.size() == 12);
    }

    @Test
    public void tongbiPullUpAsksForTheNextPage() {
        loginAs("13800000001");
        JiaoyiDetailOfTongBiActivity a = Robolectric.buildActivity(JiaoyiDetailOfTongBiActivity.class).setup().get();
        // Holds the activity's own list object, so the later size checks see the rows the activity
        // adds.
        List<JiaoyidetailModel> rows = ReflectionHelpers.getField(a, "jydetailList");
        waitFor(() -> rows.size() == 2);
        PullToRefreshListView list = a.findViewById(R.id.listview);
        // Takes the listener the activity registered on the list and calls its pull-up method
        // directly, instead of simulating the gesture.
        PullToRefreshBase.OnRefreshListener2<ListView> l = ReflectionHelpers.getField(list, "mOnRefreshListener2");
        l.onPullUpToRefresh(list);
        // A pull-up here leaves the count at 2, so the row count cannot mark the end of the
        // request. The wait watches the progress dialog pd close instead, and the assertion then
        // shows that no rows were added.
        waitFor(() -> !((android.app.ProgressDialog) ReflectionHelpers.getField(a, "pd")).isShowing());
        assertEquals(2, rows.size());
    }

    @Test
    public void tongfeiIncomeFilterAndRowDetail() {
        loginAs("13800000001");
        JiaoyiDetailOfTongfeiActivity a = Robolectric.buildActivity(JiaoyiDetailOfTongfeiActivity.class).setup().get();
        List<JiaoyidetailModel> rows = ReflectionHelpers.getField(a, "jydetailList");
        waitFor(() -> rows.size() == 10);
        // chosebut opens the filter popup, and injytext in its content view keeps income rows,
        // which shrinks the list from 10 to 4.
        a.findViewById(R.id.chosebut).performClick();
        ((android.widget.PopupWindow) ReflectionHelpers.getField(a, "popupwindow")).getContentView()
                .findViewById(R.id.injytext).performClick();
        waitFor(() -> rows.size() == 4);
        assertEquals("收入", rows.get(0).getType());
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
        // Clicks position 1 of the inner ListView. The intent this starts is taken from the shadow
        // and used to build JiaoyiDetailActivity, which must show 15.00.
        lv.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        JiaoyiDetailActivity detail = Robolectric.buildActivity(JiaoyiDetailActivity.class, next).setup().get();
        assertEquals("15.00", ((TextView) detail.findViewById(R.id.money)).getText().toString());
    }

    @Test
    public void shoppingGoldListsTongbiWithTotals() {
        loginAs("13800000001");
        // Stamps every wallet_records row with the current time in the yyyy-MM-dd HH:mm:ss form,
        // so every row falls in the opening month whatever day the test runs.
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        for (Object row : State.table("wallet_records")) {
            ((com.alibaba.fastjson.JSONObject) row).put("time", now); // the screen opens on this month
        }
        ShoppingGold a = Robolectric.buildActivity(ShoppingGold.class).setup().get();
        // With every row in range, the list holds 2 rows, totalling 20.00 spent and 100.00
        // received.
        waitFor(() -> a.resultList.size() == 2);
        assertEquals("20.00", ((TextView) a.findViewById(R.id.expenditure_money)).getText().toString());
        assertEquals("100.00", ((TextView) a.findViewById(R.id.income_money)).getText().toString());
    }

    @Test
    public void rechargePageGetsAPasswordWithReservedCharactersWhole() {
        // The password holds & and #, which end a query parameter and start a fragment. If the
        // page address were built without encoding, cst_pwd=ab&c#12 would parse as cst_pwd=ab, so
        // the assertion passes only when the value arrives whole.
        State.user("13800000001").put("pwd", "ab&c#12");
        loginAs("13800000001");
        ShoppingGold a = Robolectric.buildActivity(ShoppingGold.class).setup().get();
        // more opens a popup. alert_cz in that popup starts a page whose address travels in the
        // httpurl extra.
        a.findViewById(R.id.more).performClick();
        ((android.widget.PopupWindow) ReflectionHelpers.getField(a, "popupwindow")).getContentView()
                .findViewById(R.id.alert_cz).performClick();
        Uri page = Uri.parse(shadowOf(a).getNextStartedActivity().getStringExtra("httpurl"));
        assertEquals("ab&c#12", page.getQueryParameter("cst_pwd"));
    }

    @Test
    public void tongbeiRecordsShowTheirRows() {
        loginAs("13800000001");
        JiaoyiDetailOfTongBeiActivity a = Robolectric.buildActivity(JiaoyiDetailOfTongBeiActivity.class).setup().get();
        List<JiaoyidetailModel> rows = ReflectionHelpers.getField(a, "jydetailList");
        // The tongbei screen loads a single row, with amount 8.00.
        waitFor(() -> rows.size() == 1);
        assertEquals("8.00", rows.get(0).getAmount());
    }
}
