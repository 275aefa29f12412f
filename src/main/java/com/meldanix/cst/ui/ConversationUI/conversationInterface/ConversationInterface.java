/*
 * Callback a conversation presenter uses to deliver tagged raw responses or failure text.
 */
package com.meldanix.cst.ui.ConversationUI.conversationInterface;

import okhttp3.ResponseBody;

public interface ConversationInterface {

    void loadSuccess(ResponseBody responseBody, String type);

    void loadFail(String state);

    void loadData();

}
