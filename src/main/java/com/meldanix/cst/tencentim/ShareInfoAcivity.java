/*
 * Lists the user's groups and friends from the Tencent IM SDK so one can be picked as a share
 * target. Two asynchronous SDK callbacks append to the same list the adapter reads, and each calls
 * notifyDataSetChanged after appending, so groups and friends appear in whichever order the
 * callbacks finish. Tapping a friend opens a one-to-one chat and tapping a group opens its
 * profile, both with a shareurl flag set.
 */
package com.meldanix.cst.tencentim;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.tencentim.ui.ChatActivity;
import com.meldanix.cst.tencentim.ui.GroupProfileActivity;
import com.meldanix.cst.utils.StringUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class ShareInfoAcivity extends BaseActivity {
    private ListView listView;
    /**
     * Shared by the adapter, both SDK callbacks and the click handler, which indexes it by row
     * position.
     */
    private List<FriendAndGroupModel> list = new ArrayList<>();
    private ShareFriendAndGroupAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shareinfo);

        listView = (ListView) findViewById(R.id.listview);
        // The adapter field is null on a fresh create, so it is built here around the shared list.
        if (adapter == null) {
            adapter = new ShareFriendAndGroupAdapter(this, list);
        }
        listView.setAdapter(adapter);

        // Cleared before both requests start so the two callbacks fill an empty list.
        list.clear();
        // Errors are ignored, so a failed request leaves the list without groups and shows nothing
        // to the user.
        TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> objects) {
                for (TIMGroupBaseInfo group : objects) {
                    FriendAndGroupModel model = new FriendAndGroupModel();
                    model.setG_id(group.getGroupId());
                    model.setG_name(group.getGroupName());
                    // false marks the entry as a group for both the adapter and the click handler.
                    model.setP_falg(false);
                    list.add(model);
                }
                adapter.notifyDataSetChanged();
            }
        });

        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMUserProfile> objects) {
                for (TIMUserProfile userProfile : objects) {
                    FriendAndGroupModel friendAndGroupModel = new FriendAndGroupModel();
                    friendAndGroupModel.setP_falg(true);
                    friendAndGroupModel.setP_id(userProfile.getIdentifier());
                    // The shown name prefers the remark, then the nickname, then the raw
                    // identifier, e.g. an empty remark with nickname "Ann" gives "Ann".
                    if(StringUtils.isEmpty(userProfile.getRemark())){
                        if(StringUtils.isEmpty(userProfile.getNickName())){
                            friendAndGroupModel.setP_name(userProfile.getIdentifier());
                        }else {
                            friendAndGroupModel.setP_name(userProfile.getNickName());
                        }
                    }else {
                        friendAndGroupModel.setP_name(userProfile.getRemark());
                    }
                    list.add(friendAndGroupModel);
                }
                adapter.notifyDataSetChanged();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The flag chooses the target: friends open ChatActivity, groups open
                // GroupProfileActivity.
                if(list.get(i).isP_falg()){
                    Intent intent = new Intent(ShareInfoAcivity.this, ChatActivity.class);
                    //聊天窗口为单聊
                    intent.putExtra("identify", list.get(i).getP_id());
                    intent.putExtra("type", TIMConversationType.C2C);
                    // Tells the chat screen it was opened for sharing.
                    intent.putExtra("shareurl", true);
                    ShareInfoAcivity.this.startActivity(intent);
                }else {
                    Intent intent = new Intent(ShareInfoAcivity.this, GroupProfileActivity.class);
                    // Groups pass their group id under the same "identify" key that friends use
                    // for their user id.
                    intent.putExtra("identify", list.get(i).getG_id());
                    intent.putExtra("shareurl", true);
                    ShareInfoAcivity.this.startActivity(intent);
                }
            }
        });
    }
}
