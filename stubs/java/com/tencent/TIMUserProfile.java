/* Stand-in for the old Tencent IM SDK (package com.tencent): a user's profile as a friend sees it. */
package com.tencent;

public class TIMUserProfile {
    private final String identifier;
    private final String nickName;
    private final String remark;
    private final String faceUrl;

    TIMUserProfile(String identifier, String nickName, String remark, String faceUrl) {
        this.identifier = identifier;
        this.nickName = nickName;
        this.remark = remark;
        this.faceUrl = faceUrl;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemark() {
        return remark;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
