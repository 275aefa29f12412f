/* Stand-in for the IM demo's presentation layer (com.tencent.qcloud): friend operations over TIMFriendshipManager. */
package com.tencent.qcloud.presentation.presenter;

import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

public class FriendshipManagerPresenter {

    public static void acceptFriendRequest(String identify, TIMValueCallBack<TIMFriendResult> callBack) {
        TIMFriendshipManager.getInstance().addFriendResponse(identify, callBack);
    }
}
