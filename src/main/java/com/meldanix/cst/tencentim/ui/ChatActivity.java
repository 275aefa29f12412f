/*
 * Chat screen for one conversation, chosen by the identify and type extras. onCreate binds the
 * list, adapter and send button, then openConversation registers this activity as a global message
 * listener and loads one page of history. onNewMessages appends matching incoming messages until
 * onDestroy unregisters. History and incoming messages both pass through addMessage, which decides
 * which IM messages become bubbles. Outgoing messages enter the list before the send call so they
 * appear at once. The shareurl flag sends one share card after history loads.
 */
package com.meldanix.cst.tencentim.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.tencentim.adapters.ChatAdapter;
import com.meldanix.cst.tencentim.model.CustomMessage;
import com.meldanix.cst.tencentim.model.Message;
import com.meldanix.cst.tencentim.model.TextMessage;
import com.meldanix.cst.utils.PreferencesUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面：identify 对方账号（手机号）或群号，type 会话类型，shareurl 为 true 时进入后发送分享卡片
 */
public class ChatActivity extends BaseActivity implements TIMMessageListener {

    /**
     * Number of history messages requested when the conversation opens. Only this single page is
     * loaded.
     */
    private static final int PAGE = 20;

    private String identify;
    private TIMConversationType type;
    private boolean shareurl;
    private TIMConversation conversation;
    private final List<Message> messageList = new ArrayList<>();
    private ChatAdapter adapter;
    private ListView listView;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        identify = getIntent().getStringExtra("identify");
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        // A missing type extra defaults to a one-to-one conversation.
        if (type == null) {
            type = TIMConversationType.C2C;
        }
        shareurl = getIntent().getBooleanExtra("shareurl", false);

        ((TextView) findViewById(R.id.chat_title)).setText(identify);
        listView = (ListView) findViewById(R.id.chat_list);
        adapter = new ChatAdapter(this, R.layout.item_message, messageList);
        listView.setAdapter(adapter);
        input = (EditText) findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = input.getText().toString().trim();
                // Input that is blank after trimming is ignored, and the field is cleared only
                // when a message is actually sent.
                if (text.length() == 0) {
                    return;
                }
                input.setText("");
                sendMessage(new TextMessage(text));
            }
        });

        openConversation();
    }

    private void openConversation() {
        conversation = TIMManager.getInstance().getConversation(type, identify);
        TIMManager.getInstance().addMessageListener(this);
        conversation.getMessage(PAGE, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                showToast(desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                // History is appended in the order the callback delivers it, and then the list
                // scrolls to the last row.
                for (TIMMessage timMessage : timMessages) {
                    addMessage(timMessage);
                }
                adapter.notifyDataSetChanged();
                listView.setSelection(adapter.getCount() - 1);
                if (shareurl) {
                    // The flag is cleared before sendShare, so the card is sent at most once per
                    // activity instance.
                    shareurl = false;
                    sendShare();
                }
            }
        });
    }

    private void sendShare() {
        // The share URL is read from preferences. The card title is fixed, and the icon is an
        // android.resource URI pointing at the app's icon drawable.
        String url = PreferencesUtils.getStringPreference(PreferencesUtils.CST_SHAREURL);
        sendMessage(new CustomMessage(this, CustomMessage.Type.SHAREURL, url, "城市通商城分享",
                "android.resource://" + getPackageName() + "/" + R.drawable.icon));
    }

    private void sendMessage(final Message message) {
        // The message is added and shown before the server answers. On failure the entry stays in
        // the list, and the redraw in onError lets showStatus reveal the error label.
        messageList.add(message);
        adapter.notifyDataSetChanged();
        conversation.sendMessage(message.getMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                showToast("发送失败：" + desc);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                adapter.notifyDataSetChanged();
                listView.setSelection(adapter.getCount() - 1);
            }
        });
    }

    private void addMessage(TIMMessage timMessage) {
        // Messages with no elements are dropped.
        if (timMessage.getElementCount() == 0) {
            return;
        }
        // Only the first element decides the kind. A custom first element becomes a CustomMessage,
        // and anything else is treated as text.
        if (timMessage.getElement(0).getType() == TIMElemType.Custom) {
            CustomMessage customMessage = new CustomMessage(timMessage);
            // 输入状态等不显示为气泡
            if (customMessage.getType() == CustomMessage.Type.SHAREURL || customMessage.getType() == CustomMessage.Type.REDPACK) {
                messageList.add(customMessage);
            }
        } else {
            messageList.add(new TextMessage(timMessage));
        }
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        boolean mine = false;
        for (TIMMessage timMessage : list) {
            TIMConversation from = timMessage.getConversation();
            // Filters the global listener's batch down to messages whose conversation matches this
            // screen's type and peer. The list is redrawn and scrolled only if at least one
            // message matched.
            if (from != null && from.getType() == type && from.getPeer().equals(identify)) {
                addMessage(timMessage);
                mine = true;
            }
        }
        if (mine) {
            adapter.notifyDataSetChanged();
            listView.setSelection(adapter.getCount() - 1);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in openConversation, so the destroyed activity no longer
        // receives message batches.
        TIMManager.getInstance().removeMessageListener(this);
        super.onDestroy();
    }
}
