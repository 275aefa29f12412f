/*
 * Receives Getui push SDK callbacks and forwards each one to CstApplication.sendMessage as an
 * Android Message. what = 1 carries the client id, and what = 0 carries the pass-through payload
 * decoded from bytes as UTF-8 text.
 */
package com.meldanix.cst;

import android.content.Context;
import android.os.Message;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;

/**
 * 个推消息接收服务：clientid 与透传消息交给 CstApplication 的 GetuiMsgHandler。
 */
public class GetuiIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = clientid;
        CstApplication.sendMessage(msg);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Message message = Message.obtain();
        message.what = 0;
        message.obj = new String(msg.getPayload(), StandardCharsets.UTF_8);
        CstApplication.sendMessage(message);
    }
}
