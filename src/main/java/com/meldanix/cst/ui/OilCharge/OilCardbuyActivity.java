/*
 * Lets a user pay a deposit for a fuel card, first requiring identity verification and then
 * offering a choice of three payment channels (城市通, WeChat, Alipay). Before each deposit order
 * request the progress dialog is shown and the pay type (cstsc, wx or zfb) is passed to the
 * presenter. loadSuccess compares its str argument against those same pay types and against
 * prepareid, oilresult and zfbresult to pick the next step: a deposit order id leads to a
 * channel-specific payment request, and that request's reply either shows a server message,
 * launches WeChat pay through wxpay, or runs the Alipay task on a worker thread whose result
 * reaches mHandler.
 */
package com.meldanix.cst.ui.OilCharge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.OilCharge.oilchargeInterface.OilChargeInterface;
import com.meldanix.cst.ui.OilCharge.oilchargePresenter.OilchargePresenter;
import com.meldanix.cst.ui.PersonCenterUI.CetificationActivity;
import com.meldanix.cst.ui.PersonCenterUI.CstxiofeishangActivity;
import com.meldanix.cst.ui.SecondPwd.ModifySecondPwdActivity;
import com.meldanix.cst.ui.SecondPwd.SecondPwdActivity;
import com.meldanix.cst.utils.CstLogUtil;
import com.meldanix.cst.utils.PayResult;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class OilCardbuyActivity extends BaseActivity implements OilChargeInterface {

    private EditText chargeEdit;

    private TextView yhxyTx;

    private Button chongzhibut;

    /**
     * The presenter reports back through this activity's OilChargeInterface callbacks, loadSuccess
     * and loadFail.
     */
    private OilchargePresenter oilchargePresenter = new OilchargePresenter(this);

    /**
     * Kept so the row handler can dismiss the channel chooser; it is assigned in
     * showListAlertDialog before the dialog is shown, so it is set whenever a row is clicked.
     */
    private android.support.v7.app.AlertDialog payDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oilcardbuy);
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        chargeEdit = (EditText) findViewById(R.id.charge);
        yhxyTx = (TextView) findViewById(R.id.xy);
        // Opens the user agreement page in CstxiofeishangActivity, passing the page title and URL
        // as extras.
        yhxyTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(OilCardbuyActivity.this, CstxiofeishangActivity.class);
                intent.putExtra("titleName", "用户协议");
                intent.putExtra("httpurl", "http://agreement.example/news/xy.html");
                startActivity(intent);
            }
        });
        yhxyTx.setText("<<用户协议>>");
        yhxyTx.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        chongzhibut = (Button) findViewById(R.id.chongzhibut);
        chongzhibut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCetify();

            }
        });
        // The check also runs once on creation, so the verification prompt or the channel chooser
        // appears as soon as the screen opens; the button repeats it later.
        checkCetify();
    }

    /**
     * Treats any stored ID-card number as proof of verification: an empty value prompts the user
     * to verify in CetificationActivity, and anything else opens the payment chooser. Cancel just
     * closes the prompt.
     */
    private void checkCetify() {
        String userIdCard = PreferencesUtils.getStringPreference(PreferencesUtils.CST_RZ_IDCARD);
        if (StringUtils.isEmpty(userIdCard)) {
            new android.support.v7.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Transparent)).setTitle("提示")
                    .setMessage("请先进行实名认证").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setPositiveButton("认证", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setClass(OilCardbuyActivity.this, CetificationActivity.class);
                    startActivity(intent);
                }
            }).show();
        } else {
            showListAlertDialog();
        }
    }

    public void showListAlertDialog() {
        final String[] items = new String[]{"城市通", "微信", "支付宝"};
        android.support.v7.app.AlertDialog.Builder listDialog =
                new android.support.v7.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Transparent));
        listDialog.setTitle("选择支付方式");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the chooser before acting on the row, so the follow-up dialog or screen
                // replaces it.
                payDialog.dismiss();
                // Without a stored second password the user may pay directly or go set one. With
                // one, SecondPwdActivity is opened, and its result arrives in onActivityResult
                // before any order is requested.
                if (which == 0) {
                    //城市通
                    String strSecondPwd = PreferencesUtils.getStringPreference(PreferencesUtils.CST_SECONDPWD);
                    if (StringUtils.isEmpty(strSecondPwd)) {
                        new android.support.v7.app.AlertDialog.Builder(new ContextThemeWrapper(OilCardbuyActivity.this, R.style.Theme_Transparent)).setTitle("提示")
                                .setMessage("是否设置支付密码").setNegativeButton("直接付款", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showDialog();
                                getOrderid("cstsc");
                            }
                        }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setClass(OilCardbuyActivity.this, ModifySecondPwdActivity.class);
                                intent.putExtra("forget", true);
                                startActivity(intent);
                            }
                        }).show();
                    } else {
                        startActivityForResult(new Intent(OilCardbuyActivity.this, SecondPwdActivity.class), 1001);
                    }

                }
                // Rows 1 and 2 go straight to an order request tagged wx or zfb, with the progress
                // dialog shown first.
                if (which == 1) {
                    showDialog();
                    getOrderid("wx");
                }
                if (which == 2) {
                    showDialog();
                    getOrderid("zfb");
                }
            }
        });
        payDialog = listDialog.create();
        payDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on result code 1002 alone. The cstsc order is requested only when the returned
        // extras carry pwd set to true.
        if (resultCode == 1002) {
            if (data.getExtras().getBoolean("pwd")) {
                showDialog();
                getOrderid("cstsc");
            }
        }
    }

    /**
     * Requests a deposit order for the stored phone number. loadSuccess later compares its str
     * argument against this same payType to route the reply.
     */
    private void getOrderid(String payType) {
        oilchargePresenter.dingjin_orderid(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE), payType);
    }

    @Override
    public void loadSuccess(ResponseBody body, String str) {
        // Runs for every reply, so the progress dialog is cleared whichever tag arrives.
        dismissDialog();
        String result = "";
        try {
            // A ResponseBody can be read only once: every branch below reads result.
            result = body.string();
            JSONObject dingjinObject = new JSONObject(new String(result));
            // Runs for every tag. A deposit reply with code 1 carries order_id, which goes to the
            // matching channel request with the deposit subject text and type dingjin. Any other
            // code shows an order error toast. A reply that is not JSON, or has no code, throws
            // here; the exception is printed and the tag checks below still run on result.
            int code = dingjinObject.getInt("code");
            if (code == 1) {
                if (str.equals("cstsc")) {
                    oilchargePresenter.buyByOil(dingjinObject.getString("order_id"), "dingjin");
                }
                if (str.equals("zfb")) {
                    oilchargePresenter.alipay_oilcharge(dingjinObject.getString("order_id"),
                            "城市通商城加油卡定金", "dingjin");
                }

                if (str.equals("wx")) {
                    oilchargePresenter.getwxprepareid_oilcharge("城市通商城加油卡定金",
                            dingjinObject.getString("order_id"), "dingjin");
                }
            } else {
                Toast.makeText(OilCardbuyActivity.this, "订单生成异常", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For a WeChat prepay reply, its six fields are copied into the payment request only when
        // prepayid is non-empty. Otherwise the failure is only logged.
        if (str.equals("prepareid")) {
            String prepareid = "";
            try {
                prepareid = result;
                JSONObject prepareidobject = new JSONObject(new String(prepareid));
                CstLogUtil.cstLog("OilCardbuyActivity_prepareid", prepareidobject.toString());
                String appid = prepareidobject.getString("appid");
                String noncestr = prepareidobject.getString("noncestr");
                String partnerId = prepareidobject.getString("partnerid");
                String prepayId = prepareidobject.getString("prepayid");
                String timestamp = prepareidobject.getString("timestamp");
                String sign = prepareidobject.getString("sign");
                if (StringUtils.isNotEmpty(prepayId)) {
                    wxpay(appid, partnerId, prepayId, noncestr, timestamp, sign);
                } else {
                    CstLogUtil.cstLog("IndexFunctionWebView", "------------>预支付ID生成失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Final reply of the 城市通 payment: the server's msg is shown unchanged.
        if (str.equals("oilresult")) {
            try {
                JSONObject jsonObject = new JSONObject(new String(result));
                new android.support.v7.app.AlertDialog.Builder(OilCardbuyActivity.this).setTitle("提示")
                        .setMessage(jsonObject.getString("msg")).setNegativeButton("确定", null).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The Alipay order string has its double quotes stripped before it is handed to the SDK.
        if (str.equals("zfbresult")) {
            final String orderInfo = result;
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {

                    PayTask alipay = new PayTask(OilCardbuyActivity.this);

                    // payV2 blocks until the payment ends, which is why it runs on the worker
                    // thread. The result map is posted to mHandler so the dialogs are built on the
                    // UI thread.
                    Map<String, String> result = alipay.payV2(orderInfo.replace("\"", ""), true);

                    Message msg = new Message();
                    msg.obj = result;
                    mHandler.sendMessage(msg);

                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();

        }
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it binds to the
     * main thread's looper and handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // msg.obj always holds the map from payV2, since the Alipay worker is the only sender
            // to this handler.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String result = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                new AlertDialog.Builder(OilCardbuyActivity.this).setTitle("提示").setMessage("支付成功")
                        .setPositiveButton("确定", null).show();
            } else {
                new AlertDialog.Builder(OilCardbuyActivity.this).setTitle("提示")
                        .setMessage("支付失败 " + payResult.getMemo()).setPositiveButton("确定", null).show();
            }
        }
    };

    @Override
    public void loadData() {

    }

    /**
     * Clears the progress dialog; no error is shown to the user.
     */
    @Override
    public void loadFail(String str) {
        dismissDialog();
    }

    /**
     * The WeChat API is created and registered with the constant appId, while the request itself
     * carries the appid returned by the server. packageValue is the fixed Sign=WXPay and sign
     * comes from the server. Any exception while building or sending is logged and shown in a
     * toast.
     */
    private void wxpay(String appid, String partnerId, String prepayId, String noncestr, String timestamp, String sign) {
        String appId = "YOUR_WX_APP_ID";// 填应用AppId
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId);
        api.registerApp(appId);
        Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
        try {
            PayReq req = new PayReq();
            req.appId = appid;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.nonceStr = noncestr;
            req.timeStamp = timestamp;
            req.packageValue = "Sign=WXPay";
            req.sign = sign;
            req.extData = "app data";
            Toast.makeText(OilCardbuyActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
            api.sendReq(req);
        } catch (Exception e) {
            CstLogUtil.cstLog("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(OilCardbuyActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
