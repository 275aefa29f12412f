/* Stand-in for the old Tencent IM SDK (package com.tencent): told of messages that reach the logged-in user. */
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
