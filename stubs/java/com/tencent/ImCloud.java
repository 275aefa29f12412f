/*
 * Stand-in for the chat server behind the old Tencent IM SDK: accounts, friends, friend requests, groups and
 * messages live in the stand-in backend's State tables (im_profiles, im_friends, im_requests, im_groups,
 * im_messages; seeded from server-data/im.json, reset with State.reset()). Callbacks reach the app on the
 * main looper, like the SDK's. send() is also the way for a test to let another user write.
 */
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.server.State;

public final class ImCloud {
    static final int ERR_INVALID = 6017;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_NOT_MEMBER = 10007;
    static final int ERR_NO_REQUEST = 30001;

    private ImCloud() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static String describe(int err) {
        switch (err) {
            case ERR_NOT_LOGGED_IN:
                return "not logged in";
            case ERR_NOT_MEMBER:
                return "not a group member";
            case ERR_NO_REQUEST:
                return "no such friend request";
            default:
                return "invalid parameter";
        }
    }

    static synchronized JSONObject profile(String id) {
        JSONObject row = State.find("im_profiles", "id", id);
        if (row == null) {
            row = new JSONObject();
            row.put("id", id);
            row.put("nick", "");
            row.put("face", "");
            State.table("im_profiles").add(row);
        }
        return row;
    }

    static TIMUserProfile userProfile(String id, String remark) {
        JSONObject p = profile(id);
        return new TIMUserProfile(id, p.getString("nick"), remark == null ? "" : remark, p.getString("face"));
    }

    static synchronized boolean friends(String owner, String other) {
        for (Object o : State.table("im_friends")) {
            JSONObject r = (JSONObject) o;
            if (owner.equals(r.getString("owner")) && other.equals(r.getString("friend"))) {
                return true;
            }
        }
        return false;
    }

    static synchronized List<JSONObject> rows(String table, String field, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : State.table(table)) {
            JSONObject r = (JSONObject) o;
            if (value.equals(r.getString(field))) {
                out.add(r);
            }
        }
        return out;
    }

    static synchronized List<JSONObject> groupsOf(String id) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : State.table("im_groups")) {
            JSONObject g = (JSONObject) o;
            if (g.getJSONArray("members").contains(id)) {
                out.add(g);
            }
        }
        return out;
    }

    private static String key(String me, TIMConversationType type, String peer) {
        if (type == TIMConversationType.Group) {
            return "group:" + peer;
        }
        return me.compareTo(peer) < 0 ? "c2c:" + me + "|" + peer : "c2c:" + peer + "|" + me;
    }

    /** Stores a message from sender in the conversation and tells the logged-in user when it reaches them; 0 or an error code. */
    public static int send(String sender, TIMConversationType type, String peer, TIMMessage msg) {
        JSONObject row = new JSONObject();
        String me = TIMManager.getInstance().getLoginUser();
        synchronized (ImCloud.class) {
            if (sender == null || sender.isEmpty()) {
                return ERR_NOT_LOGGED_IN;
            }
            if (peer == null || peer.isEmpty() || msg.elems.isEmpty()) {
                return ERR_INVALID;
            }
            if (type == TIMConversationType.Group) {
                JSONObject g = State.find("im_groups", "id", peer);
                if (g == null || !g.getJSONArray("members").contains(sender)) {
                    return ERR_NOT_MEMBER;
                }
            }
            msg.sender = sender;
            msg.status = TIMMessageStatus.SendSucc;
            msg.time = System.currentTimeMillis() / 1000;
            msg.seq = State.nextId();
            row.put("conv", key(sender, type, peer));
            row.put("sender", sender);
            row.put("time", msg.time);
            row.put("seq", msg.seq);
            JSONArray elems = new JSONArray();
            for (TIMElem e : msg.elems) {
                JSONObject er = new JSONObject();
                er.put("type", e.getType().name());
                if (e instanceof TIMTextElem) {
                    er.put("text", ((TIMTextElem) e).getText());
                } else if (e instanceof TIMFaceElem) {
                    er.put("index", ((TIMFaceElem) e).getIndex());
                } else {
                    er.put("data", new String(((TIMCustomElem) e).getData(), StandardCharsets.UTF_8));
                    er.put("desc", ((TIMCustomElem) e).getDesc());
                }
                elems.add(er);
            }
            row.put("elems", elems);
            State.table("im_messages").add(row);
        }
        boolean reachesMe = !me.isEmpty() && !me.equals(sender)
                && (type == TIMConversationType.Group ? State.find("im_groups", "id", peer).getJSONArray("members").contains(me) : me.equals(peer));
        if (reachesMe) {
            TIMMessage in = message(row, new TIMConversation(type, type == TIMConversationType.Group ? peer : sender));
            post(() -> {
                for (TIMMessageListener l : TIMManager.getInstance().listeners) {
                    if (l.onNewMessages(Collections.singletonList(in))) {
                        break;
                    }
                }
            });
        } else {
            msg.conversation = new TIMConversation(type, peer);
        }
        return 0;
    }

    static synchronized List<TIMMessage> history(String me, TIMConversation conv, int count, long beforeSeq) {
        String k = key(me, conv.getType(), conv.getPeer());
        List<TIMMessage> out = new ArrayList<>();
        for (Object o : State.table("im_messages")) {
            JSONObject r = (JSONObject) o;
            if (k.equals(r.getString("conv")) && r.getLongValue("seq") < beforeSeq) {
                out.add(message(r, conv));
            }
        }
        return out.subList(Math.max(0, out.size() - count), out.size());
    }

    private static TIMMessage message(JSONObject row, TIMConversation conv) {
        TIMMessage m = new TIMMessage();
        m.sender = row.getString("sender");
        m.time = row.getLongValue("time");
        m.seq = row.getLongValue("seq");
        m.conversation = conv;
        m.status = TIMMessageStatus.SendSucc;
        for (Object o : row.getJSONArray("elems")) {
            JSONObject e = (JSONObject) o;
            switch (TIMElemType.valueOf(e.getString("type"))) {
                case Text:
                    TIMTextElem t = new TIMTextElem();
                    t.setText(e.getString("text"));
                    m.addElement(t);
                    break;
                case Face:
                    TIMFaceElem f = new TIMFaceElem();
                    f.setIndex(e.getIntValue("index"));
                    m.addElement(f);
                    break;
                default:
                    TIMCustomElem c = new TIMCustomElem();
                    c.setData(e.getString("data").getBytes(StandardCharsets.UTF_8));
                    c.setDesc(e.getString("desc"));
                    m.addElement(c);
                    break;
            }
        }
        return m;
    }
}
