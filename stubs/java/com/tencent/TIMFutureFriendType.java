/* Stand-in for the old Tencent IM SDK (package com.tencent): state of a friend request. */
package com.tencent;

public enum TIMFutureFriendType {
    TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE,
    TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE,
    TIM_FUTURE_FRIEND_DECIDE_TYPE
}
