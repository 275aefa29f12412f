/* Stand-in for the old Tencent IM SDK (package com.tencent): the kind of a message element. */
package com.tencent;

public enum TIMElemType {
    Text,
    Face,
    Custom
}
