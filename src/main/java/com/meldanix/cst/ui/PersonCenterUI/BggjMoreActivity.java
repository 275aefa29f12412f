/*
 * The "more tools" screen: a set of tool entries, each routed through onClick to its own activity,
 * web page or share panel. Some entries first check login. Two entries are driven by the server.
 * loadData asks the presenter, built with this activity as its callback interface, for both.
 * loadSuccess then handles replies tagged "anjian" and "anjian2", filling in titles, images and
 * links and showing or hiding the matching layouts. wxhzjUrl and wxhzjtitle carry the "anjian"
 * data from loadSuccess into onClick, so that entry does nothing useful until a reply has set
 * them. loadFail shows a single toast for any failure.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mob.MobSDK;
import com.meldanix.cst.CstApplication;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.PersonCenterUI.personcenterInterface.CstSetFragmentInterface;
import com.meldanix.cst.ui.PersonCenterUI.personcenterPresenter.CstSetFragmentPresenter;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.utils.StringUtils;
import com.squareup.picasso.Picasso;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BggjMoreActivity extends BaseActivity implements CstSetFragmentInterface, View.OnClickListener {

    /**
     * Created during construction with this as the CstSetFragmentInterface callback; the requests
     * themselves are only issued from loadData.
     */
    private CstSetFragmentPresenter cstSetFragmentPresenter = new CstSetFragmentPresenter(this);

    private LinearLayout layout_zw_more;
    private LinearLayout layout_wxhzj_more;
    private ImageView but_hyfx,iv_zw;
    private TextView txt_zw, txt_wxhzj;
    /**
     * Both start empty. Only an "anjian" reply with status 1 overwrites them, and onClick reads
     * them when the wxhzj entry is tapped.
     */
    private String wxhzjUrl = "", wxhzjtitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbgj_more);

        StatusBarUtils.setWindowStatusBarColor(this.getWindow(), this.getResources().getColor(R.color.mallRede62129));

        this.findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        TextView cstcalltitle = (TextView) this.findViewById(R.id.cstcalltitle);
        cstcalltitle.setText("更多工具");

        findViewById(R.id.layout_hzzt_more).setOnClickListener(this);
        findViewById(R.id.layout_sdtj_more).setOnClickListener(this);
        findViewById(R.id.layout_zhll_more).setOnClickListener(this);
        findViewById(R.id.layout_hyfx_more).setOnClickListener(this);
        findViewById(R.id.layout_wdyq_more).setOnClickListener(this);
        findViewById(R.id.layout_tqcx_more).setOnClickListener(this);
        findViewById(R.id.layout_xxgg_more).setOnClickListener(this);
        findViewById(R.id.layout_wxhzj_more).setOnClickListener(this);
        findViewById(R.id.layout_sysc_more).setOnClickListener(this);
        findViewById(R.id.layout_yhjy_more).setOnClickListener(this);

        // layout_zw_more is not given this activity as a click listener. Its only listener is
        // attached in loadSuccess once an "anjian2" reply has status 1.
        layout_zw_more = (LinearLayout) findViewById(R.id.layout_zw_more);
        layout_wxhzj_more = (LinearLayout) findViewById(R.id.layout_wxhzj_more);
        txt_zw = ((TextView) findViewById(R.id.txt_zw1));
        iv_zw = ((ImageView) findViewById(R.id.but_zw1));
        txt_wxhzj = ((TextView) findViewById(R.id.txt_wxhzj));
        but_hyfx = ((ImageView) findViewById(R.id.but_hyfx));
        loadData();

    }

    @Override
    public void loadData() {
        // The two requests are issued back to back. Each reply branch in loadSuccess touches only
        // its own views, so the order in which the replies arrive does not matter.
        cstSetFragmentPresenter.anjian1_info();
        cstSetFragmentPresenter.anjian2_info();
    }

    @Override
    public void loadSuccess(ResponseBody responseBody, String type) {

        if (type.equals("anjian")) {
            try {
                // OkHttp's ResponseBody.string() reads and closes the body, so it is read once
                // here and parsed from the resulting string.
                JSONObject jsonObject = new JSONObject(responseBody.string());

                // status is fetched as a string and converted. A value of "1" shows the entry, and
                // any other number hides it. A missing key or a non-numeric value throws, which
                // the catch below swallows, leaving the views unchanged.
                if (Integer.valueOf(jsonObject.getString("status")) == 1) {
                    wxhzjUrl = jsonObject.getString("url");
                    layout_wxhzj_more.setVisibility(View.VISIBLE);
                    txt_wxhzj.setText(jsonObject.getString("title"));
                    wxhzjtitle = jsonObject.getString("title");
                    // The picture from the "anjian" reply goes into but_hyfx, with the app icon
                    // shown while loading and on error. RGB_565 uses two bytes per pixel and drops
                    // alpha.
                    Picasso.with(BggjMoreActivity.this)
                            .load(jsonObject.getString("picture"))                // 要加载的图片的地址
                            .placeholder(R.drawable.icon)    // 配置占位图
                            .error(R.drawable.icon)                    // 出错时显示异常占位图
                            .config(Bitmap.Config.RGB_565)        // 设置Config参数
                            .into(but_hyfx);                            // 图片设置给控件
                } else {
                    // INVISIBLE hides the entry but keeps its space in the layout, unlike GONE.
                    layout_wxhzj_more.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (type.equals("anjian2")) {
            try {
                // Declared final so the click listener below can read title and url from this
                // object later, at tap time.
                final JSONObject jsonObject = new JSONObject(responseBody.string());

                if (Integer.valueOf(jsonObject.getString("status")) == 1) {
                    layout_zw_more.setVisibility(View.VISIBLE);
                    txt_zw.setText(jsonObject.getString("title"));
                    iv_zw.setVisibility(View.VISIBLE);
                    // The title and url are read from the captured JSON when the user taps. If
                    // either is missing, the JSONException is printed and the activity still
                    // starts without those extras.
                    layout_zw_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(BggjMoreActivity.this, CstxiofeishangActivity.class);
                            try {
                                intent.putExtra("titleName", jsonObject.getString("title"));
                                intent.putExtra("httpurl", jsonObject.getString("url"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            startActivity(intent);

                        }
                    });
                    // The "anjian2" picture is loaded the same way into iv_zw, which was just made
                    // visible above.
                    Picasso.with(BggjMoreActivity.this)
                            .load(jsonObject.getString("picture"))                // 要加载的图片的地址
                            .placeholder(R.drawable.icon)    // 配置占位图
                            .error(R.drawable.icon)                    // 出错时显示异常占位图
                            .config(Bitmap.Config.RGB_565)        // 设置Config参数
                            .into(iv_zw);
                } else {
                    layout_zw_more.setVisibility(View.INVISIBLE);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadFail(String msg) {
        // The msg argument is not shown; every failure produces the same toast.
        showToast("网络异常");
    }

    @Override
    public void onClick(View v) {

        // This shared Intent is used only by the three entries with fixed pages below. The other
        // entries build their own Intents.
        Intent intent = new Intent();
        intent.setClass(BggjMoreActivity.this, CstxiofeishangActivity.class);

        switch (v.getId()) {
            case R.id.layout_hzzt_more:
                // The hzzt, zhll and wdyq entries are login-gated: when the user is not logged in,
                // they show the login alert and return without navigating. The sdtj and yhjy
                // entries open without this check.
                if (!CstUtils.isLogin(BggjMoreActivity.this)) {
                    CstApplication.getInstance().showLoginAlert(BggjMoreActivity.this);
                    return;
                }
                startActivity(new Intent(this, CstkuaijiezhuantuiActivity.class));
                break;
            case R.id.layout_sdtj_more:
                startActivity(new Intent(this, CstShoudongchongzhiActivity.class));

                break;
            case R.id.layout_zhll_more:
                if (!CstUtils.isLogin(BggjMoreActivity.this)) {
                    CstApplication.getInstance().showLoginAlert(BggjMoreActivity.this);
                    return;
                }
                startActivity(new Intent(this, LiulianChargeActivity.class));

                break;
            case R.id.layout_yhjy_more:
                startActivity(new Intent(this, OilChargeTempActivity.class));

                break;
            case R.id.layout_hyfx_more:
                shareSDK();
                break;
            case R.id.layout_wdyq_more:
                if (!CstUtils.isLogin(BggjMoreActivity.this)) {
                    CstApplication.getInstance().showLoginAlert(BggjMoreActivity.this);
                    return;
                }
                startActivity(new Intent(this, RedbagOfTuijianListActivity.class));
                break;
            case R.id.layout_tqcx_more:

                intent.putExtra("titleName", "天气查询");
                intent.putExtra("httpurl", "http://j.map.baidu.com/s/2GisLVi");
                startActivity(intent);
                break;

            case R.id.layout_xxgg_more:
                intent.putExtra("titleName", "最新公告");
                intent.putExtra("httpurl", "http://app.example/news/");
                startActivity(intent);
                break;
            case R.id.layout_sysc_more:

                intent.putExtra("titleName", "使用手册");
                intent.putExtra("httpurl", "http://www.manual.example/wap/news/?list_44_1.html");
                startActivity(intent);
                break;
            case R.id.layout_wxhzj_more:

                // This entry relies on the wxhzjUrl and wxhzjtitle fields set by a status-1
                // "anjian" reply. Before such a reply arrives, wxhzjUrl still holds its initial
                // empty string, and the guard stops the page from opening.
                if (StringUtils.isNotEmpty(wxhzjUrl)) {

                    Intent intent2 = new Intent();
                    intent2.setClass(BggjMoreActivity.this, CstxiofeishangActivity.class);
                    intent2.putExtra("httpurl", wxhzjUrl);
                    intent2.putExtra("titleName", wxhzjtitle);
                    startActivity(intent2);
                }
                break;
        }

    }

    private void shareSDK() {
        // Reports the privacy-policy grant to MobSDK before the share panel is built and shown.
        MobSDK.submitPolicyGrantResult(true, null);
        OnekeyShare oks = new OnekeyShare();
        // Turns off single sign-on through installed client apps when a platform needs
        // authorization during sharing.
        oks.disableSSOWhenAuthorize();
        oks.setTitle("示例平台分享");
        oks.setTitleUrl ("http://app.example");
        oks.setText ("您好现邀请您，关注示例平台公众号exampleapp下载http://app.example注册APP不换手机不换卡消费就享受永久免费电话任您打");
        oks.setImageUrl ("http://app.example/csticon.png");
        oks.setUrl ("http://app.example");
        oks.setSite ("示例平台分享");
        oks.setSiteUrl("http://app.example");
        // Opens the one-key share panel with the title, text, image and links configured above.
        oks.show(this);
    }
}
