/*
 * Shows one shop order's status page in a bridged web view and handles the actions that page can
 * trigger. onCreate builds the page address from the order id in the launching intent plus the
 * stored login phone and password, then setUpView configures the view and loads it. A "cstlogin"
 * bridge handler gives page scripts the stored credentials, and tel: links are caught and routed
 * into a dialog offering a server-placed callback, the system dialer or an IM chat. Both exit
 * paths clear the application-wide commodity menu list before the activity goes away.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.PreferencesUtils;
import com.tencent.TIMConversationType;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayInputStream;

import okhttp3.Call;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;

public class SoOrderDetailWebView extends Activity {

    private BridgeWebView webView;
    /**
     * Used twice: as the first address loaded and as the reference host that decides whether the
     * cstlogin handler may send credentials back.
     */
    private String httpUrl;
    private String order_id;
    private String flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_order_detail_layout);

        // If the intent lacks the extra, string concatenation below puts the literal text "null"
        // into the order_id parameter.
        order_id = getIntent().getStringExtra("order_id");
        flag = getIntent().getStringExtra("flag");
        // Only the password is passed through Uri.encode, so characters such as & or = in it
        // cannot split the query; the phone and order id are appended as they are.
        httpUrl = "https://mall.example/wap.php?g=Wap&c=Shop&a=status&order_id="+order_id
                +"&cst_phone="+ PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)
                +"&cst_pwd="+ Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD));

        webView = (BridgeWebView) findViewById(R.id.so_order_detail_web_view);

        ((ImageView) findViewById(R.id.detail_click_btn)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The close button and onBackPressed both clear this shared list, so any new way
                // of leaving the screen needs the same call to keep the list from outliving the
                // order view.
                CstApplication.getInstance().getCommodityMenuList().clear();
                finish();
            }
        });

        setUpView();
    }

    @Override
    public void onBackPressed() {
        CstApplication.getInstance().getCommodityMenuList().clear();
        super.onBackPressed();
    }

    private void setUpView() {
        // The client, chrome client, bridge handlers and settings must all be in place before
        // loadUrl, or the first page would load without the tel: interception and the cstlogin
        // handler.
        x5webview();
        webView.loadUrl(httpUrl);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);//让WebView可以获取焦点
    }

    private void x5webview() {
        webView.getSettings().setJavaScriptEnabled(true);
        MyBridgeWebViewClient webViewClient = new MyBridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the web view from opening the link itself. The number is
                // the URL with every "tel:" removed, e.g. "tel:4001234" gives "4001234", while the
                // untouched URL is kept for the dialer.
                if(url.startsWith("tel:")){
                    showDialog(url.replace("tel:",""), url);
                    return true;
                }

                // Any other URL goes to MyBridgeWebViewClient so the bridge's own scheme keeps
                // working.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        };
        webView.setWebViewClient(webViewClient);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissionsCallback
                    callback) {
                super.onGeolocationPermissionsShowPrompt(s, callback);
            }
        });

        // Handles bridge messages sent without a handler name; named calls such as cstlogin go to
        // registered handlers.
        webView.setDefaultHandler(new DefaultHandler());

        // Replies "login" when the user is not logged in; the alert goes through runOnUiThread so
        // it is shown on the main thread whichever thread runs the handler.
        webView.registerHandler("cstlogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!CstUtils.isLogin(SoOrderDetailWebView.this)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CstApplication.getInstance().showLoginAlert(SoOrderDetailWebView.this);
                        }
                    });
                    function.onCallBack("login");
                } else if (CstUtils.isSameHost(webView.getUrl(), httpUrl)) {
                    // Reply format is "login" followed by each value prefixed with "cst_fenge";
                    // phone "138" and password "ab" give "logincst_fenge138cst_fengeab".
                    function.onCallBack("logincst_fenge"
                            + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)
                            + "cst_fenge" + PreferencesUtils.getStringPreference
                            (PreferencesUtils.CST_PWD));
                }
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true); //自适应屏幕
        webSettings.setSupportZoom(true); //缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        // getDir creates the private "database" directory if needed, and its path becomes the web
        // view's database storage location.
        String dir = this.getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dir);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);

    }


    private void showDialog(String phonenumber, final String telUrl) {

        // The transparent theme wrapper styles the dialog, and the custom title and body come from
        // inflated layouts whose text views act as the four buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(new
                ContextThemeWrapper(SoOrderDetailWebView.this,R.style.Theme_Transparent));//创建一个AlertDialog的实例
        builder.setCustomTitle(LayoutInflater.from(SoOrderDetailWebView
                .this).inflate(R.layout.calldialogtitle, null));

        View contentview = LayoutInflater.from(SoOrderDetailWebView.this)
                .inflate(R.layout.calldialoag, null);
        builder.setView(contentview);
        TextView cstcalltext = (TextView) contentview.findViewById(R.id.cstcalltext);
        cstcalltext.setText("商家免费咨询电话");
        TextView cstzbcall = (TextView) contentview.findViewById(R.id.cstzbcall);
        TextView cstyqzc = (TextView) contentview.findViewById(R.id.cstyqzc);
        cstyqzc.setText("聊天");
        TextView cstcancel = (TextView) contentview.findViewById(R.id.cstcancel);

        // The dialog object is needed by every listener below, so it is shown first and the
        // listeners are attached afterwards.
        final Dialog dialog = builder.show();
        // Touching outside does not close the dialog; it closes through one of the four buttons or
        // the back key.
        dialog.setCanceledOnTouchOutside(false);

        cstcalltext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server-placed call needs the user's stored phone, so a logged-out user gets
                // the login alert instead; the dialog closes in both cases.
                if(CstUtils.isLogin(SoOrderDetailWebView.this)){
                    subcall(phonenumber);
                }else{
                    CstApplication.getInstance().showLoginAlert(SoOrderDetailWebView.this);
                }
                dialog.dismiss();

            }
        });

        // Hands the original tel: URL to toCallView.
        cstzbcall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toCallView(telUrl);

                dialog.dismiss();
            }
        });

        cstyqzc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number taken from the link serves as the peer identifier for a one-to-one
                // (C2C) conversation.
                Intent intent = new Intent(SoOrderDetailWebView.this, ChatActivity.class);
                intent.putExtra("identify", phonenumber);
                intent.putExtra("type", TIMConversationType.C2C);
                startActivity(intent);

                dialog.dismiss();

            }
        });

        cstcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void subcall(String phone) {
        // Asks the server to connect two numbers: the number from the page as caller and the
        // user's stored phone as called, so the user receives an incoming call.
        OkGo.get("http://203.0.113.10/api/subcalltask.php")
                .params("caller", phone, new boolean[0])
                .params("called", PreferencesUtils.getStringPreference(SoOrderDetailWebView.this,
                        PreferencesUtils.CST_PHONE, ""), new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ByteArrayInputStream inputStream = new
                                ByteArrayInputStream(s.getBytes());
                        XmlPullParser xmlPullParser = Xml.newPullParser();
                        try {
                            xmlPullParser.setInput(inputStream, "UTF-8");
                            int eventType = xmlPullParser.getEventType();
                            // Walks every parse event; each Ret start tag shows one toast, value 0
                            // meaning success and anything else failure.
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                switch (eventType) {
                                    case XmlPullParser.START_TAG:
                                        String nodeName = xmlPullParser.getName();
                                        if ("Ret".equals(nodeName)) {
                                            // nextText reads the element's text and moves the
                                            // parser to its end tag; a non-numeric value throws,
                                            // and the catch below ends parsing with no toast.
                                            int iRet = Integer.valueOf(xmlPullParser.nextText());
                                            if (iRet != 0) {
                                                Toast.makeText(SoOrderDetailWebView.this, "呼叫失败", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(SoOrderDetailWebView.this, "呼叫成功,请注意接听来电", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                        break;
                                    default:
                                        break;
                                }
                                eventType = xmlPullParser.next();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        Toast.makeText(SoOrderDetailWebView.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 使用系统电话拨打的方法
     */
    private void toCallView(String telUrl) {
        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in, so the user
        // still confirms the call there.
        Intent intentbeijing = new Intent(Intent.ACTION_VIEW, Uri.parse(telUrl));
        startActivity(intentbeijing);
    }

}
