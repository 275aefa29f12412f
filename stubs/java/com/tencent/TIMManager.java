/*
 * Stand-in for the old Tencent IM SDK (package com.tencent): the client's entry point (login, conversations,
 * new-message listeners). The chat server it talks to is ImCloud; the account logged in on this device is kept
 * with the server's state (table im_session), so State.reset() starts logged out, like a new install.
 */
package com.tencent;

import com.alibaba.fastjson.JSONArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.State;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public static TIMManager getInstance() {
        return instance;
    }

    public void login(String identifier, String userSig, TIMCallBack cb) {
        ImCloud.post(() -> {
            // userSig is never checked here; the SDK fails login on an invalid signature.
            if (identifier == null || identifier.isEmpty()) {
                cb.onError(ImCloud.ERR_INVALID, "empty identifier");
                return;
            }
            State.table("im_session").clear();
            State.table("im_session").add(identifier);
            ImCloud.profile(identifier);
            cb.onSuccess();
        });
    }

    /** The identifier logged in, "" when none. */
    public String getLoginUser() {
        JSONArray session = State.table("im_session");
        return session.isEmpty() ? "" : session.getString(0);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }
}
