/*
 * Checks the IM screens around chat against the test server: red-packet details, the share list,
 * the group profile and friend requests. Each test logs in, builds one activity with Robolectric
 * and waits for server data to fill it. It then checks the text shown, the extras of the next
 * started Intent, or rows in State tables.
 */
package com.meldanix.cst.tencentim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.tencentim.ui.ChatActivity;
import com.meldanix.cst.tencentim.ui.GroupProfileActivity;
import com.meldanix.cst.tencentim.ui.TencentSettingActivity;
import com.meldanix.cst.testing.BackendTest;
import com.tencent.TIMConversationType;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.server.State;

public class ImScreensTest extends BackendTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void redPacketDetailsListClaimsWithBestLuck() {
        loginAs("13800000002");
        // The greeting arrives wrapped in double quotes, and the screen must show it without them.
        Intent intent = new Intent().putExtra("redid", "303").putExtra("greeting", "\"手慢无\"");
        RedpackDetailActivity activity = Robolectric.buildActivity(RedpackDetailActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The sender's phone number is shown with its middle five digits masked.
        assertEquals("138*****002的购物金红包", text(activity.getWindow().getDecorView(), R.id.sendername));
        assertEquals("手慢无", text(activity.getWindow().getDecorView(), R.id.greeting));
        // The expected label keeps its two leading spaces.
        assertEquals("  红包已被领完", text(activity.getWindow().getDecorView(), R.id.shuominglabel));
        shadowOf(list).populateItems();
        View first = list.getChildAt(0);
        assertEquals("138*****002", text(first, R.id.username));
        assertEquals("1.80购物金", text(first, R.id.money));
        // Only the first claim row shows sqzjLayout, the mark the test name calls best luck.
        assertEquals(View.VISIBLE, first.findViewById(R.id.sqzjLayout).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.sqzjLayout).getVisibility());
    }

    @Test
    public void shareListOpensAChatWithTheCard() {
        loginInApp("13800000001");
        ShareInfoAcivity activity = Robolectric.buildActivity(ShareInfoAcivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Clicking the second row must open a C2C chat with that friend, with shareurl set to
        // true.
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000002", next.getStringExtra("identify"));
        assertEquals(TIMConversationType.C2C, next.getSerializableExtra("type"));
        assertTrue(next.getBooleanExtra("shareurl", false));
    }

    @Test
    public void groupProfileSharesIntoTheGroupChat() {
        loginAs("13800000001");
        Intent intent = new Intent().putExtra("identify", "G1001").putExtra("shareurl", true);
        GroupProfileActivity activity = Robolectric.buildActivity(GroupProfileActivity.class, intent).setup().get();
        // The group name is filled only after the server replies.
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.group_name).equals("城市通邻里群"));
        // group_chat must carry the shareurl flag into a Group-type chat.
        activity.findViewById(R.id.group_chat).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("G1001", next.getStringExtra("identify"));
        assertEquals(TIMConversationType.Group, next.getSerializableExtra("type"));
        assertTrue(next.getBooleanExtra("shareurl", false));
    }

    @Test
    public void acceptingAFriendRequestMakesFriends() {
        loginInApp("13800000001");
        TencentSettingActivity activity = Robolectric.buildActivity(TencentSettingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.friend_request_list);
        // Exactly one pending friend request is expected.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("城市用户", text(activity.getWindow().getDecorView(), R.id.im_nick));
        shadowOf(list).populateItems();
        assertEquals("小王", text(list.getChildAt(0), R.id.name));
        // In a request row, status acts as the accept button.
        list.getChildAt(0).findViewById(R.id.status).performClick();
        // Accepting must store the friendship in both directions: one row naming the requester as
        // friend and one naming it as owner.
        waitFor(() -> State.find("im_friends", "friend", "13800000003") != null);
        shadowOf(list).populateItems();
        // Afterwards the same view shows the newfri_accept text.
        assertEquals(activity.getString(R.string.newfri_accept), text(list.getChildAt(0), R.id.status));
        assertNotNull(State.find("im_friends", "owner", "13800000003"));
    }
}
