package com.meldanix.cst.ui.MallUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SmartWashCarTest extends BackendTest {

    @Test
    public void sitesListNearestFirstAndStartOnlyAFreeDevice() {
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_LATITUDE, "33.7500");
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_LONGITUDE, "118.7300");
        SmartWashCarActivity wash = Robolectric.buildActivity(SmartWashCarActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) wash.findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 4);
        View near = list.getAdapter().getView(1, null, list);
        assertEquals("城东洗车点", ((android.widget.TextView) near.findViewById(R.id.titleTx)).getText().toString());
        View far = list.getAdapter().getView(2, near, list);
        assertEquals(View.VISIBLE, far.findViewById(R.id.addresslayout2).getVisibility());
        far.findViewById(R.id.qidongbutb).performClick();
        assertEquals("正在使用中", ShadowToast.getTextOfLatestToast());
        far.findViewById(R.id.qidongbuta).performClick();
        assertTrue(shadowOf(wash).getNextStartedActivity().getStringExtra("httpurl").contains("devid=W1001"));

        View recycled = list.getAdapter().getView(1, far, list);
        assertEquals(View.GONE, recycled.findViewById(R.id.addresslayout2).getVisibility());

        recycled.findViewById(R.id.calllayout).performClick();
        assertEquals("tel:13900000202", shadowOf(wash).getNextStartedActivity().getDataString());
        recycled.findViewById(R.id.mapLayout).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("未检测到地图APP"));
    }
}
