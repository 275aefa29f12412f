/*
 * Covers the start path of the app: Application setup, the guide pager, the ad countdown, the
 * agreement dialog, main tabs, the update check, push binding with notification routing, the back
 * key on the mall tab, and a broadcast sent when the app goes to the background. Tests call
 * agreed() first when they need MainActivity without the first-start agreement dialog, which
 * agreementOnFirstStartIsStoredWhenAgreed checks on its own. Timed behaviour is driven by idling
 * the main Looper for a fixed Duration.
 */
package com.meldanix.cst.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.Constant;
import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.ui.LoginUI.AdvActivity;
import com.meldanix.cst.ui.LoginUI.GuideActivity;
import com.meldanix.cst.ui.PersonCenterUI.CstxiofeishangActivity;
import com.meldanix.cst.ui.PersonCenterUI.OrderWaiMaiAllActivity;
import com.meldanix.cst.ui.PersonCenterUI.RedbagDetailActivity;
import com.meldanix.cst.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import standin.server.State;

public class StartPathTest extends BackendTest {

    /**
     * Saves the agreement flag as already accepted.
     */
    private static void agreed() {
        PreferencesUtils.setBooleanPreferences(RuntimeEnvironment.getApplication(), PreferencesUtils.CST_SHOWAgreement, true);
    }

    @Test
    public void applicationSetsCallTypeAndTurnsServerErrorsIntoJson() {
        // Before any activity exists, the Application has already stored the manual call type as
        // the default.
        assertEquals(Constant.Call_Type_shoudong, PreferencesUtils.getStringPreference(PreferencesUtils.CST_CALLTYPE));
        // A one-element array lets the anonymous callback hand its result back to the test method.
        final String[] body = new String[1];
        OkGo.get("https://www.mall.example/wap.php?g=Wap&c=Nothing&a=here").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                body[0] = s;
            }
        });
        waitFor(() -> body[0] != null);
        // The unknown page still reaches onSuccess as a JSON body, whose code field carries the
        // 404.
        assertEquals(404, JSONObject.parseObject(body[0]).getIntValue("code"));
    }

    @Test
    public void guideStartOpensTheAd() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three pages, where the start button appears.
        pager.setCurrentItem(2);
        idle();
        View start = null;
        // ViewPager keeps neighbouring pages as children in no fixed order, so each child is
        // searched and the visible start button is kept.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i).findViewById(R.id.iv_guide_start);
            if (page != null && page.getVisibility() == View.VISIBLE) {
                start = page;
            }
        }
        assertNotNull(start);
        start.performClick();
        assertEquals(AdvActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void adCountsDownOnceThenOpensMain() {
        ActivityController<AdvActivity> controller = Robolectric.buildActivity(AdvActivity.class).setup();
        AdvActivity adv = controller.get();
        TextView cancel = adv.findViewById(R.id.canceltext);
        // The countdown label starts at 5.
        assertEquals("取消(5)", cancel.getText().toString());
        // Six seconds covers the five-second countdown and the step that opens MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(MainActivity.class.getName(), shadowOf(adv).getNextStartedActivity().getComponent().getClassName());
        assertTrue(adv.isFinishing());
        // Another six seconds must start nothing further, which shows the countdown does not fire
        // again after the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(null, shadowOf(adv).getNextStartedActivity());
    }

    @Test
    public void agreementOnFirstStartIsStoredWhenAgreed() {
        // agreed() is not called here, so the first-start agreement dialog appears.
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.agreement_agree).performClick();
        assertTrue(PreferencesUtils.getBooleanPreference(RuntimeEnvironment.getApplication(), PreferencesUtils.CST_SHOWAgreement, false));
    }

    @Test
    public void tabsSwitchAndUpdateInfoIsStored() {
        agreed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The update-info preference is filled asynchronously. Once it is set, the app request has
        // finished, and the free phone number must equal the phone field of the first app row.
        waitFor(() -> !PreferencesUtils.getStringPreference(PreferencesUtils.CST_UPDATEINFO).isEmpty());
        assertEquals(State.table("app").getJSONObject(0).getString("phone"), PreferencesUtils.getStringPreference(PreferencesUtils.CST_FREEPHONE));
        List<android.support.v4.app.Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // Four fragments exist, and the one at index 1 is visible at start. btn_setting switches
        // to index 3, and btn_cstmall switches back to index 1.
        assertEquals(4, fragments.size());
        assertFalse(fragments.get(1).isHidden());
        main.findViewById(R.id.btn_setting).performClick();
        idle();
        assertTrue(fragments.get(1).isHidden());
        assertFalse(fragments.get(3).isHidden());
        main.findViewById(R.id.btn_cstmall).performClick();
        idle();
        assertFalse(fragments.get(1).isHidden());
    }

    @Test
    public void newUserGetsTheRedPacketAndPushIdIsBound() {
        agreed();
        loginAs("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test waits specifically for a showing dialog that contains redbagbut, because a
        // different dialog may be the latest one at first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.redbagbut) != null);
        waitFor(() -> State.find("push_bind", "phone", "13800000001") != null);
        assertFalse(State.find("push_bind", "phone", "13800000001").getString("clientid").isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.redbagbut).performClick();
        // Three seconds of looper time lets the red packet button's delayed start of the detail
        // screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(RedbagDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("freshman", false));
    }

    @Test
    public void pushServiceBindsItsClientIdAndRoutesMessagesByKeyword() {
        loginAs("13800000001");
        // Running onCreate again after the login makes the Application start with the stored
        // login.
        RuntimeEnvironment.getApplication().onCreate(); // the process starts with the stored login
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> State.find("push_bind", "phone", "13800000001") != null);
        assertEquals(PushManager.getInstance().getClientid(main), State.find("push_bind", "phone", "13800000001").getString("clientid"));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        PushManager.getInstance().deliver("您有新的派单".getBytes(StandardCharsets.UTF_8));
        idle();
        // Both messages post notification id 1001, so the second notification replaces the first,
        // and each one is read back by that id.
        Notification notification = shadowOf(nm).getNotification(1001);
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CstxiofeishangActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("配送中心", target.getStringExtra("titleName"));
        // The channel's sound URI ends with the raw resource id of paidan_new.
        assertTrue(nm.getNotificationChannel(notification.getChannelId()).getSound().toString().endsWith("/" + R.raw.paidan_new));
        PushManager.getInstance().deliver("您有新的退款申请".getBytes(StandardCharsets.UTF_8));
        idle();
        target = shadowOf(shadowOf(nm).getNotification(1001).contentIntent).getSavedIntent();
        assertEquals(OrderWaiMaiAllActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void backOnTheMallTabGoesBackInTheMallPage() {
        agreed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<String> got = new ArrayList<>();
        main.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        }, new IntentFilter(Constant.MALLVIEW_BACK));
        // A true return means the key was consumed: the screen broadcasts MALLVIEW_BACK and does
        // not finish.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        assertTrue(got.contains(Constant.MALLVIEW_BACK));
        assertFalse(main.isFinishing());
    }

    @Test
    public void newerVersionOnTheServerOffersTheUpdate() {
        agreed();
        // Raising the app row's version_code to 107 is what makes the update dialog appear.
        State.table("app").getJSONObject(0).put("version_code", "107");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.updateBut) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        waitFor(() -> !PreferencesUtils.getStringPreference(PreferencesUtils.CST_UPDATEINFO).isEmpty());
        update.findViewById(R.id.updateBut).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The download intent's data is the update server address followed by the APK name.
        assertEquals(Constant.UPDATE_SERVER + Constant.UPDATE_APKNAME, download.getDataString());
        assertFalse(update.isShowing());
    }

    @Test
    public void goingToTheBackgroundWhileLoggedInEndsTheRedPacketTimer() {
        loginAs("13800000001");
        final List<String> got = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        }, new IntentFilter(Constant.REDPACK_TIMER_END_RECEIVER));
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        idle();
        // No broadcast is sent while the screen is in the foreground; pausing and stopping it
        // sends exactly one.
        assertTrue(got.isEmpty());
        guide.pause().stop();
        idle();
        assertEquals(1, got.size());
    }
}
