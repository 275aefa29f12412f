/* Stand-in for the old Tencent IM SDK (package com.tencent): the outcome of a friend operation for one user. */
package com.tencent;

public class TIMFriendResult {
    final String identifier;

    TIMFriendResult(String identifier) {
        this.identifier = identifier;
    }
}
