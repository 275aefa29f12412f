/* Stand-in for the old Tencent IM SDK (package com.tencent): a group's details. */
package com.tencent;

public class TIMGroupDetailInfo {
    private final String groupId;
    private final String groupName;
    private final long memberNum;

    TIMGroupDetailInfo(String groupId, String groupName, long memberNum) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.memberNum = memberNum;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getMemberNum() {
        return memberNum;
    }
}
