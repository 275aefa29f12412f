/*
 * Exercises the mall home fragment's bridge web page and the screens it leads to: city choice and
 * search, pages that return location or login data through the cstlogin handler, and shop search.
 * The fragment is hosted in a bare FragmentActivity through mallIn. Pages reach native code
 * through BridgeWebView.callHandler with JSON strings, and the tests assert its return value.
 * Results between screens are handed over by hand with receiveResult.
 */
package com.meldanix.cst.ui.MallUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.CityAdapter;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MallHomeTest extends BackendTest {

    /**
     * Extras are read as key then value; an odd count fails, e.g. three strings reach extras[3]
     * when i is 2 and throw ArrayIndexOutOfBoundsException.
     */
    private static <T extends Activity> T start(Class<T> cls, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void mallPageOpensCityListAndStoresTheChosenCity() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CstscMallFragment mall = mallIn(host);
        BridgeWebView web = mall.getView().findViewById(R.id.mallwebview);
        // The fragment loads the mall index page when it is first shown.
        assertTrue(web.getUrl().contains("c=Index&a=index"));

        // Asking cstopen for the city page answers ok and starts CityActivity for a result from
        // the host.
        assertEquals("ok", web.callHandler("cstopen", "{\"page\":\"city\"}"));
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CityActivity.class.getName(), asked.intent.getComponent().getClassName());

        CityActivity city = Robolectric.buildActivity(CityActivity.class, asked.intent).setup().get();
        ListView list = city.findViewById(R.id.listview);
        // The city list loads asynchronously; the backend supplies six rows.
        waitFor(() -> list.getAdapter().getCount() == 6);
        // Choosing row 0 finishes with result code 1001 and the city name in the city extra.
        list.performItemClick(null, 0, 0);
        assertEquals(1001, shadowOf(city).getResultCode());
        String chosen = shadowOf(city).getResultIntent().getStringExtra("city");
        assertEquals("北京市", chosen);

        // Passes the city result to the host by hand; the fragment then stores it as CST_CITY.
        shadowOf(host).receiveResult(asked.intent, 1001, shadowOf(city).getResultIntent());
        assertEquals(chosen, PreferencesUtils.getStringPreference(PreferencesUtils.CST_CITY));
    }

    private static CstscMallFragment mallIn(FragmentActivity host) {
        CstscMallFragment mall = new CstscMallFragment();
        // commitNow attaches the fragment synchronously, so getView is already non-null when
        // callers use it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mall).commitNow();
        return mall;
    }

    @Test
    public void backGoesBackInTheMallPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BridgeWebView web = mallIn(host).getView().findViewById(R.id.mallwebview);
        android.webkit.WebView page = (android.webkit.WebView) web.getView();
        // Two history entries give the page somewhere to go back to.
        shadowOf(page).pushEntryToHistory(web.getUrl());
        shadowOf(page).pushEntryToHistory("https://www.mall.example/wap.php?g=Wap&c=Shop&a=index");
        // The fragment listens for this broadcast action; idle() lets it be delivered before
        // goBack calls are counted.
        host.sendBroadcast(new Intent("mallFragment_back_history"));
        idle();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
    }

    @Test
    public void scanAsksForTheCameraThenOpensTheScanner() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CstscMallFragment mall = mallIn(host);
        // Starting the fragment already requests location permission, before any scan.
        assertTrue(java.util.Arrays.asList(shadowOf(host).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.ACCESS_FINE_LOCATION));
        BridgeWebView web = mall.getView().findViewById(R.id.mallwebview);
        web.callHandler("cstopen", "{\"page\":\"scan\"}");
        // The scan request asks for CAMERA before opening anything.
        assertEquals(android.Manifest.permission.CAMERA, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(host).grantPermissions(android.Manifest.permission.CAMERA);
        // Feeds the grant back with request code 9 and result 0,
        // PackageManager.PERMISSION_GRANTED, after which the scanner is started by class name.
        mall.onRequestPermissionsResult(9, new String[]{android.Manifest.permission.CAMERA}, new int[]{0});
        assertEquals("com.meldanix.cst.ui.qrzxing.CaptureActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void citySearchJumpsWithinTheFoundCities() {
        CityActivity city = start(CityActivity.class);
        ListView list = city.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 6);
        ((EditText) city.findViewById(R.id.query)).setText("泗");
        assertEquals(2, list.getAdapter().getCount());
        // Section S starts at position 0 of the filtered list, so the index letter jumps within
        // the found cities only.
        assertEquals(0, ((CityAdapter) list.getAdapter()).getPositionForSection('S'));
    }

    @Test
    public void cityWebPageStoresTheLocation() {
        // The httpurl extra contains an HTML-escaped ampersand.
        ChoseCityWebView page = start(ChoseCityWebView.class, "httpurl", "https://www.mall.example/wap.php?g=Wap&amp;c=Changecity", "title", "选择城市");
        BridgeWebView web = page.findViewById(R.id.cstsetwebview);
        // A location sent to cstlogin is stored as CST_CITY, and the page finishes with result
        // code 1001.
        web.callHandler("cstlogin", "{\"location\":\"泗阳县\"}");
        assertEquals("泗阳县", PreferencesUtils.getStringPreference(PreferencesUtils.CST_CITY));
        // A latitude for the named place is stored too, although the JSON carried only the name.
        assertEquals("33.72007", PreferencesUtils.getStringPreference(PreferencesUtils.CST_LATITUDE));
        assertEquals(1001, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void choujiangPageAnswersLoginData() {
        ChoujianWebView page = start(ChoujianWebView.class, "httpurl", "https://www.shop.example/wap.php?g=Wap&c=Activity&a=prize", "title", "抽奖");
        BridgeWebView web = page.findViewById(R.id.cstsetwebview);
        // Without a login the handler answers just login; once logged in it appends phone and
        // password, each preceded by cst_fenge.
        assertEquals("login", web.callHandler("cstlogin", ""));
        loginAs("13800000001");
        assertEquals("logincst_fenge13800000001cst_fenge123456", web.callHandler("cstlogin", ""));
    }

    @Test
    public void indexFunctionPageShowsItsTitledUrl() {
        IndexFunctionWebView page = start(IndexFunctionWebView.class, "httpurl", "https://www.shop.example/wap.php?g=Wap&amp;c=Classify", "title", "信息发布");
        assertEquals("信息发布", ((TextView) page.findViewById(R.id.cstmalltitle)).getText().toString());
        BridgeWebView web = page.findViewById(R.id.cstsetwebview);
        // The page loads the address with the escaped ampersand turned back into a plain one.
        assertEquals("https://www.shop.example/wap.php?g=Wap&c=Classify", web.getUrl());
    }

    @Test
    public void searchFindsShopsAndOpensOne() {
        SearchActivity search = start(SearchActivity.class);
        ListView list = search.findViewById(R.id.search_list);
        // The first load shows three shops before any search.
        waitFor(() -> list.getAdapter().getCount() == 3);
        ((EditText) search.findViewById(R.id.search_edit)).setText("奶茶");
        search.findViewById(R.id.search_btn).performClick();
        // Searching narrows the list to one shop; its adapter items are the shop names as strings.
        waitFor(() -> list.getAdapter().getCount() == 1 && "街角奶茶".equals(list.getAdapter().getItem(0)));
        list.performItemClick(null, 0, 0);
        assertEquals("102", shadowOf(search).getNextStartedActivity().getStringExtra("store_id"));
        // Opening the shop shows no toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
