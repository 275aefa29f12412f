/*
 * Lets the user pay one shop order by one of four methods and then opens that order's detail page.
 * onCreate reads the order from the intent, fills in the header, loads an advert image and asks
 * for permissions. A 15-minute countdown disables the submit button when it ends. Tapping a method
 * layout sets payType, and submitClick sends the payment down that method's path: a signed
 * parameter string handed to the CCB pay platform, an Alipay order string fetched by
 * InchargePresenter and run on a worker thread, WeChat prepay fields fetched then sent as a
 * PayReq, or a direct server post. Every successful path ends in paySuccess.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.bean.PayMessageEvent;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.AdvertBean;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoOrderInfoBean;
import com.meldanix.cst.ui.PersonCenterUI.personcenterInterface.CstSetFragmentInterface;
import com.meldanix.cst.ui.PersonCenterUI.personcenterPresenter.InchargePresenter;
import com.meldanix.cst.utils.CommonUtils;
import com.meldanix.cst.utils.PayResult;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class SoPayBillActivity extends BaseActivity implements CstSetFragmentInterface {

    @BindView(R.id.pay_bill_advert)
    ImageView payBillAdvert;
    @BindView(R.id.so_aly_pay_icon)
    ImageView soAlyPayIcon;
    @BindView(R.id.so_aly_pay_layout)
    RelativeLayout soAlyPayLayout;
    @BindView(R.id.so_jh_pay_icon)
    ImageView soJhPayIcon;
    @BindView(R.id.so_jh_pay_layout)
    RelativeLayout soJhPayLayout;
    @BindView(R.id.so_wei_chat_pay_icon)
    ImageView soWeiChatPayIcon;
    @BindView(R.id.so_wei_chat_pay_layout)
    RelativeLayout soWeiChatPayLayout;
    @BindView(R.id.so_cst_pay_icon)
    ImageView soCstPayIcon;
    @BindView(R.id.so_cst_pay_layout)
    RelativeLayout soCstPayLayout;
    @BindView(R.id.so_pay_bill_shop_name)
    TextView soPayBillShopName;
    @BindView(R.id.so_pay_bill_num)
    TextView soPayBillNum;
    @BindView(R.id.so_pay_bill_rest_time)
    TextView soPayBillRestTime;
    @BindView(R.id.so_pay_bill_rest_sum_price)
    TextView soPayBillRestSumPrice;
    @BindView(R.id.so_pay_bill_al_pay_tv)
    ImageView soPayBillAlPayTv;
    @BindView(R.id.so_pay_bill_wei_chat_tv)
    ImageView soPayBillWeiChatTv;
    @BindView(R.id.so_pay_bill_cheng_shi_tong_tv)
    ImageView soPayBillChengShiTongTv;
    @BindView(R.id.so_pay_bill_js_tv)
    ImageView soPayBillJsTv;
    @BindView(R.id.so_pay_bill_submit_sum_price)
    TextView soPayBillSubmitSumPrice;
    @BindView(R.id.so_submit_pay_layout)
    LinearLayout soSubmitPayLayout;


    /**
     * Order number from the bean's orderid; it is displayed and sent for the CCB, Alipay and
     * WeChat payments.
     */
    private String order_id;
    private String order_shop_name;
    /**
     * Selected method: 0 CCB, 1 Alipay, 2 WeChat, 3 balance pay. The starting value 4 means
     * nothing is selected yet, so submitting shows a prompt instead of paying.
     */
    private int payType = 4;
    private String total_money;
    /**
     * Created lazily on the first submit. It also calls this activity back through the
     * CstSetFragmentInterface methods below.
     */
    private InchargePresenter inchargePresenter;
    /**
     * Id from the bean's order_id field, distinct from order_id; it is used for balance pay and
     * passed to the order detail screen.
     */
    private String orderId;
    /**
     * Sent as the REFERER field of the CCB parameter string.
     */
    private String return_url = "https://www.shop.example/wap.php";
    private static final int PERMISSIONS_REQUEST_CODE = 1002;
    /**
     * Records whether both requested permissions were granted.
     */
    private boolean isRequest = false;
    /**
     * Deduction amount, sent with the balance-pay request.
     */
    private String dikouPrice;
    private String totalMoney = "0";
    /**
     * Result callback for the CCB pay platform. A success goes straight to the detail page; every
     * failure shows the same fixed toast.
     */
    CcbPayResultListener listener = new CcbPayResultListener() {
        @Override
        public void onSuccess(Map<String, String> bundle) {
            paySuccess();
        }

        @Override
        public void onFailed(String message) {
            showToast("未安装建行客户端");
        }
    };

    @OnClick(R.id.close_act)
    void backClick() {
        finish();
    }


    /**
     * Each method handler sets payType and gives only its own icon the selected background, so
     * exactly one icon appears highlighted.
     */
    @OnClick(R.id.so_jh_pay_layout)
    void jhPyaClick() {
        payType = 0;
        soAlyPayIcon.setBackgroundResource(R.drawable.pay_bill_type_normal);
        soJhPayIcon.setBackgroundResource(R.drawable.pay_bill_type_selected);
        soWeiChatPayIcon.setBackgroundResource(R.drawable.pay_bill_type_normal);
        soCstPayIcon.setBackgroundResource(R.drawable.pay_bill_type_normal);
    }

    @OnClick(R.id.so_aly_pay_layout)
    void alyPayClick() {

        payType = 1;
        soAlyPayIcon.setBackgroundResource(R.drawable.pay_bill_type_selected);
        soJhPayIcon.setBackgroundResource(R.drawable.pay_bill_type_normal);
        soCstPayIcon.setBackgroundResource(R.drawable.pay_bill_type_normal);
        soWeiChatPayIcon.setBackgroundResource(R.drawable.pay_bill_type_normal);
    }

    @OnClick(R.id.so_wei_chat_pay_layout)
    void weiChatPayClick() {
        payType = 2;

        soAlyPayIcon.setBackgroundResource(R.drawable.pay_bill_type_normal);
        soCstPayIcon.setBackgroundResource(R.drawable.pay_bill_type_normal);
        soJhPayIcon.setBackgroundResource(R.drawable.pay_bill_type_normal);
        soWeiChatPayIcon.setBackgroundResource(R.drawable.pay_bill_type_selected);
    }

    @OnClick(R.id.so_cst_pay_layout)
    void gouWuClick() {
        payType = 3;

        soAlyPayIcon.setBackgroundResource(R.drawable.pay_bill_type_normal);
        soJhPayIcon.setBackgroundResource(R.drawable.pay_bill_type_normal);
        soWeiChatPayIcon.setBackgroundResource(R.drawable.pay_bill_type_normal);
        soCstPayIcon.setBackgroundResource(R.drawable.pay_bill_type_selected);

    }


    @OnClick(R.id.so_submit_pay_layout)
    void submitClick() {

        // Created here rather than in onCreate, so only the first submit pays the construction
        // cost.
        if (inchargePresenter == null) {
            inchargePresenter = new InchargePresenter(this);
        }

        switch (payType) {

            case 0:
                ccbPay();

                break;
            case 1:
                inchargePresenter.zfbPayForShop(order_id, total_money, "shop", PreferencesUtils.getStringPreference(this, PreferencesUtils.CST_SIGNPARAM, ""), PreferencesUtils.getStringPreference(this, PreferencesUtils.CST_UID, ""));
                break;
            case 2:
                // The WeChat order body is the shop name followed by a fixed suffix.
                getWXParams(order_id, total_money, order_shop_name + "example_mallshop");
                break;
            case 3:

                // Balance pay uses orderId, not order_id as the other methods do.
                tongBiPay(orderId, total_money);
                break;
            case 4:
                showToast("请选择支付方式！");
                break;
            default:
                showToast("请选择支付方式！");
                break;

        }
    }

    /**
     * Posts the order, amount, deduction and the stored password and phone to the pay endpoint. A
     * response code of "1" counts as paid; any other code shows the server's msg text. The
     * progress dialog is dismissed on both success and error.
     */
    private void tongBiPay(String order_id, String total_money) {
        showDialog();
        OkGo.<String>post("https://www.shop.example/wap.php?g=Wap&c=Pay&a=go_pay").params("order_id", order_id).params("order_type", "shop").params("tongbi", total_money).params("is_api", "1").params("tongfei_dikou_lirun1", dikouPrice).params("cst_pwd", PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)).params("cst_phone", PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                dismissDialog();
                JSONObject jsonObject = JSONObject.parseObject(s);
                if ("1".equals(jsonObject.getString("code"))) {
                    showToast("支付成功！");
                    paySuccess();
                } else {
                    showToast(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                dismissDialog();
                Toast.makeText(SoPayBillActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the CCB request as one query string with its fields in a fixed order, then appends an
     * MD5 MAC computed over that entire string. Changing any field, its order or its separators
     * changes the MAC. The result arrives asynchronously through listener.
     */
    private void ccbPay() {

        String merdt = "YOUR_CCB_MERCHANT_ID";
        String posid = "YOUR_CCB_POS_ID";
        String branchid = "320000000";
        String order = order_id;
        String amount = total_money;
        String remark1 = "shop";
        String remark2 = "";
        String publicKey = "YOUR_CCB_PUBLIC_KEY";

        String params = "MERCHANTID=" + merdt + "&POSID=" + posid + "&BRANCHID=" + branchid + "&ORDERID=" + order + "&PAYMENT=" + amount + "&CURCODE=01&TXCODE=520100&REMARK1=" + remark1 + "&REMARK2=" + remark2 + "&TYPE=1" +

                "&PUB=" + publicKey + "&GATEWAY=&CLIENTIP=&REGINFO=&PROINFO=&REFERER=" + return_url + "&THIRDAPPINFO=comccbpay" + merdt + "exampleapp";
        // The MAC covers everything before "&MAC=", so it has to be appended last.
        String md5_params = CommonUtils.md5(params);
        String newParam = params + "&MAC=" + md5_params;

        new CcbPayPlatform.Builder().setActivity(this).setListener(listener).setParams(newParam).setPayStyle(Platform.PayStyle.APP_PAY).build().pay();

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is the map returned by PayTask.payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showToast("支付成功！");
                        paySuccess();

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。

                    }
                    break;

            }
        }
    };
    /**
     * Replaced wholesale by the advert response; only the first entry is shown.
     */
    private List<AdvertBean> advertBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_so_pay_bill);
        ButterKnife.bind(this);
        // Registration lets wxPayres receive the WeChat result. onDestroy undoes it.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();

        // The intent must carry this bean; there is no fallback if it is absent.
        SoOrderInfoBean parcelableExtra = intent.getParcelableExtra("SoOrderInfoBean");
        order_id = parcelableExtra.orderid;
        orderId = parcelableExtra.order_id;
        dikouPrice = parcelableExtra.dikou_get;
        total_money = parcelableExtra.total_price;
        order_shop_name = intent.getStringExtra("shopName");
        soPayBillShopName.setText(order_shop_name);
        soPayBillNum.setText(order_id);
        soPayBillRestSumPrice.setText(parcelableExtra.total_price);
        soPayBillSubmitSumPrice.setText(parcelableExtra.total_price);
        getAdvert();
        requestPermission();
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow finishes, so it runs on a new thread. The result
     * is handed back to mHandler rather than handled on the worker thread.
     */
    public void aliPay(final String orderId) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                PayTask alipay = new PayTask(SoPayBillActivity.this);
                Map<String, String> result = alipay.payV2(orderId, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Asks for both permissions together whenever either is missing; the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestPermission() {

        if (ContextCompat.checkSelfPermission(SoPayBillActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(SoPayBillActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(SoPayBillActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);

        } else { // 已准备完毕

            isRequest = true;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {

            // An empty result array means the request was interrupted, so it is treated the same
            // as a denial.
            if (grantResults.length == 0) {
                showToast("无法获取支付所需权限");
                isRequest = false;
            } else {
                // A single denied permission is enough to mark the request failed and stop
                // checking.
                for (int results : grantResults) {
                    if (results == PackageManager.PERMISSION_DENIED) { // 拒绝授权

                        showToast("无法获取支付所需权限");
                        isRequest = false;
                        return;

                    }
                }
                isRequest = true;
                showToast("支付权限已经正常获取");
                // 权限被用户同意

            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stops the countdown so onFinish cannot touch views after the activity is destroyed.
        timer.cancel();
    }

    /**
     * The 15-minute countdown with one-second ticks starts when the activity object is
     * constructed, because start() is called in the field initializer and not in onCreate.
     */
    CountDownTimer timer = new CountDownTimer(1000 * 60 * 15, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

            // Worked example: 754300 ms remaining gives 754 seconds, so M = 12 and S = 34,
            // displayed as "12:34".
            long seconds = millisUntilFinished / 1000;

            // seconds / 60 is already long integer division, so the floor does not change the
            // value.
            double floor = Math.floor(seconds / 60);

            int M = (int) floor;

            int S = (int) (seconds - 60 * Math.floor(seconds / 60));

            String times = String.valueOf(M) + ":";
            // Pads single-digit seconds: 605 seconds gives M = 10 and S = 5, displayed as "10:05".
            if (S < 10 && S >= 0) {
                times += "0" + String.valueOf(S);
            } else {
                times += String.valueOf(S);
            }
            soPayBillRestTime.setText(times);
        }

        @Override
        public void onFinish() {
            soPayBillRestTime.setTextColor(getResources().getColor(R.color.mallRed));
            soPayBillRestTime.setText("订单超时！");
            // Once time runs out the submit button stops taking clicks and is greyed out.
            soSubmitPayLayout.setClickable(false);
            soSubmitPayLayout.setFocusable(false);
            soSubmitPayLayout.setBackgroundColor(getResources().getColor(R.color.gray_light));
        }
    }.start();

    @Override
    public void loadData() {

    }

    @Override
    public void loadSuccess(ResponseBody object, String t) {

    }

    /**
     * The presenter sends both the Alipay order string and its errors through this callback. A
     * message starting with "ERROR" is a failure. Anything else is passed to aliPay as the order
     * string with every double quote removed, so "\"abc\"" becomes abc.
     */
    @Override
    public void loadFail(String msg) {
        if (msg.startsWith("ERROR")) {
            showToast("网络异常");
            return;
        }
        aliPay(msg.replace("\"", ""));
    }

    /**
     * Asks the server for WeChat prepay fields for the order. The response must contain appid,
     * noncestr, partnerid, prepayid, timestamp and sign. A missing key throws JSONException, which
     * is only printed. An empty prepayid shows a dialog suggesting the user log in again.
     */
    private void getWXParams(String order_id, String total_money, String order_shop_name) {
        OkGo.<String>get("https://www.shop.example/wap.php?").params("g", "Wap").params("c", "Pay").params("a", "weixin_wap_pay").params("out_trade_no", order_id).params("body", order_shop_name).params("total_fee", total_money).params("cstsc", PreferencesUtils.getStringPreference(PreferencesUtils.CST_SIGNPARAM)).params("cstid", PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    org.json.JSONObject json = new org.json.JSONObject(new String(s));
                    String appid = json.getString("appid");
                    String noncestr = json.getString("noncestr");
                    String partnerid = json.getString("partnerid");
                    String prepayid = json.getString("prepayid");
                    String timestamp = json.getString("timestamp");
                    String sign = json.getString("sign");
                    // Only a non-empty prepayid leads to sending a PayReq.
                    if (StringUtils.isNotEmpty(prepayid)) {
                        wxpay(appid, partnerid, prepayid, noncestr, timestamp, sign);
                    } else {
                        new AlertDialog.Builder(new ContextThemeWrapper(SoPayBillActivity.this, R.style.Theme_Transparent)).setTitle("提示").setMessage("支付失败,请尝试重新登录").setPositiveButton("确定", null).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Toast.makeText(SoPayBillActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the advert list for the fixed category and shows the first picture, centre-cropped
     * over a grey placeholder.
     */
    private void getAdvert() {
        OkGo.<String>get("https://www.shop.example/wap.php?").params("g", "Wap").params("c", "My_ajax").params("a", "ajax_adver_list").params("cat_id", "52").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.color.bg_light_grey);
                advertBeans = JSONObject.parseArray(s, AdvertBean.class);
                // no advert configured: keep the placeholder
                if (advertBeans == null || advertBeans.isEmpty()) {
                    return;
                }
                Glide.with(SoPayBillActivity.this).load(advertBeans.get(0).pic_url).apply(requestOptions).into(payBillAdvert);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Toast.makeText(SoPayBillActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Registers the app id with the WeChat API and then sends the payment request built from the
     * server's fields. The outcome does not come back here; it arrives later as a PayMessageEvent
     * in wxPayres.
     */
    private void wxpay(String appid, String partnerid, String prepayid, String noncestr, String timestamp, String sign) {
        IWXAPI api;
        String wxAppId = "YOUR_WECHAT_APP_ID";
        api = WXAPIFactory.createWXAPI(this, wxAppId);
        api.registerApp(wxAppId);
        Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
        try {
            PayReq req = new PayReq();
            req.appId = appid;
            req.partnerId = partnerid;
            req.prepayId = prepayid;
            req.nonceStr = noncestr;
            req.timeStamp = timestamp;
            // The WeChat SDK expects this fixed package value for app payments.
            req.packageValue = "Sign=WXPay";
            req.sign = sign;
            req.extData = "app data"; // optional
            api.sendReq(req);
        } catch (Exception e) {
            Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the order detail page for orderId with flag "shop". It finishes this activity so that
     * pressing back does not return to the pay screen.
     */
    private void paySuccess() {
        Intent intent = new Intent(this, SoOrderDetailWebView.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("flag", "shop");
        startActivity(intent);
        finish();
    }

    /**
     * Receives the WeChat result on the main thread: 0 means paid, 1 means the user cancelled, and
     * any other value means the order failed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayres(PayMessageEvent payMessageEvent) {

        if (payMessageEvent.getMessage() == 0) {
            paySuccess();
        } else if (1 == payMessageEvent.getMessage()) {
            Toast.makeText(this, "取消支付！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "订单有误！", Toast.LENGTH_SHORT).show();
        }

    }

}
