/* Stand-in for the old Tencent IM SDK (package com.tencent): a group in the user's group list. */
package com.tencent;

public class TIMGroupBaseInfo {
    private final String groupId;
    private final String groupName;

    TIMGroupBaseInfo(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
