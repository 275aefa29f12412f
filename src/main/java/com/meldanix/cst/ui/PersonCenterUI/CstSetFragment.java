/*
 * Builds the personal-centre screen. It binds the layout's views, loads the avatar and nickname,
 * fetches three balances and the user profile over HTTP, and asks CstSetFragmentPresenter for
 * order counts and an invite-image address. Every registered row sends its click to one onClick
 * switch. Most cases first check CstUtils.isLogin, and several also require a stored real-name ID
 * card. Each case then opens a native activity or a web page built from the stored phone, password
 * and location. Presenter answers come back through loadSuccess, keyed by a status string.
 * initView must bind the views before any request writes to them, so onActivityCreated calls it
 * first, and onResume repeats the refresh on every return.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.mob.MobSDK;
import com.meldanix.cst.CstApplication;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseFragment;
import com.meldanix.cst.domain.UserGetinfoModel;
import com.meldanix.cst.ui.MallUI.ChoujianWebView;
import com.meldanix.cst.ui.MallUI.IndexFunctionWebView;
import com.meldanix.cst.ui.PersonCenterUI.personcenterInterface.CstSetFragmentInterface;
import com.meldanix.cst.ui.PersonCenterUI.personcenterModel.OrdercountModel;
import com.meldanix.cst.ui.PersonCenterUI.personcenterPresenter.CstSetFragmentPresenter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceManagerFragment;
import com.meldanix.cst.utils.CstLogUtil;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.NumImageView;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StringUtils;
import com.meldanix.cst.widget.EaseAlertDialog;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Serves both as the click listener for every clickable row and as the view side of
 * CstSetFragmentInterface, so the presenter calls back into loadData, loadSuccess and loadFail
 * here.
 */
public class CstSetFragment extends BaseFragment implements View.OnClickListener, CstSetFragmentInterface {

    private TextView order_unreadcount_dfkText;
    private TextView order_unreadcount_dpjText;
    private TextView order_unreadcount_wxfText;
    private TextView nickNameText;
    private TextView phoneNumberText;
    private TextView tfValueText;
    /**
     * 推广二维码的图片地址
     */
    private String ewmPicURL;

    /**
     * tbValueText shows the reply of the tongbi query and tbeiValueText the reply of the tongbei
     * query.
     */
    private TextView tbeiValueText;
    private TextView tbValueText;
    private TextView ybValueText;

    /**
     * Badge icons that show per-category order counts. loadSuccess sets them from the order_count
     * answer, and onResume resets them to zero when the user is logged out.
     */
    private  NumImageView but_wmxx;
    private NumImageView but_dfk;
    private NumImageView but_ddxf;
    private NumImageView but_tksh;
    private NumImageView but_dpj;
    /**
     * Created when the fields are initialised, with this fragment as its view, so it already
     * exists when onActivityCreated runs loadData. onDestroy releases it through dispose.
     */
    private CstSetFragmentPresenter cstSetFragmentPresenter = new CstSetFragmentPresenter(this);


    /**
     * Avatar view. Picasso fills it in initView and again in onResume, and the logged-out branch
     * of onResume replaces it with the push drawable.
     */
    private ImageView headpicIV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true here would attach it twice.
        return inflater.inflate(R.layout.fragment_cst_setview_new,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView runs before the login check because refreshModney, getuserInfoFormServer and
        // loadData all write into views that initView looks up. Calling them first would leave
        // those fields null.
        initView();
        if(CstUtils.isLogin(getContext())) {
            refreshModney();
            getuserInfoFormServer(PreferencesUtils.getStringPreference(getContext(), PreferencesUtils.CST_PHONE, ""));
            loadData();
        }
        super.onActivityCreated(savedInstanceState);
    }

    private void initView() {
        // On KitKat and later, the status-bar placeholder view is stretched to the real status-bar
        // height from CstUtils, so the content below starts under the bar; older versions keep the
        // layout's own height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //动态的设置状态栏占位的高度
            View statusBarView = getView().findViewById(R.id.statuesbarview);
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height = CstUtils.getStatusBarHeight(getContext());
            statusBarView.setLayoutParams(params);
        }
        // Each lookup goes through getView(), which is only non-null after onCreateView has
        // returned. That is why initView is called from onActivityCreated.
        tfValueText         = (TextView) getView().findViewById(R.id.tfvaluetext);
        tbeiValueText       = (TextView) getView().findViewById(R.id.tbeivaluetext);
        tbValueText = (TextView) getView().findViewById(R.id.tbvaluetext);
        ybValueText = (TextView) getView().findViewById(R.id.ybvaluetext);
        nickNameText        = (TextView) getView().findViewById(R.id.nicknameText);
        phoneNumberText     = (TextView) getView().findViewById(R.id.phonetext);
        headpicIV           = (ImageView) getView().findViewById(R.id.headpicIV);

        // RGB_565 stores two bytes per pixel instead of four, which halves the avatar bitmap's
        // memory. The icon drawable shows while the image loads, and it also stays in place if the
        // address from headPicURL fails to load.
        Picasso.with(getActivity())
                .load(headPicURL())
                .placeholder(R.drawable.icon)
                .error(R.drawable.icon)
                .config(Bitmap.Config.RGB_565)
                .into(headpicIV);

        order_unreadcount_dfkText = (TextView) getView().findViewById(R.id.dfkcountlabel);
        order_unreadcount_dpjText = (TextView) getView().findViewById(R.id.dpjcountlabel);
        order_unreadcount_wxfText = (TextView) getView().findViewById(R.id.wxfcountlabel);

        // Every row below uses this fragment as its listener. Adding a row means registering it
        // here and adding a case to onClick; an id left out here never reaches the switch.
        getView().findViewById(R.id.grxxlayout).setOnClickListener(this);
        getView().findViewById(R.id.layout_tgdd).setOnClickListener(this);
        getView().findViewById(R.id.layout_kdwm).setOnClickListener(this);
        getView().findViewById(R.id.layout_cydd).setOnClickListener(this);
        getView().findViewById(R.id.layout_yydd).setOnClickListener(this);
        getView().findViewById(R.id.order_all_title).setOnClickListener(this);
        getView().findViewById(R.id.tfdetaillayout).setOnClickListener(this);
        getView().findViewById(R.id.tbidetaillayout).setOnClickListener(this);
        getView().findViewById(R.id.tbeidetaillayout).setOnClickListener(this);
        getView().findViewById(R.id.ybidetaillayout).setOnClickListener(this);
        getView().findViewById(R.id.all_more_layout).setOnClickListener(this);
        getView().findViewById(R.id.hzzt_layout).setOnClickListener(this);
        getView().findViewById(R.id.sdtj_layout).setOnClickListener(this);
        getView().findViewById(R.id.xxgg_layout).setOnClickListener(this);
        getView().findViewById(R.id.zhll_layout).setOnClickListener(this);
        getView().findViewById(R.id.gd_layout).setOnClickListener(this);
        getView().findViewById(R.id.set).setOnClickListener(this);
        getView().findViewById(R.id.choujian).setOnClickListener(this);
        getView().findViewById(R.id.sczx_layout).setOnClickListener(this);
        getView().findViewById(R.id.skxq_layout).setOnClickListener(this);
        getView().findViewById(R.id.ddxx_layout).setOnClickListener(this);
        getView().findViewById(R.id.kfzx_layout).setOnClickListener(this);
        getView().findViewById(R.id.dyzx_layout).setOnClickListener(this);
        getView().findViewById(R.id.pszx_layout).setOnClickListener(this);
        getView().findViewById(R.id.sjzx_layout).setOnClickListener(this);
        getView().findViewById(R.id.wyhz_layout).setOnClickListener(this);
        getView().findViewById(R.id.layout_ddxf).setOnClickListener(this);
        getView().findViewById(R.id.layout_tksh).setOnClickListener(this);
        getView().findViewById(R.id.ptgs_layout).setOnClickListener(this);
        // Order-count badges. loadSuccess and onResume write to them, so they must be bound before
        // the presenter's answers to loadData arrive.
        but_dfk = (NumImageView) getView().findViewById(R.id.but_dfk);
        but_wmxx = (NumImageView) getView().findViewById(R.id.but_wmxx);
        but_ddxf = (NumImageView) getView().findViewById(R.id.but_ddxf);
        but_tksh = (NumImageView) getView().findViewById(R.id.but_tksh);
        but_dpj  = (NumImageView) getView().findViewById(R.id.but_dpj);

        // Shortcut rows for the my_ pages and the two necessary_ entries, handled by the last
        // cases of onClick.
        getView().findViewById(R.id.my_address).setOnClickListener(this);
        getView().findViewById(R.id.my_collection).setOnClickListener(this);
        getView().findViewById(R.id.my_invited_friends).setOnClickListener(this);
        getView().findViewById(R.id.my_invitation).setOnClickListener(this);
        getView().findViewById(R.id.my_tracks).setOnClickListener(this);
        getView().findViewById(R.id.my_evaluation).setOnClickListener(this);
        getView().findViewById(R.id.my_feedback).setOnClickListener(this);
        getView().findViewById(R.id.necessary_come_on).setOnClickListener(this);
        getView().findViewById(R.id.necessary_manual).setOnClickListener(this);
    }

    /**
     * 显示余额
     */
    public void refreshModney() {
        // A logged-out user gets the login prompt instead of any request, because all three
        // queries send the stored phone number.
        if (!CstUtils.isLogin(getContext())) {
            CstApplication.getInstance().showLoginAlert(getActivity());
        } else {
            // Each query creates its own ProgressDialog. Passing false keeps that dialog hidden,
            // so the balances update silently.
            querytongfei(false);
            querytongbi(false);
            querytongbei(false);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // A prebuilt intent to CstxiofeishangActivity, shared by the web-page cases; each of those
        // adds a titleName and an httpurl extra. Cases that open other screens build their own
        // intent and leave this one unused.
        Intent intent = new Intent();
        intent.setClass(getContext(),CstxiofeishangActivity.class);
        // Nearly every case first checks CstUtils.isLogin and shows the login alert instead of
        // navigating. The cases for all_more_layout, sdtj_layout, xxgg_layout and set skip that
        // check.
        switch (v.getId()){
        case R.id.grxxlayout:
            if (!CstUtils.isLogin(getContext())) {
                CstApplication.getInstance().showLoginAlert(getActivity());
            } else {
                startActivity(new Intent(getActivity(), PersonInfoSettingActivity.class));
            }
            break;
        // The order rows all open OrderWaiMaiAllActivity with an order_status string and a title.
        // The order header and layout_tgdd pass "0", layout_kdwm "1", layout_cydd "2", layout_ddxf
        // "3", layout_tksh "4" and layout_yydd "5".
        case R.id.layout_tgdd:
        case R.id.order_all_title:
            if (!CstUtils.isLogin(getContext())) {
                CstApplication.getInstance().showLoginAlert(getActivity());
            } else {
                Intent intent_quanbu = new Intent();
                intent_quanbu.putExtra("order_status", "0");
                intent_quanbu.putExtra("title", "全部订单");
                intent_quanbu.setClass(getContext(), OrderWaiMaiAllActivity.class);
                getContext().startActivity(intent_quanbu);
            }
            break;
        case R.id.layout_kdwm:
            if (!CstUtils.isLogin(getContext())) {
                CstApplication.getInstance().showLoginAlert(getActivity());
            } else {
                Intent intent_waimai = new Intent();
                intent_waimai.putExtra("order_status", "1");
                intent_waimai.putExtra("title", "待付款");
                intent_waimai.setClass(getContext(), OrderWaiMaiAllActivity.class);
                getContext().startActivity(intent_waimai);
            }
            break;
        case R.id.layout_cydd:
            if (!CstUtils.isLogin(getContext())) {
                CstApplication.getInstance().showLoginAlert(getActivity());
            } else {
                Intent intent_waimai = new Intent();
                intent_waimai.putExtra("order_status", "2");
                intent_waimai.putExtra("title", "外卖消息");
                intent_waimai.setClass(getContext(), OrderWaiMaiAllActivity.class);
                getContext().startActivity(intent_waimai);
            }
            break;
        case R.id.layout_yydd:
            if (!CstUtils.isLogin(getContext())) {
                CstApplication.getInstance().showLoginAlert(getActivity());
            } else {
                Intent intent_waimai = new Intent();
                intent_waimai.putExtra("order_status", "5");
                intent_waimai.putExtra("title", "待评价");
                intent_waimai.setClass(getContext(), OrderWaiMaiAllActivity.class);
                getContext().startActivity(intent_waimai);
            }
            break;
        // The three balance rows open detail screens: tfdetaillayout opens TransactionCredits,
        // tbidetaillayout opens ShoppingGold, and tbeidetaillayout opens the tongbei transaction
        // list.
        case R.id.tfdetaillayout:
            if (!CstUtils.isLogin(getContext())) {
                CstApplication.getInstance().showLoginAlert(getActivity());
            } else {
                startActivity(new Intent(getContext(), TransactionCredits.class));
            }
            break;
        case R.id.tbidetaillayout:
            if (!CstUtils.isLogin(getContext())) {
                CstApplication.getInstance().showLoginAlert(getActivity());
            } else {
                startActivity(new Intent(getContext(), ShoppingGold.class));
            }
            break;
        case R.id.tbeidetaillayout:
            if (!CstUtils.isLogin(getContext())) {
                CstApplication.getInstance().showLoginAlert(getActivity());
            } else {
                getContext().startActivity(new Intent(getContext(), JiaoyiDetailOfTongBeiActivity.class));
            }
            break;
        // The tools row and the manual top-up row open without a login check, unlike the rows
        // around them.
        case R.id.all_more_layout: //更多工具
            startActivity(new Intent(getContext(), BggjMoreActivity.class));
            break;
        case R.id.hzzt_layout: //快捷转推
            if (!CstUtils.isLogin(getContext())) {
                CstApplication.getInstance().showLoginAlert(getActivity());
            } else {
                startActivity(new Intent(getContext(), CstkuaijiezhuantuiActivity.class));
            }
            break;
        case R.id.sdtj_layout://手动充值
            startActivity(new Intent(getContext(), CstShoudongchongzhiActivity.class));
            break;
        // The announcement page uses the shared intent with a fixed address and no user
        // parameters, so it opens without a login.
        case R.id.xxgg_layout: //最新公告
            intent.putExtra("titleName","最新公告");
            intent.putExtra("httpurl","http://tx.shop.example/news/");
            getContext().startActivity(intent);
            break;
        case R.id.zhll_layout: //转话流量
            if (!CstUtils.isLogin(getContext())) {
                CstApplication.getInstance().showLoginAlert(getActivity());
            } else {
                startActivity(new Intent(getContext(), LiulianChargeActivity.class));
            }
            break;
        case R.id.gd_layout: //供应发布
            if (!CstUtils.isLogin(getContext())) {
                CstApplication.getInstance().showLoginAlert(getActivity());
            } else {
                Intent intent_gd = new Intent();
                // Only the password goes through Uri.encode. A value such as a&b becomes a%26b, so
                // a character like & cannot cut the query string short. The phone is appended as
                // stored.
                intent_gd.putExtra("httpurl", "https://www.shop.example/wap.php?g=Wap&c=Classify&a=SelectSub&cid=0&cst_phone=" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "&cst_pwd=" + Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
                intent_gd.putExtra("title", "信息发布");
                intent_gd.setClass(getContext(), IndexFunctionWebView.class);
                startActivity(intent_gd);
            }
            break;
        case R.id.set://设置
            startActivity(new Intent(getActivity(), CstpersonSettingActivity.class));
            break;
        // The same login gate, written with the condition inverted: a logged-in user reaches the
        // prize page in ChoujianWebView, and everyone else gets the alert.
        case R.id.choujian://抽奖
            if(CstUtils.isLogin(getContext())){
                Intent intent_choujian = new Intent();
                intent_choujian.putExtra("httpurl", "https://www.shop.example/wap.php?g=Wap&c=Activity&a=prize");
                intent_choujian.putExtra("title", "抽奖");
                intent_choujian.setClass(getActivity(), ChoujianWebView.class);
                startActivity(intent_choujian);
            }else{
                CstApplication.getInstance().showLoginAlert(getActivity());
            }
            break;
        // Here the logged-out path returns directly instead of using else; both forms leave the
        // switch without navigating.
        case R.id.sczx_layout://商城中心
            if (!CstUtils.isLogin(getContext())) {
                CstApplication.getInstance().showLoginAlert(getContext());
                return;
            }
                // An empty CST_RZ_IDCARD preference routes the click to checkCetify's prompt
                // instead of opening FinanceManagerFragment. FinanceManagerFragment is started
                // through an Intent as an activity class.
                if (StringUtils.isEmpty(PreferencesUtils.getStringPreference(PreferencesUtils.CST_RZ_IDCARD))) {
                    checkCetify();
                }else{
                    startActivity(new Intent(getContext(), FinanceManagerFragment.class));
                }
            break;
            case R.id.skxq_layout://收款详情
                if (!CstUtils.isLogin(getContext())) {
                    CstApplication.getInstance().showLoginAlert(getActivity());
                }else{
                    startActivity(new Intent(getActivity(), SaomaShopActivity.class));
                }
                break;
        case R.id.kfzx_layout://客服中心
            if (!CstUtils.isLogin(getContext())) {
                CstApplication.getInstance().showLoginAlert(getContext());
            }else{
                startActivity(new Intent(getContext(), ServersListActivity.class));
            }
            break;
        case R.id.ddxx_layout://订单消息
            if (!CstUtils.isLogin(getContext())) {
                CstApplication.getInstance().showLoginAlert(getContext());
            }else{
                startActivity(new Intent(getContext(), MessagetuisongActivity.class));
            }
            break;
        // The print and delivery rows add a presenter call after the ID-card gate. shenfen_check
        // receives the phone and a suffix, "dy" here and "ps" below. loadSuccess has branches for
        // the shenfendy and shenfenps statuses that open the matching pages.
        case R.id.dyzx_layout://打印中心
            if (!CstUtils.isLogin(getContext())) {
                CstApplication.getInstance().showLoginAlert(getContext());
            } else {
                if (StringUtils.isEmpty(PreferencesUtils.getStringPreference(PreferencesUtils.CST_RZ_IDCARD))) {
                    checkCetify();
                }else{
                    cstSetFragmentPresenter.shenfen_check(PreferencesUtils.getStringPreference(getContext(), PreferencesUtils.CST_PHONE, ""),"dy");
                }
            }
            break;
        case R.id.pszx_layout://配送中心
            if (!CstUtils.isLogin(getContext())) {
                CstApplication.getInstance().showLoginAlert(getContext());
            } else {
                if (StringUtils.isEmpty(PreferencesUtils.getStringPreference(PreferencesUtils.CST_RZ_IDCARD))) {
                    checkCetify();
                }else{
                    cstSetFragmentPresenter.shenfen_check(PreferencesUtils.getStringPreference(getContext(), PreferencesUtils.CST_PHONE, ""),"ps");
                }
            }
            break;
        // The merchant and cooperation pages also receive the stored latitude and longitude,
        // appended unencoded after the encoded password.
        case R.id.sjzx_layout://商家中心
            if (!CstUtils.isLogin(getContext())) {
                CstApplication.getInstance().showLoginAlert(getContext());
            }else{
                if (StringUtils.isEmpty(PreferencesUtils.getStringPreference(PreferencesUtils.CST_RZ_IDCARD))) {
                    checkCetify();
                }else{
                    intent.putExtra("titleName","商家中心");
                    intent.putExtra("httpurl","https://www.shop.example/index.php?g=WapMerchant&c=Index&a=index&cst_phone="+PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)+"&cst_pwd="+Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD))+"&cst_lat="+PreferencesUtils.getStringPreference(PreferencesUtils.CST_LATITUDE)+"&cst_long="+PreferencesUtils.getStringPreference(PreferencesUtils.CST_LONGITUDE));
                    getContext().startActivity(intent);
                }
            }
            break;
        // Same gates and URL pattern as the merchant centre, differing only in the page action and
        // the title.
        case R.id.wyhz_layout://我要合作
            if (!CstUtils.isLogin(getContext())) {
                CstApplication.getInstance().showLoginAlert(getContext());
            }else{
                if (StringUtils.isEmpty(PreferencesUtils.getStringPreference(PreferencesUtils.CST_RZ_IDCARD))) {
                    checkCetify();
                }else{
                    intent.putExtra("titleName","我要合作");
                    intent.putExtra("httpurl","https://www.shop.example/index.php?g=WapMerchant&c=Index&a=merreg&cst_phone="+PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)+"&cst_pwd="+Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD))+"&cst_lat="+PreferencesUtils.getStringPreference(PreferencesUtils.CST_LATITUDE)+"&cst_long="+PreferencesUtils.getStringPreference(PreferencesUtils.CST_LONGITUDE));
                    getContext().startActivity(intent);
                }
            }
            break;
        // Statuses "3" and "4" complete the order-status mapping listed at the order-header case.
        case R.id.layout_ddxf://到店消费
            if (!CstUtils.isLogin(getContext())) {
                CstApplication.getInstance().showLoginAlert(getActivity());
            } else {
                Intent intent_waimai = new Intent();
                intent_waimai.putExtra("order_status", "3");
                intent_waimai.putExtra("title", "到店消费");
                intent_waimai.setClass(getContext(), OrderWaiMaiAllActivity.class);
                getContext().startActivity(intent_waimai);
            }
            break;
        case R.id.layout_tksh://退款售后
            if (!CstUtils.isLogin(getContext())) {
                CstApplication.getInstance().showLoginAlert(getActivity());
            } else {
                Intent intent_waimai = new Intent();
                intent_waimai.putExtra("order_status", "4");
                intent_waimai.putExtra("title", "退款/售后");
                intent_waimai.setClass(getContext(), OrderWaiMaiAllActivity.class);
                getContext().startActivity(intent_waimai);
            }
            break;
        // The notice page needs a login because its address embeds the stored phone and the
        // encoded password, like the my_ rows below.
        case R.id.ptgs_layout://平台公示
            if (!CstUtils.isLogin(getContext())) {
                CstApplication.getInstance().showLoginAlert(getActivity());
            } else {
                intent.putExtra("titleName", "平台公示");
                intent.putExtra("httpurl", "https://www.shop.example/wap.php?g=Wap&c=My&a=plat_notice&cst_phone=" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "&cst_pwd=" + Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
                getContext().startActivity(intent);
            }
            break;
            // The my_ web rows share one pattern: a login check, then the shared intent with a
            // title and a page address built from the stored phone and the encoded password.
            case R.id.my_address://我的地址
                if (!CstUtils.isLogin(getContext())) {
                    CstApplication.getInstance().showLoginAlert(getActivity());
                } else {
                    intent.putExtra("titleName", "我的地址");
                    intent.putExtra("httpurl", "https://www.shop.example/wap.php?g=Wap&c=My&a=adress&cst_phone=" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "&cst_pwd=" + Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
                    getContext().startActivity(intent);
                }
                break;
            case R.id.my_collection://我的收藏
                if (!CstUtils.isLogin(getContext())) {
                    CstApplication.getInstance().showLoginAlert(getActivity());
                } else {
                    intent.putExtra("titleName", "我的收藏");
                    intent.putExtra("httpurl", "https://www.shop.example/wap.php?g=Wap&c=My&a=shop_store_collect&cst_phone=" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "&cst_pwd=" + Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
                    getContext().startActivity(intent);
                }
                break;
            // Sharing needs both a login and ewmPicURL, which is only assigned in loadSuccess on
            // the tjr status. Until that answer arrives, even a logged-in user sees the login
            // alert here.
            case R.id.my_invited_friends://我的邀请好友
                if (!CstUtils.isLogin(getContext()) || StringUtils.isEmpty(ewmPicURL)) {
                    CstApplication.getInstance().showLoginAlert(getActivity());
                } else {
                    shareSDK();
                }
                break;
            // The invitation list is a native screen, so no credentials are attached.
            case R.id.my_invitation://我的邀请
                if (!CstUtils.isLogin(getContext())) {
                    CstApplication.getInstance().showLoginAlert(getActivity());
                } else {
                    startActivity(new Intent(getContext(), RedbagOfTuijianListActivity.class));
                }
                break;
            case R.id.my_tracks://我的足迹
                if (!CstUtils.isLogin(getContext())) {
                    CstApplication.getInstance().showLoginAlert(getActivity());
                } else {
                    intent.putExtra("titleName", "我的足迹");
                    intent.putExtra("httpurl", "https://www.shop.example/wap.php?g=Wap&c=My&a=user_browse&cst_phone=" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "&cst_pwd=" + Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
                    getContext().startActivity(intent);
                }
                break;
            case R.id.my_evaluation://我的评价
                if (!CstUtils.isLogin(getContext())) {
                    CstApplication.getInstance().showLoginAlert(getActivity());
                } else {
                    intent.putExtra("titleName", "我的评价");
                    intent.putExtra("httpurl", "https://www.shop.example/wap.php?g=Wap&c=My&a=reply_list&cst_phone=" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "&cst_pwd=" + Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
                    getContext().startActivity(intent);
                }
                break;
            case R.id.my_feedback://意见反馈
                if (!CstUtils.isLogin(getContext())) {
                    CstApplication.getInstance().showLoginAlert(getActivity());
                } else {
                    intent.putExtra("titleName", "意见反馈");
                    intent.putExtra("httpurl", "https://www.shop.example/wap.php?g=Wap&c=My&a=user_suggestion&cst_phone=" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "&cst_pwd=" + Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
                    getContext().startActivity(intent);
                }
                break;
            case R.id.necessary_come_on://必需来啊，充值中心
                if (!CstUtils.isLogin(getContext())) {
                    CstApplication.getInstance().showLoginAlert(getActivity());
                } else {
                    startActivity(new Intent(getContext(), OilChargeTempActivity.class));
                }
                break;
            // The manual page has a fixed address with no user parameters, yet it still requires a
            // login. It starts through the fragment's startActivity rather than getContext().
            case R.id.necessary_manual://必需来个，使用手册
                if (!CstUtils.isLogin(getContext())) {
                    CstApplication.getInstance().showLoginAlert(getActivity());
                } else {
                    intent.putExtra("titleName", "使用手册");
                    intent.putExtra("httpurl", "http://www.shop.example/wap.php?g=Wap&c=My&a=help");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Picks the avatar address in priority order. A non-empty CST_PICURL wins. Otherwise the
     * stored login type selects the weixin or qq image. Failing both, a server path built from the
     * phone number is used.
     */
    private String headPicURL() {
        if(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PICURL).length()>0){
            return PreferencesUtils.getStringPreference(PreferencesUtils.CST_PICURL);
        }
        // equalsIgnoreCase means WEIXIN or Weixin also selects the CST_LOGIN_IMAGE_WX address, and
        // the same applies to qq.
        if (PreferencesUtils.getStringPreference(PreferencesUtils.CST_LOGIN_TYPE).toString().equalsIgnoreCase("weixin")) {
            return PreferencesUtils.getStringPreference(PreferencesUtils.CST_LOGIN_IMAGE_WX);
        }else if (PreferencesUtils.getStringPreference(PreferencesUtils.CST_LOGIN_TYPE).toString().equalsIgnoreCase("qq")) {
            return PreferencesUtils.getStringPreference(PreferencesUtils.CST_LOGIN_IMAGE_QQ);
        }else{
            // Reaching this branch means the first check found CST_PICURL with length zero, so the
            // ternary yields the phone-based path: the stored phone followed by _5.jpg in the
            // authentication picture folder.
            return StringUtils.isEmpty(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PICURL))?"http://www.shop.example/upload/authentication/rz_pic/"+PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)+"_5.jpg": PreferencesUtils.getStringPreference(PreferencesUtils.CST_PICURL);
        }
    }

    /**
     * Shown when the stored ID card is empty. The dialog is wrapped in a transparent theme, and
     * only its positive button navigates.
     */
    private void checkCetify() {
        new AlertDialog.Builder(new ContextThemeWrapper(getContext(),R.style.Theme_Transparent))
                .setTitle("提示")
                .setMessage("请先进行实名认证")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancelling does nothing beyond the default dismiss, which leaves the user on
                    // this screen.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("认证",new  DialogInterface.OnClickListener() {
                    // Starts CetificationActivity without asking for a result. The ID-card
                    // preference is read again on the next click.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), CetificationActivity.class);
                        startActivity(intent);
                    }
                }).show();
    }
    /**
     * Shares the invite through OnekeyShare. The title link, image, link and site link all point
     * at ewmPicURL, so recipients get the QR image address, with a fixed invitation text as the
     * body.
     */
    private void shareSDK() {
        // Reports privacy-policy consent to MobSDK before any share call is made.
        MobSDK.submitPolicyGrantResult(true, null);
        OnekeyShare oks = new OnekeyShare();
        // Authorisation goes through the SDK's web flow instead of single sign-on through an
        // installed client app.
        oks.disableSSOWhenAuthorize();
        oks.setTitle("示例商城邀请下载APP");
        oks.setTitleUrl(ewmPicURL);
        String myRecommendCode = "您好现邀请您，关注示例商城公众号shopdemo下载http://tx.shop.example注册APP不换手机不换卡消费就享受永久免费电话任您打";
        oks.setText(myRecommendCode);
        oks.setImageUrl(ewmPicURL);
        oks.setUrl(ewmPicURL);
        oks.setSite("示例商城邀请下载APP");
        oks.setSiteUrl(ewmPicURL);
        oks.show(getActivity());
    }

    /**
     * Runs on every return to the fragment, so balances, order counts, nickname and avatar refresh
     * after actions on other screens. The logged-out branch resets everything to placeholders, so
     * data from an earlier session does not stay visible.
     */
    @Override
    public void onResume() {
        if (CstUtils.isLogin(getContext())) {
            refreshModney();
            loadData();
            // The nickname comes from preferences, which getuserInfoFormServer updates, so the
            // last fetched value shows without a new profile request.
            nickNameText.setText(PreferencesUtils.getStringPreference(PreferencesUtils.CST_NICKNAME));
            Picasso.with(getActivity())
                    .load(headPicURL())
                    .placeholder(R.drawable.icon)
                    .error(R.drawable.icon)
                    .config(Bitmap.Config.RGB_565)
                    .into(headpicIV);
        } else {
            // Placeholders after logout: the phone label is cleared and the three queried balance
            // labels reset to 0.00.
            nickNameText.setText("点击登录");
            phoneNumberText.setText("");
            headpicIV.setImageDrawable(getResources().getDrawable(R.drawable.push));
            tbeiValueText.setText("0.00");
            tbValueText.setText("0.00");
            tfValueText.setText("0.00");

            // Every order badge goes back to a count of zero.
            but_dfk.setNum(0);
            but_dpj.setNum(0);
            but_wmxx.setNum(0);
            but_ddxf.setNum(0);
            but_tksh.setNum(0);
        }
        super.onResume();
    }

    /**
     * Fetches the tongbi balance: posts the stored phone with an empty clinetid, then writes the
     * tongbi field of the JSON reply into tbValueText.
     */
    private void querytongbi(boolean isShow) {
        // The dialog is created on every call, even when it is not shown. The success and error
        // callbacks both dismiss it, and the cancel listener does nothing.
        final ProgressDialog pd = new ProgressDialog(getContext());
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("查询购物金,请稍后...");
        // The dialog is only shown for a true argument, and refreshModney always passes false.
        if(isShow){
            pd.show();
        }
        // The request is started from a new thread, and OkGo then delivers the reply to the
        // StringCallback below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkGo.post("http://hy.shop.example/api_shop.php?api_id=1")
                        .params("phone", PreferencesUtils.getStringPreference(getContext(), PreferencesUtils.CST_PHONE, ""))
                        .params("clinetid", "")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String data, Call call, Response response) {
                                // dismiss comes before parsing, so the dialog closes even when the
                                // reply then fails to parse.
                                pd.dismiss();
                                try {
                                    JSONObject ojb = new JSONObject(new String(data));
                                    // An empty value shows 0.00; otherwise
                                    // StringUtils.backNotEempty supplies the text. A reply without
                                    // a tongbi key makes getString throw JSONException, which is
                                    // caught below and leaves the old label in place.
                                    if (StringUtils.isEmpty(ojb.getString("tongbi")))
                                        tbValueText.setText("0.00");
                                    else
                                        tbValueText.setText(StringUtils.backNotEempty(ojb.getString("tongbi")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // On a network error only the dialog is dismissed, and the label
                                // keeps its previous value.
                                pd.dismiss();
                            }
                        });
            }
        }).start();
    }

    /**
     * Mirrors querytongbi for the tongbei balance, using api_id=2 and writing into tbeiValueText.
     */
    private void querytongbei(boolean isShow) {
        final ProgressDialog pd = new ProgressDialog(getContext());
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("查询通呗,请稍后...");
        if(isShow){
            pd.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkGo.post("http://hy.shop.example/api_shop.php?api_id=2")
                        .params("phone", PreferencesUtils.getStringPreference(getContext(), PreferencesUtils.CST_PHONE, ""))
                        .params("clinetid", "")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String data, Call call, Response response) {
                                pd.dismiss();
                                try {
                                    JSONObject ojb = new JSONObject(new String(data));
                                    // Same empty-to-0.00 rule as the tongbi query, reading the
                                    // tongbei key instead.
                                    if (StringUtils.isEmpty(ojb.getString("tongbei")))
                                        tbeiValueText.setText("0.00");
                                    else
                                        tbeiValueText.setText(StringUtils.backNotEempty(ojb.getString("tongbei")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                pd.dismiss();
                            }
                        });
            }
        }).start();
    }

    /**
     * Public balance query for tfValueText. Unlike the other two queries, the reply is XML, read
     * with a pull parser.
     */
    public void querytongfei(boolean isShow) {
        final ProgressDialog pd = new ProgressDialog(getContext());
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("查询抵用金,请稍后...");
        if(isShow){
            pd.show();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // This endpoint takes the phone under regnum and sends no client id.
                OkGo.post("http://203.0.113.12/api/queryaccount.php")
                        .params("regnum", PreferencesUtils.getStringPreference(getContext(), PreferencesUtils.CST_PHONE, ""))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String data, Call call, Response response) {
                                pd.dismiss();
                                // data.getBytes() uses the platform default charset while the
                                // parser is told UTF-8; on Android the default is UTF-8, so the
                                // two agree.
                                ByteArrayInputStream bais = new ByteArrayInputStream(data.getBytes());
                                XmlPullParser parser = Xml.newPullParser();//获取解析器
                                try {
                                    parser.setInput(bais, "UTF-8");
                                    int eventType = parser.getEventType();
                                    // Walks every event until END_DOCUMENT, acting only on start
                                    // tags.
                                    while (eventType != XmlPullParser.END_DOCUMENT) {
                                        // ret and val are reset on each event, so nothing carries
                                        // over from one tag to the next.
                                        int ret = 0;
                                        String val = null;
                                        switch (eventType) {
                                            case XmlPullParser.START_TAG:
                                                // The Ret text is parsed with Integer.valueOf.
                                                // Non-numeric text throws NumberFormatException,
                                                // which jumps to the catch below and stops the
                                                // parsing.
                                                if ("Ret".equals(parser.getName())) {
                                                    ret = Integer.valueOf(parser.nextText());
                                                }
                                                // nextText reads the element's text and moves the
                                                // parser to its end tag. The Val text goes straight
                                                // into tfValueText, so <Val>12.50</Val> shows 12.50,
                                                // and with several Val tags the last one wins.
                                                if ("Val".equals(parser.getName())) {
                                                    val = parser.nextText();
                                                    tfValueText.setText(val);
                                                }
                                                break;
                                            case XmlPullParser.END_TAG:
                                                break;
                                        }
                                        //进入到下一个标签事件
                                        eventType = parser.next();
                                    }
                                } catch (Exception e) {
                                    // Any parse or number error dismisses the dialog again and
                                    // shows a toast. The label keeps whatever Val had already been
                                    // written.
                                    pd.dismiss();
                                    Toast.makeText(getContext(), "查询余额失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                pd.dismiss();
                            }
                        });
            }
        }).start();

    }

    /**
     * 获取用户信息
     */
    private void getuserInfoFormServer(String username) {

        // Fetches the profile for the given phone, sent as the phones parameter, then updates the
        // nickname and phone labels and stores the nickname.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkGo.post("https://www.shop.example/index.php?g=Index&c=Login&a=user_getinfo")
                        .params("phones", username)
                        .execute(new com.lzy.okgo.callback.StringCallback() {
                            @Override
                            public void onSuccess(String data, Call call, Response response) {

                                try {
                                    // The reply is a JSON array. Each element overwrites the
                                    // labels, so with several elements the last one's values
                                    // remain.
                                    JSONArray jsonArray = new JSONArray(data);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // A new Gson per element maps each array item onto
                                        // UserGetinfoModel.
                                        UserGetinfoModel model = new Gson().fromJson(jsonArray.get(i).toString(), UserGetinfoModel.class);
                                        // Without a nickname, the masked phone is shown instead,
                                        // and that masked form is what gets saved as CST_NICKNAME.
                                        if (StringUtils.isNotEmpty(model.getNickname())) {
                                            nickNameText.setText(model.getNickname());
                                        } else {
                                            // substring(3, 8) takes characters 3 to 7, and replace
                                            // swaps every occurrence of them for five asterisks.
                                            // For 13812345678 that is 12345, so the label reads
                                            // 138*****678. A phone shorter than 8 characters
                                            // throws; the exception is caught below, and the loop
                                            // stops.
                                            nickNameText.setText(model.getPhone().replace(model.getPhone().substring(3, 8), "*****"));
                                        }
                                        // Saving the label text lets onResume restore it from
                                        // preferences.
                                        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_NICKNAME,nickNameText.getText().toString());
                                        phoneNumberText.setText(model.getPhone().replace(model.getPhone().substring(3, 8), "*****"));
                                    }

                                } catch (Exception e) {
                                    // Any parse or format error is only printed, and the labels
                                    // keep their earlier values.
                                    e.printStackTrace();
                                }


                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // A network failure is only logged, and the labels stay unchanged.
                                CstLogUtil.cstLog("UserProfileManager", "网络异常");

                            }
                        });
            }
        }).start();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity result, whatever its request or result code, triggers a profile
        // refresh when the user is logged in, for example after editing personal info.
        super.onActivityResult(requestCode, resultCode, data);
        if (CstUtils.isLogin(getContext())) {
            getuserInfoFormServer(PreferencesUtils.getStringPreference(getContext(), PreferencesUtils.CST_PHONE, ""));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the fragment itself is destroyed; it was created once for
        // the fragment's lifetime.
        cstSetFragmentPresenter.dispose();
    }

    @Override
    public void loadData() {
        // Called by onActivityCreated and onResume when the user is logged in. The user id goes to
        // order_count and the phone to code_reg, and the answers return through loadSuccess or
        // loadFail.
        cstSetFragmentPresenter.order_count(PreferencesUtils.getStringPreference(getContext(), PreferencesUtils.CST_UID, ""));
        cstSetFragmentPresenter.code_reg(PreferencesUtils.getStringPreference(getContext(),PreferencesUtils.CST_PHONE, ""));
    }

    @Override
    public void loadSuccess(ResponseBody data, String status) {
        // The status checks are separate ifs rather than else-ifs, so each answer runs through all
        // of them but matches only its own. data.string() consumes the body, so each matching
        // branch reads it exactly once.
        if(status.equalsIgnoreCase("tjr")){
            try {
                // The body arrives as a JSON string literal. Its quotes are removed and escaped
                // slashes restored, so "a\/b.png" becomes a/b.png.
                ewmPicURL = data.string().replace("\"", "").replace("\\/", "/");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(status.equalsIgnoreCase("order_count")){
            try {
                // The counts arrive as strings in OrdercountModel and are converted with
                // Integer.valueOf.
                OrdercountModel model = new Gson().fromJson(data.string(),OrdercountModel.class);
                // Each count is handled separately. A negative value leaves that badge unchanged,
                // while a non-numeric or missing value throws and skips the remaining badges.
                if(Integer.valueOf(model.getWeifukuan())>=0){
                    but_dfk.setNum(Integer.valueOf(model.getWeifukuan()));
                }
                if(Integer.valueOf(model.getWeipingjia())>=0){
                    but_dpj.setNum(Integer.valueOf(model.getWeipingjia()));
                }
                if(Integer.valueOf(model.getWeixiaofei_deliver())>=0){
                    but_wmxx.setNum(Integer.valueOf(model.getWeixiaofei_deliver()));
                }
                if(Integer.valueOf(model.getWeixiaofei_pick())>=0){
                    but_ddxf.setNum(Integer.valueOf(model.getWeixiaofei_pick()));
                }
                if(Integer.valueOf(model.getTuikuan())>=0){
                    but_tksh.setNum(Integer.valueOf(model.getTuikuan()));
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // Matched case-sensitively, unlike tjr and order_count.
        if (status.equals("hy_is_register")) {
            try{
                JSONObject jsonObject =new JSONObject(data.string());
                if(StringUtils.equalsIgnoreCase("ok",jsonObject.getString("msg"))){
                    // data is an object keyed by the user's phone number. A value of 1 opens
                    // FinanceManagerFragment as an activity, and any other number shows the
                    // restriction dialog. A missing key throws JSONException, and nothing is
                    // shown.
                    if(jsonObject.getJSONObject("data").getInt(PreferencesUtils.getStringPreference(getContext(), PreferencesUtils.CST_PHONE, ""))==1){
                        Intent intent = new Intent();
                        intent.setClass(getContext(), FinanceManagerFragment.class);
                        startActivity(intent);
                    }else{
                        new EaseAlertDialog(getContext(), "友情提示", "red", "尊敬的“示例商城”用户您好:\n很抱歉，您暂时无法使用此功能，此项只对(消费商和服务商)开放，申请使用请咨询13000000000示例公司").show();
                    }
                }else{
                    // A msg other than ok (ignoring case) shows the same restriction dialog.
                    new EaseAlertDialog(getContext(), "友情提示", "red", "尊敬的“示例商城”用户您好:\n很抱歉，您暂时无法使用此功能，此项只对(消费商和服务商)开放，申请使用请咨询13000000000示例公司").show();
                }

            }catch(Exception e){
                e.printStackTrace();
            }
        }
        // Clerk check: is_staff is read as a string and parsed. A value of 1 opens the
        // clerk-centre web page with the stored phone and the encoded password, and any other
        // number shows a prompt to contact the merchant.
        if (status.equals("shenfendy")) {
            try {
                JSONObject jsonObject = new JSONObject(data.string());
                int result = Integer.valueOf(jsonObject.getString("is_staff"));//1为开通状态
                if (result == 1) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), CstxiofeishangActivity.class);
                    intent.putExtra("titleName", "店员中心");
                    intent.putExtra("httpurl", "https://www.shop.example/wap.php?g=Wap&c=Storestaff&a=shop_list&cst_phone=" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "&cst_pwd=" + Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
                    getContext().startActivity(intent);
                } else {
                    new EaseAlertDialog(getContext(), "提示", "请联系商家申请成为店员").show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Delivery check of the same shape, reading is_deliver. A value of 1 opens the
        // delivery-centre page, and other values ask the user to contact customer service.
        if (status.equals("shenfenps")) {
            try {
                JSONObject jsonObject = new JSONObject(data.string());
                int result = Integer.valueOf(jsonObject.getString("is_deliver"));//判断是否为配送员 1为开通状态
                if (result == 1) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), CstxiofeishangActivity.class);
                    intent.putExtra("titleName", "配送中心");
                    intent.putExtra("httpurl", "https://www.shop.example/wap.php?g=Wap&c=Deliver_new&a=my&cst_phone=" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "&cst_pwd=" + Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
                    getContext().startActivity(intent);
                } else {
                    new EaseAlertDialog(getContext(), "提示", "请联系客服").show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void loadFail(String failMsg) {
        // Every failed presenter call shows the same toast, whatever status it was for.
        showToast("网络异常");
    }

    //设置StatusBar字体颜色
    private void changeStatusBarTextColor(boolean isBlack) {
        // From Marshmallow on, true sets the light-status-bar flag so the bar's icons and text
        // turn dark. false sets the flags to 0, which also clears every other system-UI flag
        // because the whole bitmask is replaced. Below M nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isBlack) {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(0);
            }
        }
    }

    /**
     * Empty: this fragment loads its data in onActivityCreated and onResume instead.
     */
    @Override
    protected void lazyLoad() {

    }
}
