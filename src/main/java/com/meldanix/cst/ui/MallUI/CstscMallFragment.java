/*
 * Hosts the mall home page in a JS-bridge web view and routes requests from the page to native
 * screens. onActivityCreated sets up the view, registers the "cstlogin" and "cstopen" bridge
 * handlers and a receiver for the back broadcast, then loads the index URL built by
 * showIndexWebview. "cstopen" passes the page's JSON to open, which picks a target by its "page"
 * key. The city pickers report back through onActivityResult, which stores the city and reloads
 * the index. Location and camera access go through the generated permissions dispatcher, which
 * only acts on the user's answer because onRequestPermissionsResult forwards it.
 */
package com.meldanix.cst.ui.MallUI;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.meldanix.cst.CstApplication;
import com.meldanix.cst.Constant;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseFragment;
import com.meldanix.cst.tencentim.ShareInfoAcivity;
import com.meldanix.cst.ui.MainActivity;
import com.meldanix.cst.ui.qrzxing.CaptureActivity;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.PreferencesUtils;
import com.tencent.smtt.sdk.WebSettings;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 商城首页：桥接网页。网页经 "cstlogin" 取登录信息，经 "cstopen" 打开本地页面
 * （{"page":"city|citylist|fruits|gourmet|shangchao|washcar|search|scan|share|web", title, cat_id, cat_fid, desc, httpurl}）。
 * share 把当前网页地址存为 CST_SHAREURL 后打开分享列表 ShareInfoAcivity。
 * 选城结果（resultCode 1001）存入 CST_CITY 后重新载入首页；返回键广播 mallFragment_back_history 回退网页历史。
 */
@RuntimePermissions
public class CstscMallFragment extends BaseFragment {
    /**
     * Base query for the index page; showIndexWebview appends the location, district and optional
     * login parameters to it, each starting with '&'.
     */
    private static final String INDEX_URL = Constant.CSTMALL_WAPURL + "g=Wap&c=Index&a=index&daohang_delete=1";
    /**
     * Request code used by both city pickers ("city" and "citylist"); onActivityResult also
     * requires a resultCode of the same number, 1001, before it stores a city.
     */
    private static final int REQUEST_CITY = 1001;
    private BridgeWebView webView;
    private BroadcastReceiver backReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cst_mall, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // getView() is available here because onCreateView has already returned the inflated
        // layout.
        webView = getView().findViewById(R.id.mallwebview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Geolocation data goes to the app-private "database" directory, but geolocation itself is
        // switched on only later, in locationPermission, once location permission is granted.
        settings.setGeolocationDatabasePath(getContext().getDir("database", Context.MODE_PRIVATE).getPath());
        webView.setWebViewClient(new MyBridgeWebViewClient(webView));
        // Messages from the page that name no registered handler go to the library's
        // DefaultHandler.
        webView.setDefaultHandler(new DefaultHandler());
        // Handlers are registered before showIndexWebview loads the first page, so they exist
        // before that page can call them.
        initJsBridge();
        backReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The back broadcast steps back through the web view's history; on the first page
                // it moves the whole task to the background rather than finishing the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getActivity().moveTaskToBack(true);
                }
            }
        };
        // Registered on the activity, so onDestroy unregisters it against the activity as well.
        getActivity().registerReceiver(backReceiver, new IntentFilter(Constant.MALLVIEW_BACK));
        showIndexWebview();
        // Runs the generated check: when granted, locationPermission enables geolocation, reloads
        // the page and asks MainActivity to locate; otherwise the dispatcher may call
        // showRationaleForLocationPermission first.
        CstscMallFragmentPermissionsDispatcher.locationPermissionWithCheck(this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // getActivity() is null once the fragment is detached; unregistering is then skipped.
        if (backReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(backReceiver);
        }
        super.onDestroy();
    }

    public void showIndexWebview() {
        // Returns without loading if onActivityCreated has not yet assigned the web view.
        if (webView == null) {
            return;
        }
        // Values are appended as returned, without encoding; e.g. latitude 33.75, longitude 118.73
        // and district 众兴镇 give INDEX_URL + "&cst_lat=33.75&cst_long=118.73&district_id=众兴镇".
        String url = INDEX_URL + "&cst_lat=" + CstUtils.latitudePreference(getContext())
                + "&cst_long=" + CstUtils.longitudePreference(getContext())
                + "&district_id=" + CstUtils.cityPreference(getContext());
        if (CstUtils.isLogin(getContext())) {
            // Only the password goes through Uri.encode, so characters such as '&' or '=' in it
            // stay inside its parameter; the phone is appended as stored.
            url += "&cst_phone=" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)
                    + "&cst_pwd=" + Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD));
        }
        webView.loadUrl(url);
    }

    private void initJsBridge() {
        webView.registerHandler("cstlogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Not logged in: the login prompt is shown and the page gets the reply "login".
                if (!CstUtils.isLogin(getContext())) {
                    CstApplication.getInstance().showLoginAlert(getActivity());
                    function.onCallBack("login");
                } else if (CstUtils.isSameHost(webView.getUrl(), Constant.CSTMALL_WAPURL)) {
                    // The reply is "login", then "cst_fenge", the phone, "cst_fenge" and the
                    // password, e.g. "logincst_fenge13800000001cst_fengepw".
                    function.onCallBack("logincst_fenge" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)
                            + "cst_fenge" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD));
                }
            }
        });
        webView.registerHandler("cstopen", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // The reply is "ok" when open started a screen or a permission flow, and ""
                    // both for an unknown page key and for data that isn't valid JSON.
                    function.onCallBack(open(new JSONObject(data)) ? "ok" : "");
                } catch (JSONException e) {
                    function.onCallBack("");
                }
            }
        });
    }

    private boolean open(JSONObject json) {
        // optString returns "" for a missing key, so a missing "page" falls to default and open
        // returns false; every target gets the "title" extra.
        String page = json.optString("page");
        Intent intent = new Intent();
        intent.putExtra("title", json.optString("title"));
        switch (page) {
            // Both city pickers return early through startActivityForResult so their answer
            // reaches onActivityResult; they skip the category extras added after the switch.
            case "city":
                intent.setClass(getActivity(), CityActivity.class);
                startActivityForResult(intent, REQUEST_CITY);
                return true;
            case "citylist":
                intent.setClass(getActivity(), ChoseCityWebView.class);
                intent.putExtra("httpurl", json.optString("httpurl"));
                startActivityForResult(intent, REQUEST_CITY);
                return true;
            case "fruits":
                intent.setClass(getActivity(), FruitsActivity.class);
                break;
            case "gourmet":
                intent.setClass(getActivity(), GourmetTakeawayActivity.class);
                break;
            case "shangchao":
                intent.setClass(getActivity(), ShangchaoListActivity.class);
                break;
            case "washcar":
                intent.setClass(getActivity(), SmartWashCarActivity.class);
                break;
            case "search":
                intent.setClass(getActivity(), SearchActivity.class);
                break;
            case "web":
                intent.setClass(getActivity(), IndexFunctionWebView.class);
                intent.putExtra("httpurl", json.optString("httpurl"));
                break;
            // Stores the URL of the page now shown under CST_SHAREURL before opening
            // ShareInfoAcivity.
            case "share":
                PreferencesUtils.setStringPreferences(getContext(), PreferencesUtils.CST_SHAREURL, webView.getUrl());
                intent.setClass(getActivity(), ShareInfoAcivity.class);
                break;
            // No intent is started here: the camera permission check opens CaptureActivity once
            // CAMERA is granted, and the page still gets "ok".
            case "scan":
                CstscMallFragmentPermissionsDispatcher.showCameraPermissionWithCheck(this);
                return true;
            default:
                return false;
        }
        // Reached only by the cases that break; each gets the category id, parent id and
        // description, as "" when the JSON lacks them.
        intent.putExtra("cat_id", json.optString("cat_id"));
        intent.putExtra("cat_fid", json.optString("cat_fid"));
        intent.putExtra("desc", json.optString("desc"));
        startActivity(intent);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and resultCode 1001 must match; the index reloads even without a
        // "city" extra, using the city already stored.
        if (requestCode == REQUEST_CITY && resultCode == 1001) {
            if (data != null && data.getStringExtra("city") != null) {
                PreferencesUtils.setStringPreferences(getContext(), PreferencesUtils.CST_CITY, data.getStringExtra("city"));
            }
            showIndexWebview();
        }
    }

    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void locationPermission() {
        // Enables geolocation only once permission is granted and reloads the page so it runs with
        // it; the cast below requires the host activity to be a MainActivity.
        webView.getSettings().setGeolocationEnabled(true);
        webView.reload();
        ((MainActivity) getActivity()).locationMethod();
    }

    @OnShowRationale({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void showRationaleForLocationPermission(final PermissionRequest request) {
        // Shown when a rationale is due before the system prompt; "允许" continues the request, "拒绝"
        // cancels it.
        new AlertDialog.Builder(getActivity())
                .setMessage("需要定位权限以显示附近商家")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void showCameraPermission() {
        // Reached only through the dispatcher once CAMERA is granted.
        startActivity(new Intent(getActivity(), CaptureActivity.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding the dispatcher would never call locationPermission or
        // showCameraPermission after the user answers the system prompt.
        CstscMallFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Nothing is deferred: loading happens in onActivityCreated and onActivityResult.
     */
    @Override
    protected void lazyLoad() {
    }
}
