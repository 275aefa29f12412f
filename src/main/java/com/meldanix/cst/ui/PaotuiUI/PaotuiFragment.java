/*
 * Hosts the errand-service web page in an X5 BridgeWebView and links it to native login, WeChat
 * and Alipay payment, geolocation prompts and photo picking. onActivityCreated adds the stored
 * login to the start URL and, once the agreement is accepted, runs initView to set up the view and
 * buttons, then setUpView to install the clients and the "cstlogin" bridge handler before loading
 * the page. When a WeChat pay page finishes loading, the WebViewClient parses it and calls
 * getWXParams, which fetches prepay fields and passes them to wxpay. onEvent reacts to
 * PayMessageEvent from EventBus, and file-chooser callbacks are held in fields until
 * onActivityResult completes them.
 */
package com.meldanix.cst.ui.PaotuiUI;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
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
import com.tencent.smtt.sdk.QbSdk;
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

import static android.app.Activity.RESULT_OK;

/**
 * Registers with EventBus in onActivityCreated and unregisters in onDestroyView, so it gets
 * PayMessageEvent only while its view exists.
 */
public class PaotuiFragment extends BaseFragment {
    /**
     * Start page. onActivityCreated appends login parameters to it, setUpView inserts coordinates
     * before loading it, and the bridge handler compares its host with the current page.
     */
    private String url="https://www.mall.example/wap.php?g=Wap&c=Service&a=index&daohang_delete=1";
    private BridgeWebView webView;
    /**
     * Last order id sent to getWXParams. onPageFinished skips a pay page with the same order_id,
     * so reloading that page does not request a second prepay.
     */
    private String order_first_id = "";
    /**
     * Set by reloadView after its first run, so later calls do nothing.
     */
    private boolean hasInit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cst_paotui, container, false);
        return view;
    }

    @Subscribe
    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        // Uri.encode keeps characters such as & or = in the password from splitting the query,
        // while the phone is appended as stored.
        if (CstUtils.isLogin(getContext())){
            url=url+"&cst_phone="+ PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)
                    +"&cst_pwd="+Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD));
        }
        // Without agreement, webView stays null until reloadView runs initView and setUpView.
        if (CstUtils.isAgreeXy(getActivity())) {
            initView();
            setUpView();
        }
        // Registration happens even when setup was skipped, and onDestroyView undoes it.
        EventBus.getDefault().register(this);
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Runs on the main thread because it shows toasts and navigates the WebView. Message 0 only
     * shows a toast. 1, -1 and any other value each show their own toast and then goBack off the
     * page that started the payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayMessageEvent event) {
        Log.e("Wechat", event.getMessage() + "------------");
        if (event.getMessage()==0){
            Toast.makeText(getActivity(),"支付成功！",Toast.LENGTH_SHORT).show();
        }else if (1==event.getMessage()){
            Toast.makeText(getActivity(),"取消支付！",Toast.LENGTH_LONG).show();
            webView.goBack();
        }else if (-1==event.getMessage()){
            Toast.makeText(getActivity(),"支付失败！",Toast.LENGTH_LONG).show();
            webView.goBack();
        }else {
            Toast.makeText(getActivity(),"订单有误！",Toast.LENGTH_LONG).show();
            webView.goBack();
        }
    }

    /**
     * Applies the TBS loader settings, sizes the status-bar spacer, configures the WebView and
     * wires the order and back buttons. It must run before setUpView, which uses webView.
     */
    private void initView() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        // Below KitKat the spacer keeps its layout height. From KitKat on, it takes the measured
        // status-bar height so page content starts below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View view = getView().findViewById(R.id.statuesbarview);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = CstUtils.getStatusBarHeight(getContext());
            view.setLayoutParams(layoutParams);
        }
        // Looked up through the activity, not getView, so the id must be found in the host
        // activity's view tree.
        webView = getActivity().findViewById(R.id.paotuiwebview);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // A private app directory named "database" holds the geolocation permission data set just
        // below.
        String dir = getContext().getDir("database", Context.MODE_PRIVATE).getPath();
//定位
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setLoadsImagesAutomatically(true);
        TextView orderbtn= getView().findViewById(R.id.order);
        orderbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user gets the need_list page with the same phone and encoded
                // password parameters as the start URL. Otherwise the login dialog is shown.
                if (CstUtils.isLogin(getContext())){
                    webView.loadUrl("https://www.mall.example/wap.php?g=Wap&c=Service&a=need_list&daohang_delete=1&cst_phone="+ PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)
                            +"&cst_pwd="+Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
                }else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoginAlert(getContext());
                        }
                    });
                }
            }
        });
        LinearLayout backlayout =getView().findViewById(R.id.backlayout);
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first history entry, a back tap does nothing instead of leaving the
                // fragment.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
    }
    /**
     * Clients and the bridge handler are installed before loadUrl, so the first page's events and
     * bridge calls are already handled.
     */
    private void setUpView() {
        x5webview();

        initJsBridge();

        // "amp;" is dropped so an escaped "&amp;" becomes "&". Each "g=Wap" then gets the
        // coordinates after it, e.g. "?g=Wap&c=Service" becomes
        // "?g=Wap&cst_lat=LAT&cst_long=LONG&c=Service".
        webView.loadUrl(url.replace("amp;","").replace("g=Wap","g=Wap&cst_lat="+ PreferencesUtils.getStringPreference(PreferencesUtils.CST_LATITUDE)+"&cst_long="+ PreferencesUtils.getStringPreference(PreferencesUtils.CST_LONGITUDE)));
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
    }

    /**
     * Answers the page's "cstlogin" call. Logged out, it shows the login dialog and replies
     * "login". Logged in on the same host as url, it replies "logincst_fenge" + phone +
     * "cst_fenge" + password for the page to split. Logged in on any other host, it sends no
     * reply.
     */
    private void initJsBridge() {
        webView.registerHandler("cstlogin", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if (!CstUtils.isLogin(getContext())){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoginAlert(getContext());
                        }
                    });
                    function.onCallBack("login");
                } else if (CstUtils.isSameHost(webView.getUrl(), url)) {
                    function.onCallBack("logincst_fenge"+ PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)+"cst_fenge"+PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD));
                }
            }

        });
    }
    /**
     * The dialog cannot be closed by tapping outside. Its login action starts LoginActivity with
     * FLAG_ACTIVITY_NEW_TASK, and cancel only closes it.
     */
    public void showLoginAlert(final Context context) {
        NoLoginDialog noLoginDialog = new NoLoginDialog(context, new NoLoginDialog.OnLoginDialogListener() {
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
        noLoginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noLoginDialog.setCanceledOnTouchOutside(false);
        noLoginDialog.show();
    }
    /**
     * Installs the page client (logging, WeChat pay detection, tel: links, Alipay H5 and the login
     * gate) and the chrome client (alerts, geolocation, file choosing).
     */
    private void x5webview() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyBridgeWebViewClient(webView) {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // The password value is masked before logging, e.g. "a=1&cst_pwd=abc&b=2" is
                // logged as "a=1&cst_pwd=***&b=2".
                Log.e("onPageStarted",s.replaceAll("cst_pwd=[^&]*", "cst_pwd=***"));
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // A WeChat pay page is found by this substring in the finished URL, and the order
                // fields are then read from its query.
                if (s.contains("g=Wap&c=Pay&a=go_pay1&showwxpaytitle1=1&pay_type=weixin")) {
                    Log.e("WXAPI_URL", s);
                    String order_id = "";
                    String total_fee="";
                    String body = "";
                    // After the http prefix is removed, the rest is split on "&", e.g.
                    // "order_id=12&total_fee=9.9&body=x" gives three parts. Matching uses
                    // contains, so any part whose text includes a key is read, and a later match
                    // overwrites an earlier one.
                    String pays[] = s.replace("http://www.mall.example/wap.php?", "").split("&");
                    for (int i = 0; i < pays.length; i++) {
                        if (pays[i].contains("order_id")) {
                            String orders[] = pays[i].split("=");
                            if (orders.length > 1) {
                                order_id = orders[1];
                            }
                        }
                        if (pays[i].contains("total_fee")) {
                            String[] prices = pays[i].split("=");
                            if (prices.length > 1) {
                                total_fee = prices[1];
                                // For a fee that parses as zero, the parent callback runs here
                                // with the fragment's WebView. The check below then skips the
                                // prepay request.
                                if (0==Float.valueOf(total_fee)){
                                    super.onPageFinished(PaotuiFragment.this.webView,s);
                                }
                            }
                        }
                        if (pays[i].contains("body")) {
                            String[] prices = pays[i].split("=");
                            if (prices.length > 1) {
                                body = prices[1];
                            }
                        }

                    }
                    Log.e("order_id", order_id);
                    // Prepay is requested only for a non-empty order id, a fee above zero and an
                    // id not equal to order_first_id. body is URL-decoded as UTF-8 ("a%20b" or
                    // "a+b" becomes "a b"), and any exception is printed.
                    if (StringUtils.isNotEmpty(order_id) && Float.valueOf(total_fee)>0 && !order_first_id.equals(order_id)) {
                        try {
                            getWXParams(order_id, total_fee, URLDecoder.decode(body, "utf-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                // Runs for every page, so a zero-fee pay page calls the parent twice.
                super.onPageFinished(webView, s);
            }
            @Override
            public boolean shouldOverrideUrlLoading(final WebView webView, String url) {
                if (CstUtils.isLogin(getContext())){
                    // tel: links open the dialer through ACTION_VIEW. Returning true keeps the
                    // WebView from loading them even when the launch fails.
                    if (url.startsWith("tel:")){
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        }catch (Exception e){
                            Toast.makeText(getActivity(),"呼叫异常",Toast.LENGTH_LONG).show();
                        }
                        return true;
                    }
                    // A non-empty result from fetchOrderInfoFromH5PayUrl means the Alipay SDK took
                    // the URL as an H5 pay request. h5Pay then runs on a new thread, and the
                    // WebView does not load the URL.
                    final PayTask task = new PayTask(getActivity());
                    final String ex = task.fetchOrderInfoFromH5PayUrl(url);
                    if (!TextUtils.isEmpty(ex)) {
                        Thread thread = new Thread(new Runnable() {

                            public void run() {
                                final H5PayResultModel result = task.h5Pay(ex, true);
                                // A toast is posted to the UI thread only when the SDK gives a
                                // return URL. Only result code "9000" gets the success toast, and
                                // any other code gets the failure one.
                                if (!TextUtils.isEmpty(result.getReturnUrl())) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (result.getResultCode().equals("9000")){
                                                Toast.makeText(getActivity(),"支付成功",Toast.LENGTH_LONG).show();
                                            }else {
                                                Toast.makeText(getActivity(),"支付失败",Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                                }

                            }
                        });
                        thread.start();
                        return true;
                    } else {
                        // Other URLs go to MyBridgeWebViewClient so the bridge can still handle
                        // its own URLs.
                        return super.shouldOverrideUrlLoading(webView, url);
                    }
                }else {
                    CstApplication cstApplication = (CstApplication) CstApplication.getInstance();
                    cstApplication.showLoginAlert(getActivity());
                    return true;
                }
            }
        });
        webView.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
            }

            // Shows the message in a native dialog but confirms the JsResult at once, so the
            // script continues without waiting for the dialog. Returning true suppresses the
            // default alert.
            @Override
            public boolean onJsAlert(com.tencent.smtt.sdk.WebView webView, String s, String s1, com.tencent.smtt.export.external.interfaces.JsResult jsResult) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(webView.getContext());
                builder.setMessage(s1).setPositiveButton("确定",null);
                builder.setCancelable(false);
                builder.create().show();
                jsResult.confirm();
                return true;

            }

            // With agreement accepted, the user chooses, and "allow" grants and retains the
            // permission while "cancel" denies it without retaining. Without agreement, the origin
            // is denied at once. The parent is called in both cases.
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
                if (CstUtils.isAgreeXy(getActivity())){
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.Theme_Transparent));
                    builder.setMessage("是否允许访问您的地理位置信息？");
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                callback.invoke(origin, true, true);
                            } else if (DialogInterface.BUTTON_NEGATIVE == which) {
                                callback.invoke(origin, false, false);
                            }
                        }
                    };

                    builder.setPositiveButton("允许", listener);
                    builder.setNegativeButton("取消", listener);
                    builder.show();
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                } else {
                    callback.invoke(origin, false, false);
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }

            }
            // Older WebViews call these overloads with a single-Uri callback. Each one stores it
            // in mUploadCallbackBelow and opens the chooser, and chooseBelow later answers it.
            private void openFileChooser(ValueCallback<Uri> uploadMsg) {
                Log.e("FileChooser", "运行方法 openFileChooser-1");
                mUploadCallbackBelow = uploadMsg;
                takePhoto();
            }

            // Logs the accept type, then uses the single-argument overload.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                Log.e("FileChooser", "运行方法 openFileChooser-2 (acceptType: " + acceptType + ")");
                openFileChooser(uploadMsg);
            }

            // Logs the accept type and capture hint, then uses the single-argument overload.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,   String capture) {
                Log.e("FileChooser", "运行方法 openFileChooser-3 (acceptType: " + acceptType + "; capture: "  + capture + ")");
                openFileChooser(uploadMsg);
            }

            // Newer WebViews pass an array callback, which chooseAbove answers. Returning true
            // tells the WebView that the app will deliver the result.
            @Override
            public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]>
                    filePathCallback, FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                takePhoto();
                return true;
            }
        });

    }
    /**
     * The order id is recorded before the request, so even a failed request blocks another try for
     * that order until a different id arrives. getString throws JSONException for a missing field,
     * which is caught and printed. An empty prepayid is logged and shown in a dialog.
     */
    private void getWXParams(final String order_first_id, final String total_fee, final String body) {
        this.order_first_id =order_first_id;
        OkGo.<String>get("https://www.mall.example/wap.php?")
                .params("g","Wap")
                .params("c","Pay")
                .params("a","weixin_wap_pay")
                .params("out_trade_no", order_first_id)
                .params("body", body)
                .params("total_fee",total_fee)
                .params("cstsc", PreferencesUtils.getStringPreference(PreferencesUtils.CST_SIGNPARAM))
                .params("cstid", PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID))
                .execute(new StringCallback() {
                    // Here the body parameter is the response text and hides the outer body
                    // argument.
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(new String(body));
                            String appid = jsonObject.getString("appid");
                            String noncestr = jsonObject.getString("noncestr");
                            String partnerid = jsonObject.getString("partnerid");
                            String prepayid = jsonObject.getString("prepayid");
                            String timestamp = jsonObject.getString("timestamp");
                            String sign = jsonObject.getString("sign");
                            if (StringUtils.isNotEmpty(prepayid)){
                                Log.e("获取PrepareID",prepayid);
                                wxpay(appid,partnerid,prepayid,noncestr,timestamp,sign);
                            }else {
                                CstLogUtil.cstLog("IndexFunctionWebView", "------------>预支付ID生成失败" + total_fee);
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Theme_Transparent));
                                builder.setTitle("提示").setMessage("支付异常，请尝试重新登录").setPositiveButton("确定", null).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Any transport failure only shows a network-error toast, and order_first_id
                    // stays set.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showToast("网络异常");
                    }
                });
    }
    /**
     * Registers the app with the WeChat API and sends a PayReq built from the server fields.
     * packageValue is the fixed "Sign=WXPay" that WeChat app payment expects. Exceptions while
     * building or sending are logged and shown as a toast.
     */
    private void wxpay(String appid, String partnerid, String prepayid, String noncestr, String timestamp, String sign) {
        IWXAPI api = null;
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        Toast.makeText(getActivity(),"获取订单中...",Toast.LENGTH_SHORT).show();
        try {
            PayReq req = new PayReq();
            req.appId = appid;
            req.partnerId = partnerid;
            req.prepayId = prepayid;
            req.nonceStr = noncestr;
            req.timeStamp = timestamp;
            req.packageValue = "Sign=WXPay";
            req.sign = sign;
            req.extData = "app data";
            Toast.makeText(getActivity(), "正常调起支付", Toast.LENGTH_SHORT).show();
            api.sendReq(req);

        } catch (Exception e) {
            CstLogUtil.cstLog("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(getActivity(), "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Array callback from onShowFileChooser, cleared by chooseAbove after it answers.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Single-Uri callback from openFileChooser, cleared by chooseBelow after it answers.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Target file for the camera. chooseAbove and chooseBelow return it when the result has no
     * intent, and updatePhotos scans it.
     */
    private Uri imageUri;
    /**
     * Builds the camera target as IMG_<date>_<time>.jpg in the public Pictures folder, then opens
     * a gallery picker that also offers the camera. The "hh" pattern gives 12-hour time, so
     * 2:05:09 in the afternoon becomes 020509.
     */
    private void takePhoto() {
        String filePath = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_PICTURES + File.separator;
        String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        imageUri = Uri.fromFile(new File(filePath + fileName));

        // 激活相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定照片保存路径
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
        // 图库选择界面中附带拍照选项
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{cameraIntent});
        // REQUEST_CODE routes the result to the chooseBelow and chooseAbove branch of
        // onActivityResult.
        startActivityForResult(chooserIntent, REQUEST_CODE);
    }

    /**
     * Compared with requestCode in onActivityResult to find results from takePhoto.
     */
    private int REQUEST_CODE = 1234;

    private ValueCallback mUploadMessage;

    /**
     * Read only in the FILE_CHOOSER_REQUEST_CODE branch, which answers it and then clears it.
     */
    private ValueCallback<Uri[]> mUploadMessageArray;

    /**
     * Clip data with several items is used only when this is true.
     */
    private boolean multiple_files = false;

    /**
     * Selects the branch of onActivityResult that answers mUploadMessageArray or mUploadMessage.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 1;
    private String mCameraPhotoPath;
    @Override
    public void onActivityResult(int requestCode, int resultCode, @android.support.annotation.Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // From Lollipop on, a successful result gives the camera path when there is no data, else
        // the data string, else clip items when multiple_files is set. Cancelled or empty results
        // deliver null, and the callback is then cleared.
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri[] results = null;
                if (resultCode == RESULT_OK)  {
                    if (mUploadMessageArray == null) {
                        return;
                    } else {
                        if (intent == null || intent.getData() == null) {
                            if (mCameraPhotoPath != null) {
                                results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                            }
                        } else {
                            String dataString = intent.getDataString();
                            if (dataString != null) {
                                results = new Uri[]{Uri.parse(dataString)};
                            } else {
                                // 处理多选的情况
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && intent.getClipData() != null) {
                                    if (multiple_files) {
                                        int numSelectedFiles = intent.getClipData().getItemCount();
                                        results = new Uri[numSelectedFiles];
                                        for (int i = 0; i < numSelectedFiles; i++) {
                                            results[i] = intent.getClipData().getItemAt(i).getUri();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                mUploadMessageArray.onReceiveValue(results);
                mUploadMessageArray = null;
            } else {
                if (mUploadMessage == null) {
                    return;
                }
                // Before Lollipop, the result is the intent's data URI, or null when there is no
                // intent or the result is not OK.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
        // The single-Uri callback is checked first. If neither callback is set, only an error
        // toast is shown.
        if (requestCode == REQUEST_CODE) {
            if (mUploadCallbackBelow != null) {
                chooseBelow(resultCode, intent);
            } else if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, intent);
            } else {
                Toast.makeText(getActivity(), "an error occurred.", 1).show();
            }
        }
    }

    /**
     * Answers the array callback exactly once per chooser and then clears it so the next chooser
     * can set a new one. On OK it scans imageUri, gives the picked URI, gives null when the intent
     * has no data, or gives imageUri when there is no intent (camera). On any other result it
     * gives null.
     */
    private void chooseAbove(int resultCode, Intent intent) {
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    Uri[] results = new Uri[]{result};
                    for(Uri uri : results){
                    }
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            } else {

                Uri[] results = new Uri[]{imageUri};
                mUploadCallbackAboveL.onReceiveValue(results);
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }

    /**
     * Follows the same order as chooseAbove but passes a single Uri to mUploadCallbackBelow, then
     * clears it.
     */
    private void chooseBelow(int resultCode, Intent intent) {
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    mUploadCallbackBelow.onReceiveValue(result);
                } else {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
            } else {
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        mUploadCallbackBelow = null;
    }

    /**
     * Broadcasts a media scan for imageUri so a camera photo appears in the gallery. It also runs
     * after gallery picks.
     */
    private void updatePhotos() {
        // 通知媒体库扫描照片
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Does its work once. If a WebView already exists, it clears the cache and reloads, then
     * reruns initView and setUpView, which loads the start URL again.
     */
    public void reloadView(){
        if (!hasInit){
            if (null!=webView){
                webView.clearCache(true);
                webView.reload();
            }
            initView();
            setUpView();
            hasInit = true;
        }
    }

    /**
     * Left empty, so loading happens in onActivityCreated or reloadView instead.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Pairs with the register call in onActivityCreated.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


}
