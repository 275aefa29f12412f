/*
 * Text chat message whose bubble is built from its IM elements. Text elements are appended as-is,
 * and any other element is rendered through CustomMessage.getString. It can wrap a received
 * message or build an outgoing one from a plain string.
 */
package com.meldanix.cst.tencentim.model;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.meldanix.cst.tencentim.adapters.ChatAdapter;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本消息（文字和表情）
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds a new outgoing message that holds a single text element with the given text.
     */
    public TextMessage(String text) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Clears the recycled bubble first so the new TextView becomes its only child. Own
        // messages use opaque white text and others a dark grey.
        clearView(viewHolder);
        TextView tv = new TextView(context);
        tv.setTextSize(16);
        tv.setTextColor(message.isSelf() ? 0xFFFFFFFF : 0xFF333333);
        tv.setText(getText(context));
        getBubbleView(viewHolder).addView(tv);
        showStatus(viewHolder);
    }

    private SpannableStringBuilder getText(Context context) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem instanceof TIMTextElem) {
                sb.append(((TIMTextElem) elem).getText());
            } else {
                // Non-text elements are converted one at a time as single-item lists, so each
                // lands in place and keeps its order among the text parts.
                List<TIMElem> one = new ArrayList<>();
                one.add(elem);
                sb.append(CustomMessage.getString(one, context));
            }
        }
        return sb;
    }

    @Override
    public void save() {

    }

    @Override
    public String getSummary() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            // Non-text elements become a fixed placeholder; for example, text "hi", then a face,
            // then text "!" gives hi[表情]!.
            sb.append(elem instanceof TIMTextElem ? ((TIMTextElem) elem).getText() : "[表情]");
        }
        return sb.toString();
    }
}
