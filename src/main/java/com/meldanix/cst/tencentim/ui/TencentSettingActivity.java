/*
 * Chat settings screen that shows the signed-in user's IM nickname and the list of pending friend
 * requests. load starts two independent IM requests. One fills the nickname label, and the other
 * rebuilds the FriendFuture list that backs the adapter. Errors from the profile request are
 * ignored, while a friend-request error shows a toast.
 */
package com.meldanix.cst.tencentim.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.tencentim.adapters.FriendManageMessageAdapter;
import com.meldanix.cst.tencentim.model.FriendFuture;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天管理：自己的聊天昵称和新朋友（好友请求）列表
 */
public class TencentSettingActivity extends BaseActivity {

    private final List<FriendFuture> friendFutures = new ArrayList<>();
    private FriendManageMessageAdapter adapter;
    private TextView nickText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tencentsetting);
        nickText = (TextView) findViewById(R.id.im_nick);
        ListView listView = (ListView) findViewById(R.id.friend_request_list);
        // The adapter holds this same list object, so load changes friendFutures in place and then
        // notifies the adapter.
        adapter = new FriendManageMessageAdapter(this, R.layout.item_friend_request, friendFutures);
        listView.setAdapter(adapter);

        load();
    }

    private void load() {
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMUserProfile profile) {
                // An empty nickname falls back to the account identifier.
                nickText.setText(profile.getNickName().isEmpty() ? profile.getIdentifier() : profile.getNickName());
            }
        });
        TIMFriendshipManager.getInstance().getFutureFriends(new TIMValueCallBack<List<TIMFriendFutureItem>>() {
            @Override
            public void onError(int code, String desc) {
                showToast(desc);
            }

            @Override
            public void onSuccess(List<TIMFriendFutureItem> items) {
                // The list is cleared first so a reload replaces the entries instead of
                // duplicating them.
                friendFutures.clear();
                for (TIMFriendFutureItem item : items) {
                    friendFutures.add(new FriendFuture(item));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
