/*
 * Stand-in for the old Tencent IM SDK (package com.tencent): the client's entry point (login, conversations,
 * new-message listeners). The chat server it talks to is ImCloud.
 */
package com.tencent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String loginUser = "";

    public static TIMManager getInstance() {
        return instance;
    }

    public void login(String identifier, String userSig, TIMCallBack cb) {
        ImCloud.post(() -> {
            if (identifier == null || identifier.isEmpty()) {
                cb.onError(ImCloud.ERR_INVALID, "empty identifier");
                return;
            }
            loginUser = identifier;
            ImCloud.profile(identifier);
            cb.onSuccess();
        });
    }

    /** The identifier logged in, "" when none. */
    public String getLoginUser() {
        return loginUser;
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
