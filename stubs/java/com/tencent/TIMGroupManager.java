/* Stand-in for the old Tencent IM SDK (package com.tencent): the groups the logged-in user belongs to. */
package com.tencent;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.server.State;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        ImCloud.post(() -> {
            if (me.isEmpty()) {
                cb.onError(ImCloud.ERR_NOT_LOGGED_IN, ImCloud.describe(ImCloud.ERR_NOT_LOGGED_IN));
                return;
            }
            List<TIMGroupBaseInfo> out = new ArrayList<>();
            for (JSONObject g : ImCloud.groupsOf(me)) {
                out.add(new TIMGroupBaseInfo(g.getString("id"), g.getString("name")));
            }
            cb.onSuccess(out);
        });
    }

    public void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        ImCloud.post(() -> {
            List<TIMGroupDetailInfo> out = new ArrayList<>();
            for (String id : groupIds) {
                JSONObject g = State.find("im_groups", "id", id);
                if (g == null) {
                    cb.onError(ImCloud.ERR_INVALID, "no group " + id);
                    return;
                }
                out.add(new TIMGroupDetailInfo(id, g.getString("name"), g.getJSONArray("members").size()));
            }
            cb.onSuccess(out);
        });
    }
}
