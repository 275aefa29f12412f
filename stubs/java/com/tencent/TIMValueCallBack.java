/* Stand-in for the old Tencent IM SDK (package com.tencent): result of a call with a value. */
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
