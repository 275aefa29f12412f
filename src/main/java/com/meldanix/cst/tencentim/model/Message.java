/*
 * Base for chat messages drawn in ChatAdapter rows. It wraps an IM message and picks the bubble
 * side, while subclasses build the bubble content in showMessage. TextMessage, for example, calls
 * clearView before drawing and showStatus after.
 */
package com.meldanix.cst.tencentim.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meldanix.cst.tencentim.adapters.ChatAdapter;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

/**
 * 聊天消息基类：选择左右气泡、显示发送状态
 */
public abstract class Message {

    protected TIMMessage message;

    public TIMMessage getMessage() {
        return message;
    }

    /** 自己发的消息在右侧气泡，别人的在左侧（群聊显示发送人） */
    public ViewGroup getBubbleView(ChatAdapter.ViewHolder viewHolder) {
        if (message.isSelf()) {
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            return viewHolder.rightMessage;
        }
        viewHolder.leftPanel.setVisibility(View.VISIBLE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        // The sender label shows only for incoming messages in a group conversation. A null
        // conversation counts as not a group.
        boolean group = message.getConversation() != null && message.getConversation().getType() == TIMConversationType.Group;
        viewHolder.sender.setVisibility(group ? View.VISIBLE : View.GONE);
        viewHolder.sender.setText(message.getSender());
        return viewHolder.leftMessage;
    }

    public void clearView(ChatAdapter.ViewHolder viewHolder) {
        // getBubbleView is called twice, and each call also re-applies panel visibility. Both
        // calls return the same container, because isSelf does not change for a given message.
        getBubbleView(viewHolder).removeAllViews();
        getBubbleView(viewHolder).setOnClickListener(null);
    }

    public void showStatus(ChatAdapter.ViewHolder viewHolder) {
        // The error label is visible only while the status is SendFail. Any other status hides it,
        // which also resets a recycled row that showed an error before.
        viewHolder.error.setVisibility(message.status() == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
    }

    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Context context);

    public abstract void save();

    public abstract String getSummary();
}
