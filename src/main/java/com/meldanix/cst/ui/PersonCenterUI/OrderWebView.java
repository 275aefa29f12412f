/*
 * Hosts a Tencent X5 BridgeWebView that shows a shop order page and intercepts its navigation to
 * hand payments and phone links to native code. onCreate reads the URL and title from the
 * launching Intent and adds the stored phone and password to the URL when it lacks them. initView
 * and setUpView then bind the views, install the web clients and load the page. The WebViewClient
 * sends tel: links to a call dialog, CCB gateway links to the CCB SDK and Alipay H5 links to
 * PayTask. When a WeChat pay page finishes loading, it parses the order fields and calls
 * getWXParams, whose server reply feeds wxpay. The order_first_id field is shared by
 * onPageFinished and getWXParams so the same order is not requested twice in a row.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.CstApplication;
import com.meldanix.cst.R;
import com.meldanix.cst.tencentim.ui.ChatActivity;
import com.meldanix.cst.ui.MallUI.MyBridgeWebViewClient;
import com.meldanix.cst.utils.CommonUtils;
import com.meldanix.cst.utils.CstLogUtil;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.utils.StringUtils;
import com.tencent.TIMConversationType;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class OrderWebView extends Activity {

    private BridgeWebView webView;
    private String httpUrl;
    private TextView titleText;
    private String title;
    /**
     * Id of the last order sent to getWXParams. It starts empty so the first WeChat order always
     * passes the repeat check in onPageFinished.
     */
    private String order_first_id = "";

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderweb_webview);
        StatusBarUtils.setWindowStatusBarColor(getWindow(), this.getResources().getColor(R.color.mallRede62129));
        //x5内核初始化
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        // These X5 settings go to QbSdk before setUpView loads the first page.
        QbSdk.initTbsSettings(map);
        //获取传来的URL
        httpUrl = getIntent().getExtras().getString("httpurl");
        title = getIntent().getExtras().getString("title");
        // Credentials are added only by rewriting the first "g=Wap" in the URL, so a URL without
        // that text passes through unchanged. The password is Uri-encoded but the phone is not.
        // For example, "?g=Wap&c=My" becomes "?g=Wap&cst_phone=P&cst_pwd=E&c=My".
        if (!httpUrl.contains("cst_phone")) {
            httpUrl = httpUrl.replace("g=Wap", "g=Wap&cst_phone=" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "&cst_pwd=" + Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
        }
        // initView must run first, because setUpView dereferences titleText and webView.
        initView();
        setUpView();
    }


    /**
     * 初始化控件
     */
    private void initView() {
        titleText = (TextView) findViewById(R.id.cstmalltitle);
        webView = (BridgeWebView) findViewById(R.id.cstsetwebview);
    }

    /**
     * 设置数据及监听
     */
    private void setUpView() {
        titleText.setText(title);
        // The clients and the bridge handler are installed before loadUrl, so the first page and
        // all of its navigations already go through them.
        x5webview();
        webView.loadUrl(httpUrl);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
    }


    /**
     * 设置x5webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void x5webview() {
        webView.getSettings().setJavaScriptEnabled(true);
        //x5webveiw配置读取途径
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        setting.setSupportZoom(true); // 支持缩放,默认为true。是下面那个的前提。
        setting.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        setting.setUseWideViewPort(true);
        setting.setDatabaseEnabled(true);
        // Web databases are stored in the app-private "database" directory.
        setting.setDatabasePath(this.getDir("database", Context.MODE_PRIVATE).getPath());
        setting.setDomStorageEnabled(true);
        setting.setGeolocationEnabled(true);
        //x5定位权限回调
        webView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

        });
        //x5设置监听
        webView.setWebViewClient(new MyBridgeWebViewClient(webView) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // A tel: link opens the call dialog. The dialog gets the bare number for the chat
                // and server-call actions and the full URL for the dialer, and the web view does
                // not navigate.
                if (url.startsWith("tel:")) {
                    showDialog(url.replace("tel:", ""), url);
                    return true;
                } else if (url.contains("https://ibsbjstar.ccb.com.cn/CCBIS/") && isCCbAppInstalled(OrderWebView.this)) {
                    ccbPay(url);
                    return true;
                } else {
                    final PayTask task = new PayTask(OrderWebView.this);
                    // PayTask extracts Alipay order info from the URL. An empty result means this
                    // is not an Alipay H5 pay link, and the URL goes to super.
                    final String ex = task.fetchOrderInfoFromH5PayUrl(url);
                    if (!TextUtils.isEmpty(ex)) {
                        // h5Pay runs on a new thread. The Toast and loadUrl are posted back with
                        // runOnUiThread because they must run on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final H5PayResultModel result = task.h5Pay(ex, true);
                                // If the result has no return URL, nothing is shown and the page
                                // stays where it is.
                                if (!TextUtils.isEmpty(result.getReturnUrl())) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // Only result code "9000" shows the success toast; any
                                            // other code shows failure. In both cases the web view
                                            // then loads the return URL.
                                            if (result.getResultCode().equals("9000"))
                                                Toast.makeText(OrderWebView.this, "支付成功", Toast.LENGTH_LONG).show();
                                            else
                                                Toast.makeText(OrderWebView.this, "支付失败", Toast.LENGTH_LONG).show();

                                            OrderWebView.this.webView.loadUrl(result.getReturnUrl());
                                        }
                                    });
                                }

                            }
                        }).start();

                        // Returning true stops the web view from loading the Alipay URL itself
                        // while the native payment runs.
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Reaching the order list page, with or without "g=Wap&", closes this Activity.
                if (url.contains("http://www.shop.example/wap.php?c=My&a=shop_order_list") || url.contains("http://www.shop.example/wap.php?g=Wap&c=My&a=shop_order_list")) {
                    finish();
                }
                if (url.contains("g=Wap&c=Pay&a=go_pay1&showwxpaytitle1=1&pay_type=weixin")) {
                    // Without WeChat the user is sent back one page, or out of the Activity,
                    // before any order parsing.
                    if (!isWxAppInstalledAndSupported(OrderWebView.this)) {
                        back(getCurrentFocus());
                        Toast.makeText(OrderWebView.this, "未检测到微信客户端", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Only the fixed shop prefix is removed. The rest is split on "&", and each
                    // piece is matched by substring, so a later piece that also contains the key
                    // overwrites the earlier value.
                    String paraString = url.replace("http://www.shop.example/wap.php?", "");
                    String[] paraArray = paraString.split("&");
                    String order_id = "";
                    String total_fee = "";
                    String body = "";
                    // For example, "order_id=123&total_fee=0.01&body=Tea" yields order_id "123",
                    // total_fee "0.01" and body "Tea". A piece without "=" leaves the value
                    // unchanged.
                    for (int i = 0; i < paraArray.length; i++) {
                        if (paraArray[i].contains("order_id")) {
                            String[] values = paraArray[i].split("=");
                            if (values.length > 1)
                                order_id = values[1];
                        }
                        if (paraArray[i].contains("total_fee")) {
                            String[] values = paraArray[i].split("=");
                            if (values.length > 1) {
                                total_fee = values[1];
                                // A zero fee calls super.onPageFinished here. The request below is
                                // then skipped, because it needs a fee above zero.
                                if (Float.valueOf(total_fee) == 0)
                                    super.onPageFinished(OrderWebView.this.webView, url);
                            }
                        }
                        if (paraArray[i].contains("body")) {
                            String[] values = paraArray[i].split("=");
                            if (values.length > 1)
                                body = values[1];
                        }
                    }
                    // Three rules gate the request: the order id is present, the fee is positive
                    // and the order differs from the last one requested. Reloading the same pay
                    // page therefore does not start a second payment for that order.
                    if (StringUtils.isNotEmpty(order_id) && Float.valueOf(total_fee) > 0 && !order_first_id.equals(order_id)) {
                        try {
                            // The body value is URL-decoded as UTF-8 before it is sent. A decode
                            // or request-setup exception is only printed, and no payment starts.
                            getWXParams(order_id, total_fee, URLDecoder.decode(body, "utf-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                super.onPageFinished(webView, url);
            }
        });
        webView.setDefaultHandler(new DefaultHandler());
        // The page calls "cstlogin" to learn the login state. The reply is either "login", or
        // "login" plus "cst_fenge" plus phone plus "cst_fenge" plus password.
        webView.registerHandler("cstlogin", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                // When logged out, the login alert is posted to the UI thread and the page is
                // still answered with "login" at once.
                if (!CstUtils.isLogin(OrderWebView.this)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CstApplication.getInstance().showLoginAlert(OrderWebView.this);
                        }
                    });
                    callBackFunction.onCallBack("login");
                } else if (CstUtils.isSameHost(webView.getUrl(), httpUrl)) {
                    callBackFunction.onCallBack("logincst_fenge" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "cst_fenge" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD));
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history first. Only with no history does it finish and then still
        // pass the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回
     *
     * @param view
     */
    public void back(View view) {
        // Shared by UI clicks and payment callbacks. The view argument is not read.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Result listener for the CCB SDK. Success steps back in the web history, and failure shows
     * one fixed toast whatever errorMsg holds.
     */
    CcbPayResultListener listener = new CcbPayResultListener() {
        //支付成功回调方法
        @Override
        public void onSuccess(Map<String, String> map) {
            back(getCurrentFocus());
        }

        //支付失败回调方法，参数为失败原因
        @Override
        public void onFailed(String errorMsg) {
            Toast.makeText(OrderWebView.this, "未安装建行客户端", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Rebuilds the CCB pay parameters from the intercepted gateway URL and launches CCB app
     * payment.
     */
    private void ccbPay(String url) {
        String orderid = "";
        String payment = "";
        String mac = "";
        String remark1 = "";

        // Pieces are matched by substring, and a later match overwrites an earlier one. The -1
        // limit keeps an empty value, so "REMARK1=" gives "" rather than a missing index.
        String[] paras = url.split("&");
        for (int i = 0; i < paras.length; i++) {
            String para = paras[i];
            if (para.contains("ORDERID"))
                orderid = para.split("=", -1)[1];
            if (para.contains("PAYMENT"))
                payment = para.split("=", -1)[1];
            if (para.contains("MAC"))
                mac = para.split("=", -1)[1];
            if (para.contains("REMARK1"))
                remark1 = para.split("=", -1)[1];
        }
        // Order id and payment amount are required; MAC and REMARK1 may be empty.
        if (StringUtils.isEmpty(orderid) || StringUtils.isEmpty(payment)) {
            Toast.makeText(OrderWebView.this, "建行支付异常，请使用其他支付方式。", Toast.LENGTH_LONG).show();
            return;
        }
        String MERCHANTID = "YOUR_CCB_MERCHANT_ID";
        String POSID = "YOUR_CCB_POS_ID";
        String BRANCHID = "320000000";
        String ORDERID = orderid;
        String PAYMENT = payment;
        String CURCODE = "01";
        String TXCODE = "520100";
        String REMARK1 = remark1;
        String REMARK2 = "";
        String TYPE = "1";
        String PUB = "YOUR_CCB_PUB_KEY";
        String GATEWAY = "";
        String CLIENTIP = "";
        String REGINFO = "";
        String PROINFO = "";
        String REFERER = "https://www.shop.example/wap.php";
        String THIRDAPPINFO = "comccbpay" + "YOUR_CCB_MERCHANT_ID" + "YOUR_APP_SCHEME";
        // The parameter string keeps this fixed field order. Most fields are constants, and only
        // ORDERID, PAYMENT and REMARK1 come from the URL.
        String pub_str = "MERCHANTID=" + MERCHANTID + "&POSID=" + POSID + "&BRANCHID=" + BRANCHID
                + "&ORDERID=" + ORDERID + "&PAYMENT=" + PAYMENT.toString() + "&CURCODE=" + CURCODE
                + "&TXCODE=" + TXCODE + "&REMARK1=" + REMARK1 + "&REMARK2=" + REMARK2
                + "&TYPE=" + TYPE + "&PUB=" + PUB + "&GATEWAY=" + GATEWAY
                + "&CLIENTIP=" + CLIENTIP + "&REGINFO=" + REGINFO + "&PROINFO=" + PROINFO
                + "&REFERER=" + REFERER + "&THIRDAPPINFO=" + THIRDAPPINFO;
        CommonUtils.md5(pub_str);
        // The MAC sent is the one taken from the intercepted URL, appended after all other fields.
        final String params = pub_str + "&MAC=" + mac;
        CcbPayPlatform platform = new CcbPayPlatform.Builder()
                .setActivity(OrderWebView.this)
                .setListener(listener)
                .setParams(params)//支付参数
                .setPayStyle(Platform.PayStyle.APP_PAY)
                .build();
        // The outcome arrives asynchronously through listener.
        platform.pay();
        Log.e("ccbPay", "ccbPay==========");
    }

    /**
     * 判断建行客户端是否安装
     *
     * @param context
     * @return
     */
    public boolean isCCbAppInstalled(Context context) {
        // Scans every installed package and accepts any package name that contains the given
        // string, so a longer name containing it also counts.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (null != packages) {
            for (int i = 0; i < packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                if (packageName.contains("com.chinamworld.main")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否安装微信客户端
     *
     * @param context
     * @return
     */
    public boolean isWxAppInstalledAndSupported(Context context) {
        // The SDK's own check comes first. If it says no, an exact "com.tencent.mm" package match
        // among the installed packages still returns true.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        boolean installed = wxapi.isWXAppInstalled();
        if (!installed) {
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            if (null != packages) {
                for (int i = 0; i < packages.size(); ++i) {
                    String packageName = packages.get(i).packageName;
                    if (packageName.equals("com.tencent.mm")) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds a WeChat PayReq from the server's prepay fields and sends it through the SDK.
     */
    private void wxpay(String appId, String partnerid, String prepayid, String noncestr, String timestamp, String sign) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // 将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        Toast.makeText(OrderWebView.this, "获取订单中...", Toast.LENGTH_SHORT).show();
        try {
            PayReq request = new PayReq();
            request.appId = appId;
            request.partnerId = partnerid;
            request.prepayId = prepayid;
            request.nonceStr = noncestr;
            request.timeStamp = timestamp;
            // packageValue is the fixed "Sign=WXPay", not a server field.
            request.packageValue = "Sign=WXPay";
            request.sign = sign;
            request.extData = "app data"; // optional
            Toast.makeText(OrderWebView.this, "正常调起支付", Toast.LENGTH_SHORT).show();
            msgApi.sendReq(request);
        } catch (Exception e) {
            CstLogUtil.cstLog("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(OrderWebView.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The parameter shadows the field. The assignment below records the id before the request
     * starts, so even a failed request blocks a retry for the same order until a different order
     * is tried.
     */
    private void getWXParams(final String order_first_id, String total_fee, String body) {
        this.order_first_id = order_first_id;
        // Builds a GET request with the order fields plus the stored sign parameter and user id as
        // query parameters.
        OkGo.get("https://www.shop.example/wap.php?")
                .params("g", "Wap")
                .params("c", "Pay")
                .params("a", "weixin_wap_pay")
                .params("out_trade_no", order_first_id)
                .params("body", body)
                .params("total_fee", total_fee)
                .params("cstsc", PreferencesUtils.getStringPreference(PreferencesUtils.CST_SIGNPARAM))
                .params("cstid", PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // Every one of the six keys must be present, or getString throws. The
                            // JSONException is then only printed, and neither payment nor dialog
                            // follows.
                            JSONObject jsonObject = new JSONObject(new String(s));
                            String appId = jsonObject.getString("appid");
                            String noncestr = jsonObject.getString("noncestr");
                            String partnerid = jsonObject.getString("partnerid");
                            String prepayid = jsonObject.getString("prepayid");
                            String timestamp = jsonObject.getString("timestamp");
                            String sign = jsonObject.getString("sign");
                            // An empty prepayid means the server could not create a prepay order,
                            // and the user is asked to log in again.
                            if (StringUtils.isNotEmpty(prepayid)) {
                                wxpay(appId, partnerid, prepayid, noncestr, timestamp, sign);
                            } else {
                                CstLogUtil.cstLog("IndexFunctionWebView", "------------>预支付ID生成失败");
                                new AlertDialog.Builder(new ContextThemeWrapper(OrderWebView.this, R.style.Theme_Transparent)).setTitle("提示").setMessage("支付失败,请尝试重新登录").setPositiveButton("确定", null).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        // Network failure shows a toast and leaves order_first_id set.
                        Toast.makeText(OrderWebView.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 拨打电话
     *
     * @param phonenumber
     * @param telURl
     */
    private void showDialog(final String phonenumber, final String telURl) {
        // Builds a call dialog with three actions: a server-placed call that requires login, the
        // system dialer, and an in-app chat.
        AlertDialog.Builder customizeDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Transparent));
        View dialogTitleView = LayoutInflater.from(this).inflate(R.layout.calldialogtitle, null);
        customizeDialog.setCustomTitle(dialogTitleView);
        final View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.calldialoag, null);
        customizeDialog.setView(dialogView);
        TextView calltext = (TextView) dialogView.findViewById(R.id.cstcalltext);
        calltext.setText("商家免费咨询电话");
        TextView cstzbcall = (TextView) dialogView.findViewById(R.id.cstzbcall);
        TextView cstyqzc = (TextView) dialogView.findViewById(R.id.cstyqzc);
        cstyqzc.setText("聊天");
        TextView cstcancel = (TextView) dialogView.findViewById(R.id.cstcancel);
        final Dialog dialog = customizeDialog.show();
        // Taps outside are ignored, so the dialog closes only through one of its four text views.
        dialog.setCanceledOnTouchOutside(false);
        // The heading text acts as the button for the server call. When logged out, it shows the
        // login alert instead.
        calltext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CstUtils.isLogin(OrderWebView.this)) {
                    subcall(phonenumber);
                } else {
                    CstApplication.getInstance().showLoginAlert(OrderWebView.this);
                }
                dialog.dismiss();
            }
        });
        cstzbcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialer gets the full tel: URL, not the stripped number.
                toCallView(telURl);
                dialog.dismiss();
            }
        });
        cstyqzc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a one-to-one chat whose identify is the phone number taken from the link.
                Intent intent = new Intent(OrderWebView.this, ChatActivity.class);
                intent.putExtra("identify", phonenumber);
                intent.putExtra("type", TIMConversationType.C2C);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        cstcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 呼叫
     *
     * @param caller
     */
    private void subcall(String caller) {
        // Asks the server to connect the two numbers. The caller is the number from the page, and
        // the called party is the stored user phone, or "" when none is stored.
        OkGo.get("http://203.0.113.12/api/subcalltask.php").params("caller", caller).params("called", PreferencesUtils.getStringPreference(OrderWebView.this, PreferencesUtils.CST_PHONE, "")).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The reply is read as XML with a pull parser. Only "Ret" start tags are acted on,
                // and the loop ends at END_DOCUMENT.
                ByteArrayInputStream inputStream = new ByteArrayInputStream(s.getBytes());
                XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
                try {
                    parser.setInput(inputStream, "UTF-8");  //设置输入流 并指明编码方式
                    int eventType = parser.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:
                                break;

                            case XmlPullParser.START_TAG:
                                if ("Ret".equals(parser.getName())) {
                                    // Ret 0 means success and any other integer means failure.
                                    // Each Ret tag shows its own toast.
                                    if (Integer.valueOf(parser.nextText()) != 0) {
                                        Toast.makeText(OrderWebView.this, "呼叫失败", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(OrderWebView.this, "呼叫成功,请注意接听来电", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;

                            case XmlPullParser.END_TAG:
                                break;
                        }
                        eventType = parser.next();
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                Toast.makeText(OrderWebView.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 打开拨号链接
     *
     * @param phoneNum
     */
    private void toCallView(String phoneNum) {
        try {
            // ACTION_VIEW on a tel: URI opens the dialer with the number filled in. Any exception,
            // such as no app to handle it, is ignored.
            Uri uri = Uri.parse(phoneNum);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {

        }
    }
}
