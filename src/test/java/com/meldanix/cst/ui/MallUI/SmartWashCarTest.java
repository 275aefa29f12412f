/*
 * Checks the car-wash site list served by the BackendTest server: ordering by distance from the
 * stored location, busy and free device buttons, view recycling, calling and map navigation. Each
 * test builds SmartWashCarActivity, waits until the pull-to-refresh list holds four entries and
 * inspects adapter views. The last test first runs MainActivity with location granted and
 * coordinates set as cst.* system properties, and expects them in the location preferences that
 * the list and navigation then use.
 */
package com.meldanix.cst.ui.MallUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.ui.MainActivity;
import com.meldanix.cst.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SmartWashCarTest extends BackendTest {

    @Test
    public void sitesListNearestFirstAndStartOnlyAFreeDevice() {
        // With this stored position, 城东洗车点 is expected at adapter position 1.
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_LATITUDE, "33.7500");
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_LONGITUDE, "118.7300");
        SmartWashCarActivity wash = Robolectric.buildActivity(SmartWashCarActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) wash.findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 4);
        View near = list.getAdapter().getView(1, null, list);
        assertEquals("城东洗车点", ((android.widget.TextView) near.findViewById(R.id.titleTx)).getText().toString());
        // Position 2 is bound into the near row's view; it shows the second address block,
        // qidongbutb reports "正在使用中" and qidongbuta opens a page whose httpurl contains
        // devid=W1001.
        View far = list.getAdapter().getView(2, near, list);
        assertEquals(View.VISIBLE, far.findViewById(R.id.addresslayout2).getVisibility());
        far.findViewById(R.id.qidongbutb).performClick();
        assertEquals("正在使用中", ShadowToast.getTextOfLatestToast());
        far.findViewById(R.id.qidongbuta).performClick();
        assertTrue(shadowOf(wash).getNextStartedActivity().getStringExtra("httpurl").contains("devid=W1001"));

        // Binding position 1 back into that view must hide addresslayout2 again, so recycled rows
        // don't keep the previous row's visibility.
        View recycled = list.getAdapter().getView(1, far, list);
        assertEquals(View.GONE, recycled.findViewById(R.id.addresslayout2).getVisibility());

        recycled.findViewById(R.id.calllayout).performClick();
        assertEquals("tel:13900000202", shadowOf(wash).getNextStartedActivity().getDataString());
        // With no map app installed, confirming navigation ends in a toast starting with
        // "未检测到地图APP".
        recycled.findViewById(R.id.mapLayout).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("未检测到地图APP"));
    }

    @Test
    public void navigationWithoutAStoredLocationStartsFromTheDefaultPlace() {
        // No location is stored here, so the origin must come from the default place, whose
        // latitude starts with 33.72007.
        SmartWashCarActivity wash = Robolectric.buildActivity(SmartWashCarActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) wash.findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 4);
        android.content.pm.PackageInfo map = new android.content.pm.PackageInfo();
        map.packageName = "com.baidu.BaiduMap";
        shadowOf(wash.getPackageManager()).installPackage(map);
        list.getAdapter().getView(1, null, list).findViewById(R.id.mapLayout).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shadowOf(wash).getNextStartedActivity().getDataString().startsWith("baidumap://map/direction?origin=latlng:33.72007,"));
    }

    @Test
    public void grantedLocationIsStoredAndMeasuresTheCarWashList() {
        PreferencesUtils.setBooleanPreferences(RuntimeEnvironment.getApplication(), PreferencesUtils.CST_SHOWAgreement, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("cst.lat", "33.723");
        System.setProperty("cst.lng", "118.691");
        System.setProperty("cst.district", "众兴镇");
        // The properties are cleared in finally so they can't reach other tests even if setup
        // throws.
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            idle();
        } finally {
            System.clearProperty("cst.lat");
            System.clearProperty("cst.lng");
            System.clearProperty("cst.district");
        }
        assertEquals("33.723", PreferencesUtils.getStringPreference(PreferencesUtils.CST_LATITUDE));
        assertEquals("118.691", PreferencesUtils.getStringPreference(PreferencesUtils.CST_LONGITUDE));
        assertEquals("众兴镇", PreferencesUtils.getStringPreference(PreferencesUtils.CST_CITY));
        SmartWashCarActivity wash = Robolectric.buildActivity(SmartWashCarActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) wash.findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 4);
        View near = list.getAdapter().getView(1, null, list);
        // The stored position gives the nearest site a distance of 0.0km.
        assertEquals("0.0km", ((android.widget.TextView) near.findViewById(R.id.distancetx)).getText().toString());

        android.content.pm.PackageInfo map = new android.content.pm.PackageInfo();
        map.packageName = "com.baidu.BaiduMap";
        shadowOf(wash.getPackageManager()).installPackage(map);
        near.findViewById(R.id.mapLayout).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The origin carries the stored latitude, longitude and district name exactly as stored.
        assertTrue(shadowOf(wash).getNextStartedActivity().getDataString().startsWith("baidumap://map/direction?origin=latlng:33.723,118.691|name:众兴镇"));
    }
}
