/*
 * Shows one user's paged transaction records for a single balance type, fetched from the shop's
 * Interface endpoint and rendered through JiaoyiDetailAdapter over the shared jydetailList. The
 * fields currentJYType and currentPage hold the active filter and page. The pull gestures and the
 * three popup filter items update them and then call getJiaoyiDetail, whose callback clears the
 * list only when currentPage is 1 and appends otherwise. Tapping a row opens JiaoyiDetailActivity
 * with that record, and the recharge text opens IndexFunctionWebView on a recharge page. At start,
 * a WebView in the layout also loads the site's login page and, once it finishes loading, fills in
 * and submits the stored phone and password.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.SetAdapter.JiaoyiDetailAdapter;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.domain.JiaoyidetailModel;
import com.meldanix.cst.ui.MallUI.IndexFunctionWebView;
import com.meldanix.cst.utils.PreferencesUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class JiaoyiDetailOfTongBiActivity extends BaseActivity {
    private TextView titleText;

    private PullToRefreshListView listView;
    /**
     * Backing list shared with the adapter; it is changed in place and the adapter is notified, so
     * this reference must not be replaced.
     */
    private List<JiaoyidetailModel> jydetailList = new ArrayList<>();
    private JiaoyiDetailAdapter jiaoyiAdapter;

    /**
     * 1-based number of the page last requested; when it is 1, the next successful response
     * replaces the list rather than extending it.
     */
    private int currentPage = 1;
    private PopupWindow popupwindow;
    private TextView allJyTx, inJyTx, outJyTx;

    private TextView choseBut;
    private WebView webView;
    /**
     * Sent as the "a" query parameter; it is always one of the record action names set in onCreate
     * or in the popup handlers.
     */
    private String currentJYType;

    private TextView chongzhiText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiaoyidetail);
        titleText = (TextView) findViewById(R.id.titletext);
        titleText.setText("购物金交易详情");
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        chongzhiText = (TextView) findViewById(R.id.chongzhitongfei);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down restarts at page 1, which makes onSuccess clear the list before adding
                // the fresh results.
                currentPage = 1;
                getJiaoyiDetail(currentJYType, currentPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-up asks for the next page: from page 2 it requests page 3 and appends, and
                // onError steps back to 2 if that request fails.
                currentPage++;
                getJiaoyiDetail(currentJYType, currentPage);
            }
        });


        choseBut = (TextView) findViewById(R.id.chosebut);
        choseBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopWindow(view);
            }
        });
        if (jiaoyiAdapter == null) {
            // The adapter wraps jydetailList itself, so later additions appear after
            // notifyDataSetChanged without creating a new adapter.
            jiaoyiAdapter = new JiaoyiDetailAdapter(this, jydetailList);
        }
        listView.setAdapter(jiaoyiAdapter);
        // The first load uses the unfiltered record type at page 1.
        currentJYType = "tongbi_record";
        getJiaoyiDetail(currentJYType, currentPage);
        chongzhiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(JiaoyiDetailOfTongBiActivity.this, IndexFunctionWebView.class);
                intent.putExtra("title", "在线充值");
                // The password is percent-encoded so characters such as & or = cannot split the
                // query string; the phone is appended as stored.
                String url = "https://www.shop.example/wap.php?g=Wap&c=Recharge&a=tongfei" +
                        "&cst_phone=" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)
                        + "&cst_pwd=" + Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD));
                intent.putExtra("httpurl", url);
                startActivity(intent);
            }
        });
        // The login page load runs independently of the record request queued above.
        initGoneWebview();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The pull-to-refresh list puts its header row at position 0, so position 1 maps
                // to jydetailList index 0.
                intent.putExtra("model", (Serializable) jydetailList.get(position - 1));
                intent.setClass(JiaoyiDetailOfTongBiActivity.this, JiaoyiDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    private void showPopWindow(View view) {
        // The popup and its three views are built on first use and reused afterwards; each filter
        // listener below resets to page 1 and reloads with its own record type.
        if (popupwindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View menuView = inflater.inflate(R.layout.jydetail_popwindow, null);
            // Fixed 350 by 350 pixel window.
            popupwindow = new PopupWindow(menuView, 350, 350);
            allJyTx = (TextView) menuView.findViewById(R.id.alljytext);
            inJyTx = (TextView) menuView.findViewById(R.id.injytext);
            outJyTx = (TextView) menuView.findViewById(R.id.outjytext);
        }
        allJyTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPage = 1;
                currentJYType = "tongbi_record";
                getJiaoyiDetail(currentJYType, currentPage);
            }
        });
        inJyTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPage = 1;
                currentJYType = "tongbi_record_in";
                getJiaoyiDetail(currentJYType, currentPage);
            }
        });
        outJyTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPage = 1;
                currentJYType = "tongbi_record_out";
                getJiaoyiDetail(currentJYType, currentPage);
            }
        });
        //设置popupwindow可点击
        popupwindow.setFocusable(true);
        //点击其他地方可以收起
        popupwindow.setOutsideTouchable(true);
        // Older platform versions need a background drawable before outside touches can dismiss
        // the popup.
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown below the button, shifted 300 pixels to the right.
        popupwindow.showAsDropDown(view, 300, 0);
    }

    /**
     * Requests one page for the given record type and the stored user id; the page argument is
     * what gets sent, but the callbacks read the currentPage field to decide whether to clear the
     * list or roll the page back.
     */
    private void getJiaoyiDetail(String type, int page) {
        showDialog();
        OkGo.get("https://www.shop.example/wap.php?")
                .params("g", "Wap")
                .params("c", "Interface")
                .params("a", type)
                .params("uid", PreferencesUtils.getStringPreference(this, PreferencesUtils.CST_UID, ""))
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The refresh spinner and progress dialog are closed before parsing, so
                        // neither stays up if parsing throws.
                        listView.onRefreshComplete();
                        dismissDialog();
                        // Clearing happens before the response code is checked, so a page-1
                        // response whose code is not 1 leaves the list empty.
                        if (currentPage == 1) {
                            jydetailList.clear();
                        }
                        try {
                            JSONObject object = new JSONObject(new String(s));
                            // "code" must be a JSON integer; a string value makes the cast throw
                            // and lands in the catch, which shows the network error toast.
                            int isSuccess = (int) object.get("code");
                            if (isSuccess == 1) {
                                // Each element of "result" is turned back into JSON text and
                                // parsed by Gson into a JiaoyidetailModel, then appended in server
                                // order.
                                for (int i = 0; i < object.getJSONArray("result").length(); i++) {
                                    Gson gson = new Gson();
                                    JiaoyidetailModel model = gson.fromJson(object.getJSONArray("result").get(i).toString(), JiaoyidetailModel.class);
                                    jydetailList.add(model);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(JiaoyiDetailOfTongBiActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        // Runs whether parsing succeeded or failed, so the view reflects any
                        // clearing done above.
                        jiaoyiAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        listView.onRefreshComplete();
                        // Undoes the increment from a failed pull-up, so the next pull-up requests
                        // the same page again; page 1 stays at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        dismissDialog();
                        Toast.makeText(JiaoyiDetailOfTongBiActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Binds the layout's WebView, installs the auto-login client and settings, then opens the
     * login URL, which carries a referer parameter.
     */
    private void initGoneWebview() {
        webView = (WebView) findViewById(R.id.tongfeigongview);
        // The client and settings must be in place before loadUrl, or the first onPageFinished
        // would run without the form filling.
        autoLoginWebview();
        String url = "https://www.shop.example/wap.php?g=Wap&c=Login&a=index&referer=%2Fwap.php%3Fg%3DWap%26c%3DActivity%26a%3Dprize";
        webView.loadUrl(url);
    }

    private void autoLoginWebview() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                // Matches only the login page, so pages loaded after the form is submitted are
                // passed through untouched.
                if (s.contains("https://www.shop.example/wap.php?g=Wap&c=Login&a=index&referer")) {
                    // values are quoted as JS string literals
                    webView.loadUrl("javascript:document.getElementsByName('phone')[0].value=" + JSONObject.quote(PreferencesUtils.getStringPreference(JiaoyiDetailOfTongBiActivity.this, PreferencesUtils.CST_PHONE, "")));
                    webView.loadUrl("javascript:document.getElementsByName('password')[0].value=" + JSONObject.quote(PreferencesUtils.getStringPreference(JiaoyiDetailOfTongBiActivity.this, PreferencesUtils.CST_PWD, "")));
                    // The three scripts run in order: fill the phone, fill the password, then
                    // submit the form with id login-form.
                    webView.loadUrl("javascript:document.getElementById('login-form').submit()");
                }
                super.onPageFinished(JiaoyiDetailOfTongBiActivity.this.webView, s);
            }
        });
        com.tencent.smtt.sdk.WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for the javascript: URLs in onPageFinished to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        // Web SQL storage goes into the app-private "database" directory.
        webSettings.setDatabasePath(this.getDir("database", Context.MODE_PRIVATE)
                .getPath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
    }
}
