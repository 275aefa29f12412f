/* Stand-in for the old Tencent IM SDK (package com.tencent): a one-to-one or group conversation. */
package com.tencent;

import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        ImCloud.post(() -> {
            int err = ImCloud.send(me, type, peer, msg);
            if (err == 0) {
                cb.onSuccess(msg);
            } else {
                msg.status = TIMMessageStatus.SendFail;
                cb.onError(err, ImCloud.describe(err));
            }
        });
    }

    /** The last count messages before lastMsg (all when lastMsg is null), oldest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        ImCloud.post(() -> {
            if (me.isEmpty()) {
                cb.onError(ImCloud.ERR_NOT_LOGGED_IN, ImCloud.describe(ImCloud.ERR_NOT_LOGGED_IN));
                return;
            }
            cb.onSuccess(ImCloud.history(me, this, count, lastMsg == null ? Long.MAX_VALUE : lastMsg.seq));
        });
    }
}
