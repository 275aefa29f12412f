/*
 * Drives the chat screen end to end against the test server: sending and receiving text, sharing a
 * product page as a card and opening it, and opening or claiming personal and group red packets.
 * Each test logs in through the UI, builds screens with Robolectric, clicks views and calls
 * waitFor until the server's replies have landed. It then checks either the next started Intent or
 * rows in State tables such as im_messages and hongbao_claims.
 */
package com.meldanix.cst.tencentim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.meldanix.cst.R;
import com.meldanix.cst.tencentim.model.TextMessage;
import com.meldanix.cst.tencentim.ui.ChatActivity;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.ui.MainActivity;
import com.meldanix.cst.ui.PersonCenterUI.OrderWebView;
import com.meldanix.cst.ui.MallUI.IndexFunctionWebView;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.RedbagDialog;
import com.tencent.ImCloud;
import com.tencent.TIMConversationType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.State;

public class ChatActivityTest extends BackendTest {

    /**
     * Logs in as the first user, opens ChatActivity for the given peer or group with the type and
     * shareurl extras, and returns once the history has rows.
     */
    private ChatActivity open(String identify, TIMConversationType type, boolean share) {
        loginInApp("13800000001");
        Intent intent = new Intent().putExtra("identify", identify).putExtra("type", type).putExtra("shareurl", share);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.chat_list);
        // History arrives asynchronously on the main looper, so the list is still empty right
        // after setup.
        waitFor(() -> list.getAdapter().getCount() > 0);
        return activity;
    }

    private View bubble(ChatActivity activity, int row, int side) {
        ListView list = activity.findViewById(R.id.chat_list);
        // Lays out the list's children so that getChildAt works. row counts visible children, and
        // side picks leftMessage for a received bubble or rightMessage for a sent one.
        shadowOf(list).populateItems();
        return list.getChildAt(row).findViewById(side);
    }

    private JSONObject lastMessage() {
        // The newest stored message is the last row of im_messages.
        return State.table("im_messages").getJSONObject(State.table("im_messages").size() - 1);
    }

    @Test
    public void sendsAndReceivesText() {
        ChatActivity activity = open("13800000002", TIMConversationType.C2C, false);
        ListView list = activity.findViewById(R.id.chat_list);
        assertEquals(2, list.getAdapter().getCount());
        ((EditText) activity.findViewById(R.id.chat_input)).setText("在吗");
        activity.findViewById(R.id.chat_send).performClick();
        // Sending is asynchronous, so the server's newest message must come from the logged-in
        // user before its text is checked.
        waitFor(() -> "13800000001".equals(lastMessage().getString("sender")));
        assertEquals("在吗", lastMessage().getJSONArray("elems").getJSONObject(0).getString("text"));

        // The peer pushes a message through ImCloud; the 4 rows are 2 from history, 1 sent and 1
        // received.
        ImCloud.send("13800000002", TIMConversationType.C2C, "13800000001", new TextMessage("在").getMessage());
        waitFor(() -> list.getAdapter().getCount() == 4);
    }

    @Test
    public void shareCardOpensTheSharedPage() {
        loginInApp("13800000001");
        PreferencesUtils.setBooleanPreferences(RuntimeEnvironment.getApplication(), PreferencesUtils.CST_SHOWAgreement, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BridgeWebView mall = main.findViewById(R.id.mallwebview);
        // The fragment's numbers 12 and 345 reappear in the shared link checked at the end.
        mall.loadUrl("http://www.shop-portal.example/wap.php?g=Wap#good-12-345");
        assertEquals("ok", mall.callHandler("cstopen", "{\"page\":\"share\"}"));
        Intent shareList = shadowOf(main).getNextStartedActivity();
        // MainActivity may start other screens first, so intents are skipped until the one for
        // ShareInfoAcivity.
        while (!ShareInfoAcivity.class.getName().equals(shareList.getComponent().getClassName())) {
            shareList = shadowOf(main).getNextStartedActivity();
        }
        ShareInfoAcivity share = Robolectric.buildActivity(ShareInfoAcivity.class, shareList).setup().get();
        ListView friends = share.findViewById(R.id.listview);
        waitFor(() -> friends.getAdapter().getCount() == 2);
        shadowOf(friends).performItemClick(1);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
        // Waits until the share card, a message whose data holds userAction 15, has been stored.
        waitFor(() -> lastMessage().getJSONArray("elems").getJSONObject(0).getString("data").contains("\"userAction\":15"));
        // The card is the third row, on the sent side.
        bubble(activity, 2, R.id.rightMessage).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndexFunctionWebView.class.getName(), next.getComponent().getClassName());
        // good-12-345 is rewritten into product_id=345 and a #shop-12 fragment on the shop index
        // page.
        assertEquals("http://www.shop-portal.example/wap.php?g=Wap&c=Shop&a=index&is_xz=0&product_id=345#shop-12", next.getStringExtra("httpurl"));
        assertEquals("分享", next.getStringExtra("title"));
    }

    @Test
    public void opensAndClaimsAPersonalRedPacket() {
        ChatActivity activity = open("13800000002", TIMConversationType.C2C, false);
        // The second row is a received red packet; clicking it opens RedbagDialog.
        bubble(activity, 1, R.id.leftMessage).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedbagDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.redbagbut).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RedpackDetailActivity.class.getName(), next.getComponent().getClassName());
        // The opened packet's id goes to RedpackDetailActivity, and the server must record a 5.00
        // claim for the logged-in user.
        assertEquals("301", next.getStringExtra("redid"));
        JSONObject claim = State.find("hongbao_claims", "hongbao_id", "301");
        assertEquals("13800000001", claim.getString("to_phone"));
        assertEquals("5.00", claim.getString("price"));
    }

    @Test
    public void finishedGroupPacketShowsTheOverDialog() {
        ChatActivity activity = open("G1001", TIMConversationType.Group, false);
        bubble(activity, 1, R.id.leftMessage).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedbagDialog);
        Dialog over = ShadowDialog.getLatestDialog();
        // A packet with nothing left shows overdetail, which leads to the details screen without
        // making a claim.
        assertEquals(View.VISIBLE, over.findViewById(R.id.overdetail).getVisibility());
        over.findViewById(R.id.overdetail).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("303", next.getStringExtra("redid"));
        // Opening a finished packet must add no claim for this user.
        assertTrue(State.find("hongbao_claims", "to_phone", "13800000001") == null);
    }

    @Test
    public void lastGroupClaimTakesWhatIsLeft() {
        // Seeds two earlier claims on packet 302, of 1.00 and 2.50, so that the logged-in user's
        // claim is the last one.
        for (String[] c : new String[][]{{"13800000003", "1.00"}, {"13800000002", "2.50"}}) {
            JSONObject row = new JSONObject();
            row.put("hongbao_id", "302");
            row.put("to_phone", c[0]);
            row.put("price", c[1]);
            row.put("time", "1700000100");
            State.table("hongbao_claims").add(row);
        }
        ChatActivity activity = open("G1001", TIMConversationType.Group, false);
        bubble(activity, 0, R.id.leftMessage).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedbagDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.redbagbut).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The last claim is expected to record 6.50, which the test name calls what is left.
        assertEquals("6.50", State.find("hongbao_claims", "to_phone", "13800000001").getString("price"));
    }

    @Test
    public void chatFromAnOrderPageReachesTheShop() {
        loginInApp("13800000001");
        OrderWebView page = Robolectric.buildActivity(OrderWebView.class, new Intent()
                .putExtra("httpurl", "https://www.shop.example/wap.php?g=Wap&c=Shop&a=order_detail&order_id=A").putExtra("title", "详情")).setup().get();
        BridgeWebView web = page.findViewById(R.id.cstsetwebview);
        // Feeds a tel: link to the page's WebViewClient as if it had been tapped. The dialog this
        // raises has a cstyqzc button that opens a chat with that number.
        web.getWebViewClient().shouldOverrideUrlLoading(web, "tel:13800000003");
        ShadowDialog.getLatestDialog().findViewById(R.id.cstyqzc).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ((EditText) chat.findViewById(R.id.chat_input)).setText("订单什么时候送到");
        chat.findViewById(R.id.chat_send).performClick();
        // The message must land in a c2c conversation keyed by both users' numbers.
        waitFor(() -> State.find("im_messages", "conv", "c2c:13800000001|13800000003") != null);
    }
}
