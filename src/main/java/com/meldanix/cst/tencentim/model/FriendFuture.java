/*
 * Wraps an IM friend-request item and exposes its display name, avatar, wording and identifier. It
 * keeps its own copy of the request type, which can be changed after construction.
 */
package com.meldanix.cst.tencentim.model;

import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFutureFriendType;

/**
 * 好友请求（收到的、发出的、已同意的）
 */
public class FriendFuture {

    private final TIMFriendFutureItem item;
    /**
     * Copied from the item at construction and not final, so setType changes what getType reports
     * without touching the wrapped item.
     */
    private TIMFutureFriendType type;

    public FriendFuture(TIMFriendFutureItem item) {
        this.item = item;
        type = item.getType();
    }

    public String getName() {
        String nick = item.getProfile().getNickName();
        // Falls back to the identifier when the nickname is null or empty; for example, a nick of
        // "" yields the account id.
        return nick == null || nick.isEmpty() ? item.getIdentifier() : nick;
    }

    /** 头像地址，没有时为 null（显示占位图） */
    public String getAvatarUrl() {
        String face = item.getProfile().getFaceUrl();
        return face == null || face.isEmpty() ? null : face;
    }

    public String getMessage() {
        return item.getAddWording();
    }

    public String getIdentify() {
        return item.getIdentifier();
    }

    public TIMFutureFriendType getType() {
        return type;
    }

    public void setType(TIMFutureFriendType type) {
        this.type = type;
    }
}
