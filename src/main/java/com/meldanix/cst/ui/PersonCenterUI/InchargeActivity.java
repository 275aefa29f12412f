/*
 * Lets the user top up a balance. After a non-empty amount is entered and WeChat or Alipay is
 * picked, the presenter is asked to create a recharge order, and inchargeType records which
 * channel to continue with. loadSuccess routes presenter replies by tag. For "recharge" with
 * WeChat, the order is used to fetch payment parameters over HTTP, which go to the WeChat SDK. For
 * "recharge" with Alipay, a second presenter call follows, and its "zfb" reply starts the Alipay
 * payment on a worker thread. That result is posted to mHandler on the main thread, and
 * activityIsFinish, set in onDestroy, turns the result dialogs into toasts.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.PersonCenterUI.personcenterInterface.CstSetFragmentInterface;
import com.meldanix.cst.ui.PersonCenterUI.personcenterPresenter.InchargePresenter;
import com.meldanix.cst.utils.CstLogUtil;
import com.meldanix.cst.utils.PayResult;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/*
*
充 值
*
* */
public class InchargeActivity extends BaseActivity implements CstSetFragmentInterface {
    private EditText moneyEdit;
    private Button saveBut;
    /**
     * Built with this activity as its view, so its results arrive in loadSuccess; it is disposed
     * in onDestroy.
     */
    private InchargePresenter inchargePresenter = new InchargePresenter(this);
    /**
     * Holds "wx" or "zfb", set in getOrderInfo before the order request so that loadSuccess can
     * pick the channel when the reply arrives; it stays null until a channel is chosen.
     */
    private String inchargeType;
    /**
     * Boxed flag that is false from onCreate until onDestroy sets it to true; mHandler reads it to
     * decide between a dialog and a toast.
     */
    private Boolean activityIsFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incharge);
        moneyEdit = (EditText) findViewById(R.id.moneyEdit);
        activityIsFinish = false;
        saveBut = (Button) findViewById(R.id.saveBut);
        saveBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here, so any non-empty text is sent on unchanged as
                // the amount.
                if (!StringUtils.isNotEmpty(moneyEdit.getText().toString())) {
                    showToast("请输入金额");
                } else {
                    // Item index 0 ("微信") maps to "wx" and index 1 ("支付宝") to "zfb"; the dialog is
                    // dismissed before the order request starts.
                    new AlertDialog.Builder(new ContextThemeWrapper(InchargeActivity.this, R.style.Theme_Transparent)).setTitle("选择支付方式").setItems(new String[]{"微信", "支付宝"}, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (which == 0) {
                                        getOrderInfo("wx");
                                    }
                                    if (which == 1) {
                                        getOrderInfo("zfb");
                                    }
                                }
                            }
                    ).show();
                }
            }
        });
    }

    /**
     * 获取订单号
     */
    private void getOrderInfo(String type) {
        inchargeType = type;
        // loadSuccess expects the reply to this request under the tag "recharge"; the amount, the
        // fixed "tongfei" value and the stored uid are passed through.
        inchargePresenter.recharge(moneyEdit.getText().toString(), "tongfei", PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID));
    }

    //微信支付
    private void wxpay(String appid, String partnerid, String prepay_id, String noncestr, String stamp, String sign) {
        // The app must be created and registered with the app id before sendReq can hand a request
        // to WeChat.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        msgApi.registerApp("YOUR_WX_APP_ID");
        PayReq req = new PayReq();
        Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
        saveBut.setEnabled(true);
        try {
            req.appId = appid;
            req.partnerId = partnerid;
            req.prepayId = prepay_id;
            req.nonceStr = noncestr;
            req.timeStamp = stamp;
            // packageValue is the fixed "Sign=WXPay" that WeChat app payments expect; every other
            // field is copied unchanged from the server reply, because the server's sign covers
            // these values.
            req.packageValue = "Sign=WXPay";
            req.sign = sign;
            req.extData = "app data";
            Toast.makeText(this, "正常调起支付", Toast.LENGTH_SHORT).show();
            // sendReq only launches the payment; nothing in this class receives its outcome.
            msgApi.sendReq(req);
        } catch (Exception e) {
            CstLogUtil.cstLog("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取微信支付的参数
     */
    private void getWXParams(String orderId, String totalFee, String body) {
        // The order id, fee and body come from the recharge order, and cstsc and cstid are read
        // from preferences for each call.
        OkGo.get("https://www.shop.example/wap.php?")
                .params("g", "Wap")
                .params("c", "Pay")
                .params("a", "weixin_wap_pay")
                .params("out_trade_no", orderId)//订单ID
                .params("body", body)
                .params("total_fee", totalFee)
                .params("cstsc", PreferencesUtils.getStringPreference(PreferencesUtils.CST_SIGNPARAM))
                .params("cstid", PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // getString throws if any of the six fields is missing, and the catch
                            // below only prints the trace, so the user sees no message in that
                            // case.
                            JSONObject json = new JSONObject(new String(s));
                            String appid = json.getString("appid");// 应用APPID
                            String noncestr = json.getString("noncestr");// 随机串
                            String partnerid = json.getString("partnerid");//商户号
                            String prepay_id = json.getString("prepayid");//预支付ID
                            String stamp = json.getString("timestamp");// 时间戳
                            String sign = json.getString("sign");//签名
                            // An empty prepay id means no payment can be started, so the user is
                            // told to log in again.
                            if (StringUtils.isNotEmpty(prepay_id)) {
                                wxpay(appid, partnerid, prepay_id, noncestr, stamp, sign);
                            } else {
                                CstLogUtil.cstLog("IndexFunctionWebView", "------------>预支付ID生成失败");
                                new AlertDialog.Builder(new ContextThemeWrapper(InchargeActivity.this, R.style.Theme_Transparent)).setTitle("提示").setMessage("支付失败,请尝试重新登录").setPositiveButton("确定", null).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        Toast.makeText(InchargeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void loadSuccess(ResponseBody body, String tag) {
        try {
            // The response body is read once per branch, and only one branch can match because the
            // tags differ.
            if (tag.equals("recharge")) {
                JSONObject json = new JSONObject(body.string());
                // A code of 1 means the order was created; any other code only shows a toast.
                if (json.getInt("code") == 1) {
                    JSONObject jsonDala = json.getJSONObject("order_info");
                    // The channel chosen in the dialog decides how the new order is paid.
                    if (inchargeType.equals("wx")) {
                        // The order name gets a fixed suffix appended before it is sent as the
                        // WeChat body.
                        getWXParams(jsonDala.getString("order_id"), jsonDala.getString("order_total_money"), jsonDala.getString("order_name") + "cstsc_fenggetongfei");
                    }
                    if (inchargeType.equals("zfb")) {
                        // The Alipay request re-reads the amount from moneyEdit rather than using
                        // order_total_money, so the text must not change between the two steps;
                        // loadSuccess expects its reply under the tag "zfb".
                        inchargePresenter.zfbPay(jsonDala.getString("order_id"), "Alipay", moneyEdit.getText().toString(), PreferencesUtils.getStringPreference(this, PreferencesUtils.CST_SIGNPARAM, ""), PreferencesUtils.getStringPreference(this, PreferencesUtils.CST_UID, ""), "tongfei");
                    }
                } else {
                    showToast("网络异常RECHARGE");
                }
            }
            if (tag.equals("zfb")) {
                final String orderInfo = body.string();
                // Any body containing "error" is treated as a failed order, and the payment is not
                // started.
                if (orderInfo.contains("error")) {
                    new AlertDialog.Builder(new ContextThemeWrapper(InchargeActivity.this, R.style.Theme_Transparent)).setTitle("提示").setMessage("支付失败,请尝试重新登录").setPositiveButton("确定", null).show();
                } else {
                    // PayTask.payV2 blocks until the payment finishes, so it runs on a new thread;
                    // double quotes are stripped from the order string first, and the result map
                    // is sent to mHandler for the UI thread.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(InchargeActivity.this);
                            Map<String, String> result = alipay.payV2(orderInfo.replace("\"", ""), true);
                            Message msg = new Message();
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }
        } catch (Exception e) {
            // JSON, IO and null errors from either branch all end here and are only printed.
            e.printStackTrace();
        }
    }

    //支付宝支付的回调
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Every Alipay result re-enables the pay button before the outcome is shown.
            saveBut.setEnabled(true);
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // While the activity is alive, a dialog shows the result; after onDestroy the code
                // calls finish and shows a toast instead of a dialog.
                if (!activityIsFinish) {
                    new AlertDialog.Builder(new ContextThemeWrapper(InchargeActivity.this, R.style.Theme_Transparent)).setTitle("提示").setMessage("支付成功").setPositiveButton("确定", null).show();
                } else {
                    InchargeActivity.this.finish();
                    showToast("支付成功");
                }
            } else {
                if (!activityIsFinish) {
                    // The failure dialog appends PayResult's memo to explain the reason.
                    new AlertDialog.Builder(new ContextThemeWrapper(InchargeActivity.this, R.style.Theme_Transparent)).setTitle("提示").setMessage("支付失败 " + payResult.getMemo()).setPositiveButton("确定", null).show();
                } else {
                    showToast("支付失败");
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy, so any Alipay result still in flight takes the toast branches
        // in mHandler.
        activityIsFinish = true;
        inchargePresenter.dispose();
    }

    /**
     * Failures reported by the presenter are ignored here.
     */
    @Override
    public void loadFail(String msg) {

    }

    @Override
    public void loadData() {

    }
}
