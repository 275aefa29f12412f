package com.meldanix.cst.ui.PersonCenterUI.personcenterInterface;

import okhttp3.ResponseBody;

/**
 * Contract between CstSetFragmentPresenter or InchargePresenter and their view. The presenter
 * calls back with the raw body plus a tag string, so one implementation must branch on the tag to
 * tell responses apart.
 */
public interface CstSetFragmentInterface {
    /**
     * Not called by the presenters shown here, so the implementing view decides when it runs.
     */
    void loadData();

    /**
     * 加载成功回调
     *
     * @param body   回调信息
     * @param string 标识符
     */
    void loadSuccess(ResponseBody body, String string);

    /**
     * Receives the text "ERROR" followed by the throwable's message. A throwable with no message
     * yields "ERRORnull".
     */
    void loadFail(String error);
}
