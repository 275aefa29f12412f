/*
 * Shared steps of the market-centre tests. member logs a phone in and stores the member name and
 * the reply's pwd, so it must run before the screen is built. list, rows and row reach the data
 * rows of a pull-to-refresh list, skipping its header and footer views. pullUp fires the list's
 * load-more callback, and pick taps a dialog entry by its text.
 */
package com.meldanix.cst.ui.XiaofeiShang;

import android.support.v7.app.AlertDialog;
import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.utils.PreferencesUtils;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Helpers of the market-centre tests. */
final class Finance {

    private Finance() {
    }

    /** Logged in as the app user and as the member that the market centre's login stores. */
    static void member(String phone, String username) {
        String pwd = BackendTest.loginAs(phone).getString("pwd");
        PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_USERNAME, username);
        PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_PWD, pwd);
    }

    static ListView list(Activity root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    static int rows(ListView l) {
        // The adapter's count includes header and footer views, so a count of 5 with one header
        // and no footer gives 4 rows. A list with no adapter yet counts as 0.
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** Text of TextView tx of data row n. */
    static String row(ListView l, int n, int tx) {
        // n counts data rows only, so the header count is added to reach the adapter position.
        // Passing no convertView builds a fresh row from the adapter's current data.
        return ((TextView) l.getAdapter().getView(n + l.getHeaderViewsCount(), null, l).findViewById(tx)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static void pullUp(Activity root, int id) throws Exception {
        PullToRefreshListView p = root.findViewById(id);
        // No gesture can be driven here, so the private listener field is read by reflection and
        // its pull-up handler is called. The screen must have set an OnRefreshListener2, or the
        // cast fails.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(p)).onPullUpToRefresh(p);
    }

    /** Taps the item of the latest list dialog. */
    static void pick(String item) {
        ListView l = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // Entries are matched by their String.valueOf text, and the first equal one is clicked
            // with both position and id set to i.
            if (item.equals(String.valueOf(l.getAdapter().getItem(i)))) {
                l.performItemClick(null, i, i);
                return;
            }
        }
        // Reached when no entry matches, for example when the dialog's list has not loaded yet.
        throw new AssertionError("no item " + item);
    }

    static String text(Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
