/* Stand-in for the old Tencent IM SDK (package com.tencent): the kind of a conversation. */
package com.tencent;

public enum TIMConversationType {
    C2C,
    Group
}
