/* Stand-in for the old Tencent IM SDK (package com.tencent): result of a call without a value. */
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
