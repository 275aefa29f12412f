/*
 * Receives WeChat's result for a payment and rebroadcasts it on the default EventBus. handleIntent
 * parses the launching or new Intent and calls onResp, which posts a PayMessageEvent for pay
 * results and then closes the screen.
 */
package com.meldanix.cst.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meldanix.cst.bean.PayMessageEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls this screen back with the result of a PayReq; the result goes out as a PayMessageEvent.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // A user cancel becomes 1; every other errCode, including 0 for success, is passed on
            // unchanged.
            int code = resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 1 : resp.errCode;
            EventBus.getDefault().post(new PayMessageEvent(code));
        }
        // Closes for every response type, not only for payments.
        finish();
    }
}
