/* Stand-in for the old Tencent IM SDK (package com.tencent): the logged-in user's profile, friends and friend requests. */
package com.tencent;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.server.State;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    private static String me() {
        return TIMManager.getInstance().getLoginUser();
    }

    public void setNickName(String nick, TIMCallBack cb) {
        setProfile("nick", nick, cb);
    }

    public void setFaceUrl(String url, TIMCallBack cb) {
        setProfile("face", url, cb);
    }

    private void setProfile(String field, String value, TIMCallBack cb) {
        String me = me();
        ImCloud.post(() -> {
            if (me.isEmpty()) {
                cb.onError(ImCloud.ERR_NOT_LOGGED_IN, ImCloud.describe(ImCloud.ERR_NOT_LOGGED_IN));
                return;
            }
            synchronized (ImCloud.class) {
                ImCloud.profile(me).put(field, value);
            }
            cb.onSuccess();
        });
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> cb) {
        String me = me();
        ImCloud.post(() -> {
            if (me.isEmpty()) {
                cb.onError(ImCloud.ERR_NOT_LOGGED_IN, ImCloud.describe(ImCloud.ERR_NOT_LOGGED_IN));
            } else {
                cb.onSuccess(ImCloud.userProfile(me, ""));
            }
        });
    }

    public void getFriendList(TIMValueCallBack<List<TIMUserProfile>> cb) {
        String me = me();
        ImCloud.post(() -> {
            if (me.isEmpty()) {
                cb.onError(ImCloud.ERR_NOT_LOGGED_IN, ImCloud.describe(ImCloud.ERR_NOT_LOGGED_IN));
                return;
            }
            List<TIMUserProfile> out = new ArrayList<>();
            for (JSONObject r : ImCloud.rows("im_friends", "owner", me)) {
                out.add(ImCloud.userProfile(r.getString("friend"), r.getString("remark")));
            }
            cb.onSuccess(out);
        });
    }

    /** Requests received and sent: pending ones, and received ones already accepted. */
    public void getFutureFriends(TIMValueCallBack<List<TIMFriendFutureItem>> cb) {
        String me = me();
        ImCloud.post(() -> {
            if (me.isEmpty()) {
                cb.onError(ImCloud.ERR_NOT_LOGGED_IN, ImCloud.describe(ImCloud.ERR_NOT_LOGGED_IN));
                return;
            }
            List<TIMFriendFutureItem> out = new ArrayList<>();
            for (Object o : State.table("im_requests")) {
                JSONObject r = (JSONObject) o;
                boolean pending = "pending".equals(r.getString("state"));
                if (me.equals(r.getString("to"))) {
                    out.add(new TIMFriendFutureItem(ImCloud.userProfile(r.getString("from"), ""), r.getString("wording"),
                            pending ? TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE : TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE));
                } else if (me.equals(r.getString("from")) && pending) {
                    out.add(new TIMFriendFutureItem(ImCloud.userProfile(r.getString("to"), ""), r.getString("wording"),
                            TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE));
                }
            }
            cb.onSuccess(out);
        });
    }

    /** Accepts the pending request identifier sent to the logged-in user: both become friends. */
    public void addFriendResponse(String identifier, TIMValueCallBack<TIMFriendResult> cb) {
        // Only acceptance exists here, making both users friends; the SDK's response can also
        // refuse the request.
        String me = me();
        ImCloud.post(() -> {
            JSONObject req = null;
            synchronized (ImCloud.class) {
                for (JSONObject r : ImCloud.rows("im_requests", "to", me)) {
                    if (r.getString("from").equals(identifier) && "pending".equals(r.getString("state"))) {
                        req = r;
                    }
                }
                if (req != null) {
                    req.put("state", "accepted");
                    befriend(me, identifier);
                    befriend(identifier, me);
                }
            }
            if (req == null) {
                cb.onError(ImCloud.ERR_NO_REQUEST, ImCloud.describe(ImCloud.ERR_NO_REQUEST));
            } else {
                cb.onSuccess(new TIMFriendResult(identifier));
            }
        });
    }

    private static void befriend(String owner, String friend) {
        if (!ImCloud.friends(owner, friend)) {
            JSONObject row = new JSONObject();
            row.put("owner", owner);
            row.put("friend", friend);
            row.put("remark", "");
            State.table("im_friends").add(row);
        }
    }
}
