/*
 * Lists paged transaction records for the current user. Each request fetches one page of the
 * current record type and appends it to jydetailList, the list the adapter is built on. Pull-down
 * and type changes restart at page 1, which clears the list, while pull-up asks for the next page.
 * A popup switches between three record types, and tapping a row opens JiaoyiDetailActivity with
 * that record. A WebView from the layout loads the site's login page and, once the page finishes,
 * fills in the stored phone and password and submits the form.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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

/*通 呗 交 易 明 细*/
public class JiaoyiDetailOfTongBeiActivity extends BaseActivity {

    private TextView titleText;
    private PullToRefreshListView listView;
    private JiaoyiDetailAdapter jiaoyiAdapter;
    /**
     * Shared with the adapter, so changes here appear after notifyDataSetChanged.
     */
    private List<JiaoyidetailModel> jydetailList = new ArrayList<>();
    /**
     * One-based page number: it is reset to 1 on refresh or a type change, raised before a pull-up
     * request and lowered again if that request fails.
     */
    private int currentPage = 1;
    private PopupWindow popupwindow;
    private TextView allJyTx;
    private TextView inJyTx;
    private TextView outJyTx;
    private TextView choseBut;
    private WebView webView;
    private TextView chongzhiText;
    /**
     * Sent as the "a" parameter, so it selects which record endpoint the server answers; it starts
     * as "tongbei_record".
     */
    private String currentJYType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiaoyidetail);
        titleText = (TextView) findViewById(R.id.titletext);
        titleText.setText("通呗交易详情");
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        // BOTH enables pull-down refresh and pull-up loading of more pages.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        chongzhiText = (TextView) findViewById(R.id.chongzhitongfei);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                //获取交易明细
                getJiaoyiDetail(currentJYType, currentPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request, and onError undoes the increase so that
                // the next pull retries the same page.
                currentPage = currentPage + 1;
                //获取交易明细
                getJiaoyiDetail(currentJYType, currentPage);
            }
        });
        choseBut = (TextView) findViewById(R.id.chosebut);
        choseBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow(v);
            }
        });
        if (jiaoyiAdapter == null) {
            jiaoyiAdapter = new JiaoyiDetailAdapter(this, jydetailList);
        }
        listView.setAdapter(jiaoyiAdapter);
        //获取交易明细
        currentJYType = "tongbei_record";
        // Loads page 1 of all records as soon as the screen opens.
        getJiaoyiDetail(currentJYType, currentPage);

        chongzhiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(JiaoyiDetailOfTongBeiActivity.this, IndexFunctionWebView.class);
                // IndexFunctionWebView receives its title and target page as the "title" and
                // "httpurl" extras.
                intent.putExtra("title", "在线充值");
                intent.putExtra("httpurl", "http://www.shop.example/wap.php?g=Wap&c=Recharge&a=tongfei");
                startActivity(intent);
            }
        });
        initGoneWebview();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The offset of one accounts for the header row that the pull-to-refresh list
                // places before the data, so position 1 maps to index 0; the record is passed as
                // Serializable for JiaoyiDetailActivity.
                intent.putExtra("model", (Serializable) jydetailList.get(position - 1));
                intent.setClass(JiaoyiDetailOfTongBeiActivity.this, JiaoyiDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    //弹出选择框
    private void showPopWindow(View view) {
        // The popup and its three labels are inflated once, at 350 by 350 pixels, and reused on
        // later shows.
        if (popupwindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View inflate = layoutInflater.inflate(R.layout.jydetail_popwindow, null);
            popupwindow = new PopupWindow(inflate, 350, 350);
            allJyTx = (TextView) inflate.findViewById(R.id.alljytext);
            inJyTx = (TextView) inflate.findViewById(R.id.injytext);
            outJyTx = (TextView) inflate.findViewById(R.id.outjytext);
        }
        // Each option resets to page 1 and reloads with its record type; these clicks do not
        // dismiss the popup.
        allJyTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 1;
                currentJYType = "tongbei_record";
                getJiaoyiDetail(currentJYType, currentPage);
            }
        });
        inJyTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 1;
                currentJYType = "exchange_in_record";
                getJiaoyiDetail(currentJYType, currentPage);
            }
        });
        outJyTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 1;
                currentJYType = "exchange_out_record";
                getJiaoyiDetail(currentJYType, currentPage);
            }
        });
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        // A non-null background, together with outside-touchable, lets a tap outside the popup
        // dismiss it on older Android versions.
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is shown below the button, shifted 300 pixels to the right.
        popupwindow.showAsDropDown(view, 300, 0);
    }

    /*获取交易明细*/
    private void getJiaoyiDetail(String jyType, int page) {
        // The loading dialog opened here is closed in both callbacks.
        showDialog();
        OkGo.get("https://www.shop.example/wap.php?").params("g", "Wap")
                .params("c", "Interface")
                .params("a", jyType)
                .params("uid", PreferencesUtils.getStringPreference(this, PreferencesUtils.CST_UID, ""))
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        listView.onRefreshComplete();
                        dismissDialog();
                        // currentPage is read when the response arrives, so a page-1 reply
                        // replaces the list and any later page is appended.
                        if (currentPage == 1) {
                            jydetailList.clear();
                        }
                        try {
                            JSONObject json = new JSONObject(new String(s));
                            // The cast requires "code" to be a JSON number; other types throw and
                            // end in the catch with a toast, as does a missing "result".
                            if ((Integer) json.get("code") == 1) {
                                // Each element is converted to a model with Gson; a code other
                                // than 1 adds nothing.
                                for (int i = 0; i < json.getJSONArray("result").length(); i++) {
                                    JiaoyidetailModel postModel = new Gson().fromJson(json.getJSONArray("result").get(i).toString(), JiaoyidetailModel.class);
                                    jydetailList.add(postModel);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(JiaoyiDetailOfTongBeiActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        // The adapter is notified even after a failure, so a cleared page-1 list
                        // shows as empty.
                        jiaoyiAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        listView.onRefreshComplete();
                        // Undoes the pull-up increment; the list is left as it was.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        dismissDialog();
                        Toast.makeText(JiaoyiDetailOfTongBeiActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The client and settings are installed before loadUrl, so onPageFinished also sees the first
     * page load.
     */
    private void initGoneWebview() {
        webView = (WebView) findViewById(R.id.tongfeigongview);
        autoLoginWebview();
        // The referer parameter is URL-encoded, so the site can redirect after login.
        webView.loadUrl("https://www.shop.example/wap.php?g=Wap&c=Login&a=index&referer=%2Fwap.php%3Fg%3DWap%26c%3DActivity%26a%3Dprize");
    }

    private void autoLoginWebview() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //自动登录
                if (url.startsWith("https://www.shop.example/wap.php?g=Wap&c=Login&a=index&referer")) {
                    // JSONObject.quote turns each stored value into a quoted and escaped
                    // JavaScript string; phone and password are filled before the 'login-form'
                    // submit. The prefix check stops the page loaded after login from running this
                    // again.
                    view.loadUrl("javascript:document.getElementsByName('phone')[0].value=" + JSONObject.quote(PreferencesUtils.getStringPreference(JiaoyiDetailOfTongBeiActivity.this, PreferencesUtils.CST_PHONE, "")));
                    view.loadUrl("javascript:document.getElementsByName('password')[0].value=" + JSONObject.quote(PreferencesUtils.getStringPreference(JiaoyiDetailOfTongBeiActivity.this, PreferencesUtils.CST_PWD, "")));
                    view.loadUrl("javascript:document.getElementById('login-form').submit()");
                }
                super.onPageFinished(webView, url);
            }
        });
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for the javascript: URLs used for auto-login to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        //支持数据库
        webSettings.setDatabaseEnabled(true);
        // getDir creates the app-private "database" folder if it is missing, and the WebView keeps
        // its database storage there.
        String dir = this.getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dir);
        //启用支持Dom storage API 功能
        webSettings.setDomStorageEnabled(true);
        //启用地理定位
        webSettings.setGeolocationEnabled(true);
    }
}
