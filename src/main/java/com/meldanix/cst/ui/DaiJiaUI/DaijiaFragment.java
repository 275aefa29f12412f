/*
 * Shows the site's Drive pages in a JS-bridge web view and handles the native work those pages
 * need: login, payments, geolocation and photo uploads. Stored phone, password and coordinates are
 * appended to the start URL. onActivityCreated runs initView first, because initView assigns
 * webView, then runs setUpView only once the user agreement is accepted; reloadView and a first
 * geolocation grant repeat that pair. WeChat payment starts when a pay page finishes loading,
 * fetches prepay parameters over HTTP and sends a PayReq, and the result comes back as a
 * PayMessageEvent through EventBus. Alipay H5 links are intercepted before loading, and
 * file-upload callbacks from the page are kept in fields until onActivityResult answers them.
 */
package com.meldanix.cst.ui.DaiJiaUI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.CstApplication;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseFragment;
import com.meldanix.cst.bean.PayMessageEvent;
import com.meldanix.cst.ui.LoginUI.LoginActivity;
import com.meldanix.cst.ui.MallUI.MyBridgeWebViewClient;
import com.meldanix.cst.utils.CstLogUtil;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.NoLoginDialog;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DaijiaFragment extends BaseFragment {
    private BridgeWebView webView;
    /**
     * Start URL. onActivityCreated appends credentials to it, setUpView loads a rewritten copy,
     * and the cstlogin handler compares the current page's host against it.
     */
    private String url = "https://www.shop.example/wap.php?g=Wap&c=Drive&a=index&daohang_delete=1&delete=1";
    /**
     * Order id of the last WeChat prepay request. It starts empty, so the first non-empty id
     * always passes the check in onPageFinished; when a pay page loads again with the same id, no
     * second request is made.
     */
    private String order_first_id = "";
    /**
     * Set by reloadView so that its cache clear and re-initialisation run on the first call only.
     */
    private boolean hasInit;
    /**
     * Makes only the first granted geolocation prompt schedule the delayed re-initialisation of
     * the view.
     */
    private boolean permissionInit;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cst_daijia,container,false);
    }

    @Subscribe
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Credentials are appended only for a logged-in user, and the password is URI-encoded so
        // characters such as & or = in it cannot split the query string.
        if(CstUtils.isLogin(getContext())){
            url = url+"&cst_phone="+ PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)+"&cst_pwd="+Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD));
        }
        // initView must come before setUpView, because setUpView dereferences the webView field
        // that initView assigns.
        initView();
        if(CstUtils.isAgreeXy(getActivity())){
            setUpView();
        }
        //注册
        EventBus.getDefault().register(this);
        // Registration lets onEvent receive the WeChat payment result that wxpay's request
        // eventually produces.
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Runs on the main thread because it shows toasts and navigates the web view. Code 0 shows a
     * success toast and leaves the page as it is; 1, -1 and any other value show their own toast
     * and go back one page, out of the payment page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayMessageEvent event) {
        Log.e("Wechat",event.getMessage()+"------------");
        if(event.getMessage()==0){
            Toast.makeText(getActivity(), "支付成功！", Toast.LENGTH_SHORT).show();
        }else if(1==event.getMessage()){
            Toast.makeText(getActivity(), "取消支付！", Toast.LENGTH_LONG).show();
            webView.goBack();
        }else if(-1==event.getMessage()){
            Toast.makeText(getActivity(), "支付失败！", Toast.LENGTH_LONG).show();
            webView.goBack();
        }else {
            Toast.makeText(getActivity(), "订单有误！", Toast.LENGTH_LONG).show();
            webView.goBack();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters only when registered, so a fragment destroyed before onActivityCreated
        // registered it skips the call.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Same behaviour as the back-bar listener in initView: it steps back in web history and does
     * nothing when there is none.
     */
    public void back(View view) {
        if(webView.canGoBack()){
            webView.goBack();
        }
    }
    private void initView() {
        // From API 19 the placeholder view above the content is sized to the status bar height, so
        // the page starts below the bar.
        if(Build.VERSION.SDK_INT >= 19) {
            View statuesbglayout = getView().findViewById(R.id.statuesbarview);
            ViewGroup.LayoutParams layoutParams = statuesbglayout.getLayoutParams();
            layoutParams.height = CstUtils.getStatusBarHeight(getContext());
            statuesbglayout.setLayoutParams(layoutParams);
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        // The TBS settings map is passed to QbSdk before any web view settings are applied.
        QbSdk.initTbsSettings(map);
        // Looked up through the activity, not the fragment's own view, so the layout with this id
        // must be attached to the activity when this runs.
        webView = (BridgeWebView) getActivity().findViewById(R.id.daijiawebview);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 启用javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // App-private directory that is given to the web view as the geolocation database path
        // below.
        String dir = this.getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        //启用地理定位
        webView.getSettings().setGeolocationEnabled(true);
        //设置定位的数据库路径
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setAllowFileAccess(true);
        //设置是否自动加载图片
        webView.getSettings().setLoadsImagesAutomatically(true);
        //点击返回跳转上一个页面
        //返回
        LinearLayout backlayout = (LinearLayout) getView().findViewById(R.id.backlayout);
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(webView.canGoBack()){
                    webView.goBack();
                }
            }
        });

        // The order button loads the order list with the same phone and encoded password
        // parameters; a user who is not logged in gets the login dialog instead, posted to the UI
        // thread.
        TextView order = (TextView) getView().findViewById(R.id.order);
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CstUtils.isLogin(getContext())){
                    webView.loadUrl("https://www.shop.example/wap.php?g=Wap&c=Drive&a=order_list&cst_phone="+PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)+"&cst_pwd="+Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
                }else{
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoginAlert(getContext());
                        }
                    });
                }
            }
        });
    }
    /**
     * Clients and the bridge handler are installed before loadUrl, so the first page load already
     * goes through them. The load strips every "amp;" and inserts the coordinates right after the
     * first "g=Wap". For example "...?g=Wap&c=Drive&a=index" becomes
     * "...?g=Wap&cst_lat=LAT&cst_long=LNG&c=Drive&a=index".
     */
    private void setUpView() {
        x5webview();
        initJsBridge();
        webView.loadUrl(url.replace("amp;","").replace("g=Wap","g=Wap&cst_lat="+PreferencesUtils.getStringPreference(PreferencesUtils.CST_LATITUDE)+"&cst_long="+PreferencesUtils.getStringPreference(PreferencesUtils.CST_LONGITUDE)));
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
    }

    private void initJsBridge() {
        // The page calls "cstlogin" to ask for credentials. A user who is not logged in gets the
        // login dialog, and the page gets the bare reply "login". A logged-in user on the start
        // URL's host gets "login", the phone and the password joined by "cst_fenge", e.g.
        // "logincst_fenge13800000000cst_fengepass". On any other host no callback is sent.
        webView.registerHandler("cstlogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if(!CstUtils.isLogin(getContext())){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoginAlert(getContext());
                        }
                    });
                    function.onCallBack("login");
                }else if(CstUtils.isSameHost(webView.getUrl(), url)){
                    String phone = PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE);
                    String cst_pwd = PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD);
                    function.onCallBack("login"+"cst_fenge"+phone+"cst_fenge"+cst_pwd);
                }
            }
        });

    }
    /**
     * Builds the not-logged-in dialog. Its login action opens LoginActivity with
     * FLAG_ACTIVITY_NEW_TASK, and its cancel action does nothing. Tapping outside does not dismiss
     * it, so the user must pick one of the two.
     */
    public void showLoginAlert(final Context context) {
        NoLoginDialog loginDialog = new NoLoginDialog(context, new NoLoginDialog.OnLoginDialogListener() {
            @Override
            public void login() {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, LoginActivity.class);
                startActivity(intent);
            }
        }, new NoLoginDialog.OnCancelDialogListener() {
            @Override
            public void cancel() {
            }
        });
        loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.show();
    }
    private void x5webview(){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyBridgeWebViewClient(webView){
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // 日志中隐藏密码
                Log.e("onPageStarted",s.replaceAll("cst_pwd=[^&]*", "cst_pwd=***"));
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the WeChat pay page is handled here. The URL prefix is removed and the rest
                // is split on "&" and then "=". For example "order_id=88&total_fee=0.01&body=Ride"
                // gives order_id "88", total_fee "0.01" and body "Ride". Matching uses contains,
                // so a later parameter whose name includes the same text overwrites the earlier
                // value.
                if(url.contains("g=Wap&c=Pay&a=go_pay1&showwxpaytitle1=1&pay_type=weixin")){
                    Log.e("WXAPI_URL",url);
                    String trim = url.replace("http://www.shop.example/wap.php?", "");
                    String[] split1 = trim.split("&");
                    String order_id="";
                    String total_fee = "";
                    String body = "";
                    for (int i = 0; i < split1.length; i++) {
                        if(split1[i].contains("order_id")){
                            String[] split = split1[i].split("=");
                            if(split.length>1){
                                order_id=split[1];
                            }
                        }
                        if(split1[i].contains("total_fee")){
                            String[] split = split1[i].split("=");
                            if(split.length>1){
                                total_fee=split[1];
                                Float aFloat = Float.valueOf(total_fee);
                                // With a zero fee the superclass handler runs here in addition to
                                // the call at the end of the method, and the prepay request below
                                // is skipped because the fee is not above zero.
                                if(aFloat==0){
                                    super.onPageFinished(DaijiaFragment.this.webView,url);
                                }
                            }
                        }
                        if(split1[i].contains("body")){
                            String[] split = split1[i].split("=");
                            if(split.length>1){
                                body=split[1];
                            }
                        }
                    }
                    Log.e("order_id",order_id);
                    // A prepay request needs three things: a non-empty order id, a positive fee,
                    // and an id that differs from the last one requested. The body is URL-decoded
                    // as UTF-8 before it is sent on, because it arrives percent-encoded in the
                    // page URL.
                    if(StringUtils.isNotEmpty(order_id)&&Float.valueOf(total_fee)>0&&!order_first_id.equals(order_id)){
                        try {
                            String s = URLDecoder.decode(body, "utf-8");
                            getWXParams(order_id,total_fee,s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // 日志中隐藏密码
                Log.e("x","shouldOverrideUrlLoading===>>"+s.replaceAll("cst_pwd=[^&]*", "cst_pwd=***"));
                // Navigation is allowed only for logged-in users. For other users the login alert
                // is shown, and only once the agreement is accepted. The method still returns
                // true, so the page stays where it is.
                if(CstUtils.isLogin(getContext())){
                    // tel: links are handed to the system dialer through ACTION_VIEW. True is
                    // returned even when that fails, so the web view never tries to load the tel:
                    // URL itself.
                    if (s.startsWith("tel:")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(s));
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "呼叫异常",
                                    Toast.LENGTH_LONG).show();
                        }
                        return true;
                    } else {
                        // PayTask extracts order info only from Alipay H5 payment URLs. A
                        // non-empty result means this navigation is a payment, which is then paid
                        // natively instead of loaded.
                        final PayTask task = new PayTask(getActivity());
                        String ex = task.fetchOrderInfoFromH5PayUrl(s);
                        if (!TextUtils.isEmpty(ex)) {
                            final String orderInfo = ex;
                            // h5Pay blocks until payment finishes, so it runs on its own thread,
                            // and the result is posted back to the UI thread for toasts and
                            // navigation.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final H5PayResultModel result = task.h5Pay(orderInfo, true);
                                    // Results with an empty return URL are ignored. Otherwise any
                                    // result code other than the one compared counts as failure,
                                    // which shows a toast and goes back a page.
                                    if(!TextUtils.isEmpty(result.getReturnUrl())){
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(result.getResultCode().equals("9000")){
                                                    Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_LONG).show();
                                                }else {
                                                    Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_LONG).show();
                                                    DaijiaFragment.this.webView.goBack();
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                            thread.start();
                            return true;
                        }
                }
                    // Reached by logged-in users for URLs that are neither tel: nor an Alipay
                    // payment, leaving the bridge client's normal handling in place.
                    return super.shouldOverrideUrlLoading(webView, s);
                }else {
                    if(CstUtils.isAgreeXy(getActivity())){
                        CstApplication.getInstance().showLoginAlert(getActivity());
                    }
                   return true;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
                //设置对话框内容,和确定按钮监听
                builder.setMessage(s1).setPositiveButton("确定", null);
                //设置对话框是否可取消
                builder.setCancelable(false);
                builder.create().show();
                jsResult.confirm();
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String s, final GeolocationPermissionsCallback geolocationPermissionsCallback) {
                if(CstUtils.isAgreeXy(getActivity())){
                    AlertDialog.Builder builder=new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.Theme_Transparent));
                    //设置对话框内容,和确定按钮监听
                    builder.setMessage("是否允许访问您的地理位置信息？");
                    DialogInterface.OnClickListener o = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if(DialogInterface.BUTTON_POSITIVE==i){
                                //是否允许同意该站点位置权限
                                if (!permissionInit) {
                                    permissionInit = true;
                                    new Handler().postDelayed(new Runnable(){
                                        public void run() {
                                            initView();
                                            setUpView();
                                        }
                                    }, 2000);
                                }
                                geolocationPermissionsCallback.invoke(s,true,true);
                            }else if(DialogInterface.BUTTON_NEGATIVE==i){
                                geolocationPermissionsCallback.invoke(s,false,false);
                            }
                        }
                    };
                    builder.setPositiveButton("允许",o);
                    builder.setNegativeButton("取消",o);
                    builder.show();
                    super.onGeolocationPermissionsShowPrompt(s, geolocationPermissionsCallback);
                }else {
                    geolocationPermissionsCallback.invoke(s,false,false);
                    super.onGeolocationPermissionsShowPrompt(s, geolocationPermissionsCallback);
                }

            }

            // Variants used by older web views, which call these methods by name. Each stores the
            // single-Uri callback and opens the photo chooser.
            private void openFileChooser(ValueCallback<Uri> uploadFile) {
                Log.e("WangJ","运行方法 openFileChooser-1");
                mUploadCallbackBelow = uploadFile;
                takePhoto();
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                Log.e("WangJ","运行方法 openFileChooser-2"+" (acceptType: " + acceptType + ")");
                openFileChooser(uploadFile);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                Log.e("WangJ","运行方法 openFileChooser-3"+" (acceptType: " + acceptType + "; capture: "+ capture + ")");
                openFileChooser(uploadFile);
            }


            @Override
            public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The array callback is kept for onActivityResult. Returning true tells the web
                // view the app will deliver the chosen files itself.
                mUploadCallbackAboveL = filePathCallback;
                takePhoto();
                return true;
            }
        });
    }


    private void getWXParams(final String order_id, final String total_fee, String body) {
        // The id is recorded before the request goes out, so even a failed request blocks a repeat
        // for the same order until another id arrives.
        order_first_id = order_id;
        OkGo.get("https://www.shop.example/wap.php?")
                .params("g", "Wap")
                .params("c","Pay")
                .params("a", "weixin_wap_pay")
                .params("out_trade_no",order_id)
                .params("body",body)
                .params("total_fee",total_fee)
                .params("cstsc",PreferencesUtils.getStringPreference(PreferencesUtils.CST_SIGNPARAM))
                .params("cstid",PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            // The response must carry all six fields, because getString throws on
                            // a missing one. That JSONException is only printed, and the user gets
                            // no message.
                            JSONObject jo = new JSONObject(new String(body));
                            String appid = jo.getString("appid");
                            String noncestr = jo.getString("noncestr");
                            String partnerid = jo.getString("partnerid");
                            String prepayid = jo.getString("prepayid");
                            String timestamp = jo.getString("timestamp");
                            String sign = jo.getString("sign");
                            // Only a non-empty prepay id starts the WeChat request. Otherwise the
                            // failure is logged with the fee and a dialog suggests logging in
                            // again.
                            if(StringUtils.isNotEmpty(prepayid)){
                                Log.e("获取PrepareID",prepayid);
                                wxpay(appid,partnerid,prepayid,noncestr,timestamp,sign);
                            }else{
                                CstLogUtil.cstLog("IndexFunctionWebView","------------>预支付ID生成失败"+total_fee);
                                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Theme_Transparent));
                                builder.setTitle("提示").setMessage("支付异常，请尝试重新登录").setPositiveButton("确定",null).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showToast("网络异常");
                    }
                });
    }
    /**
     * Creates and registers the WeChat API object, then fills a PayReq from the server's values
     * with the fixed package "Sign=WXPay". sendReq only hands the request to WeChat; the outcome
     * comes back later as a PayMessageEvent handled in onEvent.
     */
    private void wxpay(String appid,String partnerid,String prepayid,String noncestr,String timestamp,String sign) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID"); // 此处的APP_ID为你在申请的APPID
        iwxapi.registerApp("YOUR_WECHAT_APP_ID"); // 将APP_ID注册到微信中
        Toast.makeText(getActivity(), "获取订单中...", Toast.LENGTH_SHORT).show();
        try {
            PayReq req = new PayReq();
            req.appId = appid; // 微信公众账号的appid
            req.partnerId = partnerid; // 商家的ID
            req.prepayId = prepayid; // 预支付订单号
            req.nonceStr = noncestr;
            req.timeStamp = timestamp;
            req.packageValue = "Sign=WXPay";
            req.sign = sign;
            req.extData = "app data"; // optional
            Toast.makeText(getActivity(), "正常调起支付", Toast.LENGTH_SHORT).show();
            iwxapi.sendReq(req); // 调用支付接口
        } catch (Exception e) {
            CstLogUtil.cstLog("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(getActivity(), "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Nothing is loaded lazily; the page is loaded from onActivityCreated and reloadView.
     */
    @Override
    protected void lazyLoad() {

    }

    private void loadData() {

    }
    /**
     * Request code checked by the first branch of onActivityResult, which answers uploadMessage
     * and uploadMessageAboveL.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 1;
    private ValueCallback uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    // 用于处理js文件上传的回调
    private ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Holds the multi-Uri upload callback from onShowFileChooser until chooseAbove answers it and
     * clears it.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;//5.0调用的回调
    /**
     * When true, the first branch of onActivityResult returns every ClipData item instead of a
     * single Uri.
     */
    private boolean multiple_files = false;
    private String cameraPhotoPath;
    /**
     * File the camera is told to write to. It is returned to the page when the camera result
     * carries no intent, and it is what updatePhotos scans.
     */
    private Uri imageUri;

    /**
     * Builds a path under the external Pictures directory with a name from the pattern
     * "IMG_yyyyMMdd_hhmmss.jpg", where hh is the 12-hour clock. The chooser's main option is a
     * gallery pick. The camera is added as an extra initial intent with EXTRA_OUTPUT set to
     * imageUri, so a photo taken there is written to that file.
     */
    private void takePhoto() {
        String mCapturePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
        String fileNameNew = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        String outFilePath = mCapturePath + fileNameNew;
        imageUri = Uri.fromFile(new File(outFilePath));

        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{imageCaptureIntent});
        startActivityForResult(chooserIntent, REQUEST_CODE);
    }
    /**
     * Request code used by takePhoto and routed to chooseBelow or chooseAbove.
     */
    private int REQUEST_CODE = 1234;
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On API 21 and above, a single returned data string is preferred. Multiple ClipData items
        // are used only when multiple_files is set. When no data comes back, cameraPhotoPath is
        // used. Whatever is chosen, including null for a cancelled pick, is delivered and the
        // callback is cleared.
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {// Android图库选择返回的数据
            //如果运行版本大于21 即5.0版本以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri[] results = null;
                //Check if response is positive
                if (resultCode == Activity.RESULT_OK) {
                    if (uploadMessageAboveL == null) {
                        return;
                    }
                    if (data != null && data.getData() != null) {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();//使用ClipData进行多选处理
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        } else {
                            if (multiple_files && clipData != null) {
                                results = new Uri[clipData.getItemCount()];
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    ClipData.Item item = clipData.getItemAt(i);
                                    results[i] = item.getUri();
                                }
                            }
                        }
                    } else {
                        //此时为相机获取返回
                        if (cameraPhotoPath != null) {
                            results = new Uri[]{Uri.parse(cameraPhotoPath)};
                        }
                    }
                }
                uploadMessageAboveL.onReceiveValue(results);
                uploadMessageAboveL = null;
            } else {



                if (null == uploadMessage)// 如果为空则立马结束方法
                    return;
                // Below API 21, the picked Uri is delivered, or null when there is no data or the
                // result is not OK.
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
        // The single-Uri callback takes priority over the array callback. With neither set, only
        // an error toast is shown.
        if (requestCode == REQUEST_CODE) {// 这是相机的返回值
            if (mUploadCallbackBelow != null) {
                chooseBelow(resultCode, data);
            } else if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, data);
            } else {
                Toast.makeText(getActivity(), "an error occurred.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Delivers the photo to the array callback and always clears it afterwards, so the next
     * chooser starts with a fresh callback. Three cases are handled when the result is OK: intent
     * data with a Uri delivers that Uri, intent data without one delivers null, and no intent at
     * all means the camera wrote to EXTRA_OUTPUT, so imageUri is delivered. A cancelled result
     * delivers null.
     */
    private void chooseAbove(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            updatePhotos();
            if (null != data) {
                // 获取相机返回的数据，并转换为图片格式
                Uri[] results = null;
                Uri result = data.getData();
                if (result != null) {
                    results = new Uri[]{result};
                    for (Uri uri : results) {
                    }
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    results = null;
                    mUploadCallbackAboveL.onReceiveValue(results);
                }
            } else {
                Uri[] results = null;
                results = new Uri[]{imageUri};
                mUploadCallbackAboveL.onReceiveValue(results);
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }

    /**
     * Single-Uri counterpart of chooseAbove with the same rules: the picked Uri, null, or imageUri
     * when no intent came back. The callback is cleared at the end.
     */
    private void chooseBelow(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            updatePhotos();
            if (null != data) {
                // 返回有图片
                Uri result = data.getData();
                if (result != null) {
                    mUploadCallbackBelow.onReceiveValue(result);
                } else {
                    result = null;
                    mUploadCallbackBelow.onReceiveValue(result);
                }
            } else {
                Uri result = null;
                result = imageUri;
                mUploadCallbackBelow.onReceiveValue(result);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        mUploadCallbackBelow = null;
    }
    private void updatePhotos() {
        // 该广播即使多发（即选取照片成功时也发送）也没有关系，只是唤醒系统刷新媒体文件
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Always scans imageUri, even when a gallery picture was chosen and the camera wrote
        // nothing.
        intent.setData(imageUri);
        getActivity().sendBroadcast(intent);
    }

    /**
     * The first call clears the web view's cache, including disk files, and reloads it if it
     * already exists. It then reruns initView and setUpView, which reinstall the clients and load
     * the start URL. Later calls do nothing because hasInit is set.
     */
    public void reloadView() {
        if(!hasInit) {
            if(webView!=null){
                webView.clearCache(true);
                webView.reload();
            }
            initView();
            setUpView();
            hasInit=true;
        }
    }
}
