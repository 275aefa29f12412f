/*
 * Builds the settings screen as an eleven-row list. Two rows toggle stored on/off switches in
 * place, and the other rows open screens or confirm an action. Row positions come from the order
 * in which titles are added in onCreate, and both the adapter's convert and the click switch key
 * on those positions, so reordering the rows means changing all three together. The flags musicOn
 * and messageOn are loaded from preferences at startup, flipped and saved by the toggle methods,
 * then read by convert when the list redraws. Account deletion goes through the presenter, whose
 * reply reaches loadSuccess; on success it runs the same logout as the logout button.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.meldanix.cst.CstApplication;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.tencentim.ui.TencentSettingActivity;
import com.meldanix.cst.ui.MainActivity;
import com.meldanix.cst.ui.MallUI.ChoujianWebView;
import com.meldanix.cst.ui.PersonCenterUI.personcenterInterface.CstSetFragmentInterface;
import com.meldanix.cst.ui.PersonCenterUI.personcenterPresenter.CstSetFragmentPresenter;
import com.meldanix.cst.ui.SecondPwd.ModifySecondPwdActivity;
import com.meldanix.cst.utils.CstLogUtil;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.utils.StringUtils;
import com.meldanix.cst.utils.listview.BaseAdapterHelper;
import com.meldanix.cst.utils.listview.QuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class CstpersonSettingActivity extends BaseActivity implements CstSetFragmentInterface {

    /**
     * Row titles in display order; an item's index here is the position that convert and
     * onItemClick test for.
     */
    private List<String> fenqiList = new ArrayList<>();
    private QuickAdapter<String> fenqiAdapter;
    private ListView fenqiListview;
    private Button logoutBut;
    private BridgeWebView webView;
    /**
     * Created at field initialisation with this activity as its view, so its results come back
     * through loadSuccess and loadFail.
     */
    private CstSetFragmentPresenter cstSetFragmentPresenter = new CstSetFragmentPresenter(this);
    private boolean musicOn = true;//播放开关
    private boolean messageOn = true;//消息通知

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personsetting);
        StatusBarUtils.setWindowStatusBarColor(this.getWindow(), this.getResources().getColor(R.color.mallRede62129));
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        logoutBut = (Button) findViewById(R.id.savebut);
        webView = (BridgeWebView) findViewById(R.id.cstsetwebview);
        ((TextView) findViewById(R.id.cstcalltitle)).setText("设置");
        fenqiList.add("登录密码");
        fenqiList.add("支付密码");
        fenqiList.add("订单语音");
        fenqiList.add("消息通知");
        fenqiList.add("聊天管理");
        fenqiList.add("拨打方式");
        fenqiList.add("地址管理");
        fenqiList.add("版本历史");
        fenqiList.add("隐私政策");
        fenqiList.add("注销账户");
        fenqiList.add("关于城市通");
        // A missing or empty value counts as on, and any stored value other than exactly "on"
        // counts as off, so a stored "ON" reads as off.
        String musicKg = PreferencesUtils.getStringPreference(PreferencesUtils.CST_MUSICKG);
        if (StringUtils.isEmpty(musicKg)) {
            musicOn = true;
        } else {
            if (musicKg.equals("on")) {
                musicOn = true;
            } else {
                musicOn = false;
            }
        }
        String messageKg = PreferencesUtils.getStringPreference(PreferencesUtils.CST_MessageNotifyKG);
        if (StringUtils.isEmpty(messageKg)) {
            messageOn = true;
        } else {
            if (messageKg.equals("on")) {
                messageOn = true;
            } else {
                messageOn = false;
            }
        }
        fenqiListview = (ListView) findViewById(R.id.listview);
        // convert runs for each row it draws: rows 2 and 3 show a status label built from the
        // current flag, and every other row hides it.
        fenqiAdapter = new QuickAdapter<String>(this, R.layout.personsetting_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.title, item);
                if (helper.getPosition() == 2) {
                    helper.setVisible(R.id.musiccontrol, true);
                    helper.setText(R.id.musiccontrol, musicOn ? "语音已开" : "语音关闭");
                } else if (helper.getPosition() == 3) {
                    helper.setVisible(R.id.musiccontrol, true);
                    helper.setText(R.id.musiccontrol, messageOn ? "消息已开" : "消息关闭");
                } else {
                    helper.setVisible(R.id.musiccontrol, false);
                }
            }
        };
        fenqiListview.setAdapter(fenqiAdapter);
        // The adapter starts empty, so the titles are copied in after setAdapter and a redraw is
        // requested.
        fenqiAdapter.addAll(fenqiList);
        fenqiAdapter.notifyDataSetChanged();
        fenqiListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Each case number must equal the title's index in fenqiList. Rows 0, 4, 5, 6 and
                // 9 need a login and return early after the login prompt; rows 1, 2, 3, 7, 8 and
                // 10 act without that check.
                switch (position) {
                    case 0://修改密码
                        if (!CstUtils.isLogin(CstpersonSettingActivity.this)) {
                            CstApplication.getInstance().showLoginAlert(CstpersonSettingActivity.this);
                            return;
                        }
                        startActivity(new Intent(CstpersonSettingActivity.this, CstmodifypwdActivity.class));
                        break;
                    case 1://修改支付密码
                        // No login check here; the payment-password screen is opened directly.
                        modifySecondpwd();
                        break;
                    case 2://订单语音
                        musicCotrol();
                        break;
                    case 3://消息
                        messageNotifyCotrol();
                        break;
                    case 4://聊天管理
                        if (!CstUtils.isLogin(CstpersonSettingActivity.this)) {
                            CstApplication.getInstance().showLoginAlert(CstpersonSettingActivity.this);
                            return;
                        }
                        Intent intent4 = new Intent();
                        intent4.setClass(CstpersonSettingActivity.this, TencentSettingActivity.class);
                        startActivity(intent4);
                        break;
                    case 5://拨打方式
                        if (!CstUtils.isLogin(CstpersonSettingActivity.this)) {
                            CstApplication.getInstance().showLoginAlert(CstpersonSettingActivity.this);
                            return;
                        }
                        Intent intent5 = new Intent();
                        intent5.setClass(CstpersonSettingActivity.this, CstCallTypeActivity.class);
                        startActivity(intent5);
                        break;
                    case 6:
                        if (!CstUtils.isLogin(CstpersonSettingActivity.this)) {
                            CstApplication.getInstance().showLoginAlert(CstpersonSettingActivity.this);
                            return;
                        }
                        Intent intent6 = new Intent();
                        intent6.setClass(CstpersonSettingActivity.this, CstxiofeishangActivity.class);
                        intent6.putExtra("titleName", "地址管理");
                        // The address page gets the stored phone and password as query values; the
                        // password goes through Uri.encode, so characters such as & or = in it
                        // stay inside its value.
                        intent6.putExtra("httpurl", "https://www.shop.example/wap.php?g=Wap&c=My&a=adress&cst_phone=" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "&cst_pwd=" + Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
                        startActivity(intent6);
                        break;
                    case 7://版本历史
                        startActivity(new Intent(CstpersonSettingActivity.this, CstVersionActivity.class));
                        break;
                    case 8://隐私政策
                        Intent intent9 = new Intent();
                        intent9.putExtra("httpurl", "http://tx.shop.example/yszc.html");
                        intent9.putExtra("title", "服务及隐私条款");
                        intent9.setClass(CstpersonSettingActivity.this, ChoujianWebView.class);
                        startActivity(intent9);
                        break;
                    case 9://注销
                        if (!CstUtils.isLogin(CstpersonSettingActivity.this)) {
                            CstApplication.getInstance().showLoginAlert(CstpersonSettingActivity.this);
                            return;
                        }
                        // The option order matters: index 0 only closes the dialog, and index 1 is
                        // the one the which == 1 test treats as confirmation.
                        String[] items = {"取消", "注销"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(CstpersonSettingActivity.this, R.style.Theme_Transparent));
                        builder.setTitle("确认注销账号吗！！！");
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (which == 1) {
                                    // The request's outcome arrives later in loadSuccess under the
                                    // tag "zhuxiao"; a network failure goes to loadFail instead.
                                    cstSetFragmentPresenter.zhuxiao(PreferencesUtils.getStringPreference(CstpersonSettingActivity.this, PreferencesUtils.CST_UID, ""), PreferencesUtils.getStringPreference(CstpersonSettingActivity.this, PreferencesUtils.CST_PWD, ""));
                                }
                            }
                        });
                        AlertDialog cancelAlert = builder.create();
                        cancelAlert.show();
                        break;
                    case 10://关于城市通
                        startActivity(new Intent(CstpersonSettingActivity.this, CstAboutusActivity.class));
                        break;
                }
            }
        });
        logoutBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CstUtils.isLogin(CstpersonSettingActivity.this)) {
                    CstApplication.getInstance().showLoginAlert(CstpersonSettingActivity.this);
                    return;
                } else {
                    logout();
                }
            }
        });
        // Visibility is decided once, from the login state when the screen is created.
        if (CstUtils.isLogin(this)) {
            logoutBut.setVisibility(View.VISIBLE);
        } else {
            logoutBut.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        // Asks the presenter for the order count of the stored uid, passing an empty string when
        // none is stored.
        cstSetFragmentPresenter.order_count(PreferencesUtils.getStringPreference(this, PreferencesUtils.CST_UID, ""));
    }

    @Override
    public void loadSuccess(ResponseBody o, String tag) {
        // Only the "zhuxiao" reply is acted on, compared case-insensitively; replies with other
        // tags pass through with no effect.
        if (tag.equalsIgnoreCase("zhuxiao")) {
            try {
                // The body is read once and parsed as JSON. If "msg" is missing, getString throws
                // and neither toast nor logout happens; if only "code" is missing, the toast shows
                // but no logout follows. For example, {"code":1,"msg":"ok"} shows "ok" and then
                // logs out.
                JSONObject dataObject = new JSONObject(o.string());
                Toast toast = Toast.makeText(CstpersonSettingActivity.this, dataObject.getString("msg"), Toast.LENGTH_LONG);
                toast.show();
                int code = dataObject.getInt("code");
                if (code == 1) {
                    logout();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadFail(String error) {
        // Every presenter failure shows the same generic message, whatever the error text.
        showToast("网络异常");
    }

    /**
     * 登出，清空用户信息
     */
    public void logout() {
        // The phone is read here, before the preference clearing below, and the unbind request is
        // sent without waiting for its reply.
        unBindGetuiToCst(PreferencesUtils.getStringPreference(CstpersonSettingActivity.this, PreferencesUtils.CST_PHONE, ""));
        // The dialog is shown and dismissed within this same synchronous method, around the
        // clearing steps.
        final ProgressDialog dialog = new ProgressDialog(CstpersonSettingActivity.this);
        dialog.setMessage(getResources().getString(R.string.Are_logged_out));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        CstUtils.clearPrefrence(CstpersonSettingActivity.this);
        // All cookies are removed, then sync is called to flush the removal.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(CstpersonSettingActivity.this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieSyncManager.sync();
        // The current time in milliseconds is the cutoff, so any cached file last modified before
        // this moment is deleted. For example, a file written 1000 ms earlier has lastModified
        // below timeNow and is removed.
        long timeNow = System.currentTimeMillis();
        clearCacheFolder(getCacheDir(), timeNow);
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");
        dialog.dismiss();
        // The settings screen is finished, then MainActivity is started from this activity.
        finish();
        startActivity(new Intent(CstpersonSettingActivity.this, MainActivity.class));
    }

    // 递归删除目录中早于给定时间的文件，返回删除数量
    private int clearCacheFolder(File dir, long numDays) {
        // Counts successful deletions at this level plus those returned by recursive calls for
        // subdirectories.
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                // If listFiles returns null, the loop throws, and the catch below leaves the count
                // at what it was.
                File[] files = dir.listFiles();
                for (File child : files) {
                    if (child.isDirectory()) {
                        // A subdirectory is recursed into before its own delete attempt, so it can
                        // be empty by then. File.delete returns false for a non-empty directory,
                        // and that case is not counted. Example: a.txt plus sub/b.txt, all older
                        // than the cutoff, gives 1 for b.txt, 2 for sub and 3 for a.txt.
                        deletedFiles += clearCacheFolder(child, numDays);
                    }
                    if (child.lastModified() < numDays) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    /**
     * 解绑个推CID
     */
    public void unBindGetuiToCst(final String phone) {
        // A GET with query parameters naming the phone, with clientid sent empty; the reply is
        // handled asynchronously by the callback below.
        GetRequest _getUnbindRequest = (GetRequest) OkGo.get("https://www.shop.example/wap.php?")
                .params("g", "Wap")
                .params("c", "My_ajax")
                .params("a", "ajax_store_get_clientid")
                .params("phone", phone)
                .params("clientid", "");
        _getUnbindRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // On success the body is not inspected; only a log line is written.
                CstLogUtil.cstLog("解除绑定Clientid", "--------->>>解除个推Clientid成功phone=" + phone + "clientid=");
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                showToast("通知异常,请检查网络");
            }
        });
    }

    /**
     * Flips the order-voice switch: an empty value (read as on) and "on" both become "off", and
     * any other value becomes "on". For example, a stored "x" shows as off at startup, and one
     * click writes "on".
     */
    private void musicCotrol() {
        String musicKg = PreferencesUtils.getStringPreference(PreferencesUtils.CST_MUSICKG);
        if (StringUtils.isEmpty(musicKg)) {
            PreferencesUtils.setStringPreferences(PreferencesUtils.CST_MUSICKG, "off");
            musicOn = false;
        } else {
            if (musicKg.equals("on")) {
                PreferencesUtils.setStringPreferences(PreferencesUtils.CST_MUSICKG, "off");
                musicOn = false;
            } else {
                PreferencesUtils.setStringPreferences(PreferencesUtils.CST_MUSICKG, "on");
                musicOn = true;
            }
        }
        // Redraws the list so convert rebuilds row 2's label from the new flag.
        fenqiAdapter.notifyDataSetChanged();
    }

    /**
     * Same flip rules as musicCotrol, applied to the message-notification switch and shown on row
     * 3.
     */
    private void messageNotifyCotrol() {
        String messageNotifyKG = PreferencesUtils.getStringPreference(PreferencesUtils.CST_MessageNotifyKG);
        if (StringUtils.isEmpty(messageNotifyKG)) {
            PreferencesUtils.setStringPreferences(PreferencesUtils.CST_MessageNotifyKG, "off");
            messageOn = false;
        } else {
            if (messageNotifyKG.equals("on")) {
                PreferencesUtils.setStringPreferences(PreferencesUtils.CST_MessageNotifyKG, "off");
                messageOn = false;
            } else {
                PreferencesUtils.setStringPreferences(PreferencesUtils.CST_MessageNotifyKG, "on");
                messageOn = true;
            }
        }
        fenqiAdapter.notifyDataSetChanged();
    }

    /**
     * 修改支付密码
     */
    private void modifySecondpwd() {
        Intent intent = new Intent();
        // Sends forget as false in the intent; how it is used is decided by
        // ModifySecondPwdActivity.
        intent.putExtra("forget", false);
        intent.setClass(CstpersonSettingActivity.this, ModifySecondPwdActivity.class);
        startActivity(intent);
    }
}
