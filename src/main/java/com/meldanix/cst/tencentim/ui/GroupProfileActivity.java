/*
 * Group profile screen. It fetches details for the group id in the identify extra and shows the
 * name, id and member count, and its button opens ChatActivity for that group. The shareurl extra
 * only changes the button label and is forwarded on, so the share card itself is sent by
 * ChatActivity once its history loads.
 */
package com.meldanix.cst.tencentim.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;

import java.util.Collections;
import java.util.List;

/**
 * 群资料：identify 群号；进入群聊时带上 shareurl（分享到群）
 */
public class GroupProfileActivity extends BaseActivity {

    private String identify;
    private boolean shareurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupprofile);
        identify = getIntent().getStringExtra("identify");
        shareurl = getIntent().getBooleanExtra("shareurl", false);
        final TextView name = (TextView) findViewById(R.id.group_name);
        final TextView info = (TextView) findViewById(R.id.group_info);
        TextView chat = (TextView) findViewById(R.id.group_chat);
        // The same button either shares or just chats; only its label depends on shareurl.
        chat.setText(shareurl ? "分享到该群" : "发送消息");

        // Details are requested for a one-element list, which is why the success callback reads
        // only the first entry.
        TIMGroupManager.getInstance().getGroupDetailInfo(Collections.singletonList(identify), new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int code, String desc) {
                showToast(desc);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> infos) {
                TIMGroupDetailInfo group = infos.get(0);
                name.setText(group.getGroupName());
                info.setText("群号：" + group.getGroupId() + "    成员：" + group.getMemberNum() + "人");
            }
        });

        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GroupProfileActivity.this, ChatActivity.class);
                intent.putExtra("identify", identify);
                intent.putExtra("type", TIMConversationType.Group);
                // The Group type is passed explicitly so ChatActivity does not fall back to C2C,
                // and shareurl is forwarded unchanged.
                intent.putExtra("shareurl", shareurl);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so pressing back in the chat
                // skips the profile.
                finish();
            }
        });
    }
}
