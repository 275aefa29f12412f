/* Stand-in for the old Tencent IM SDK (package com.tencent): the sending state of a message. */
package com.tencent;

public enum TIMMessageStatus {
    Sending,
    SendSucc,
    SendFail
}
