/*
 * Drives a fuel top-up screen. It loads three discount packages, lets the user pick one and set an
 * amount, then takes a chosen payment method through to Alipay, WeChat Pay or an in-app balance
 * charge. Every network call goes through OilchargePresenter, and every reply comes back to
 * loadSuccess, which branches on the request-type string. Each branch either updates the UI or
 * fires the next presenter call, so a payment is a chain of requests ending in a payment SDK or a
 * result dialog. The three package models, currentType and IfshowDialg are shared between the
 * click handlers and these reply branches.
 */
package com.meldanix.cst.ui.OilCharge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.meldanix.cst.CstApplication;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseFragment;
import com.meldanix.cst.ui.OilCharge.oilchargeInterface.OilChargeInterface;
import com.meldanix.cst.ui.OilCharge.oilchargeModel.Zhoukou1Model;
import com.meldanix.cst.ui.OilCharge.oilchargeModel.Zhoukou2Model;
import com.meldanix.cst.ui.OilCharge.oilchargeModel.Zhoukou3Model;
import com.meldanix.cst.ui.OilCharge.oilchargePresenter.OilchargePresenter;
import com.meldanix.cst.ui.PersonCenterUI.CstxiofeishangActivity;
import com.meldanix.cst.ui.SecondPwd.ModifySecondPwdActivity;
import com.meldanix.cst.ui.SecondPwd.SecondPwdActivity;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.UserModel;
import com.meldanix.cst.utils.CstLogUtil;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.PayResult;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the presenter's callback (loadSuccess/loadFail) and the click listener for every
 * interactive view, so onClick dispatches purely on view id.
 */
public class OilChargeFragment extends BaseFragment implements OilChargeInterface, View.OnClickListener {

    private RelativeLayout yqhyLyout, czmxLyout;
    private TextView kequanYoubi, yhxyTx;

    /**
     * Built with this fragment as its callback at construction time, so replies can arrive any
     * time after a request is fired from initView, onResume or a click.
     */
    private OilchargePresenter oilchargePresenter = new OilchargePresenter(this);
    //记录是哪个套餐
    private int currentType = 1;
    private TextView msg1, msg2, tx11, tx12, tx21, tx22, tx31, tx32, recordBut, mxLabel;
    private Button jianBut, jiaBut, chargeBut;
    private LinearLayout txtlayout1, txtlayout2, txtlayout3;
    private EditText jishichargeEdit;

    /**
     * Null until the "taocan" reply parses successfully. Click handlers and getOrderid dereference
     * them, so they assume the package list has loaded.
     */
    private Zhoukou1Model zhoukou1Model;
    private Zhoukou2Model zhoukou2Model;
    private Zhoukou3Model zhoukou3Model;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.oilcharge, container, false);
        return v;

    }

    /**
     * initView runs before super.onActivityCreated. It needs getView(), which is already set
     * because onCreateView has returned by this point.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        initView();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Binds every view and registers this fragment as their click listener, then starts the
     * package download. The package texts stay empty until the "taocan" reply fills them.
     */
    protected void initView() {
        ((TextView) getView().findViewById(R.id.cstcalltitle)).setText("充值加油");
        recordBut = (TextView) getView().findViewById(R.id.record);
        jianBut = (Button) getView().findViewById(R.id.jianBut);
        jiaBut = (Button) getView().findViewById(R.id.jiabut);
        chargeBut = (Button) getView().findViewById(R.id.chargeBut);
        tx11 = (TextView) getView().findViewById(R.id.txt11);
        tx12 = (TextView) getView().findViewById(R.id.txt12);


        tx21 = (TextView) getView().findViewById(R.id.txt21);
        tx22 = (TextView) getView().findViewById(R.id.txt22);

        tx31 = (TextView) getView().findViewById(R.id.txt31);
        tx32 = (TextView) getView().findViewById(R.id.txt32);
        msg1 = (TextView) getView().findViewById(R.id.msg1);
        msg2 = (TextView) getView().findViewById(R.id.msg2);
        mxLabel =(TextView)getView().findViewById(R.id.mx);
        kequanYoubi = (TextView) getView().findViewById(R.id.kequanyb);
        kequanYoubi.setOnClickListener(this);
        yhxyTx = (TextView) getView().findViewById(R.id.xy);
        txtlayout1 = (LinearLayout) getView().findViewById(R.id.txlayout1);
        txtlayout2 = (LinearLayout) getView().findViewById(R.id.txlayout2);
        txtlayout3 = (LinearLayout) getView().findViewById(R.id.txlayout3);
        recordBut = (TextView) getView().findViewById(R.id.record);
        jishichargeEdit = (EditText) getView().findViewById(R.id.jishicharge);
        yqhyLyout = (RelativeLayout) getView().findViewById(R.id.yqhylayout);
        czmxLyout = (RelativeLayout) getView().findViewById(R.id.czmxlayout);
        txtlayout1.setOnClickListener(this);
        txtlayout2.setOnClickListener(this);
        txtlayout3.setOnClickListener(this);
        yqhyLyout.setOnClickListener(this);
        recordBut.setOnClickListener(this);
        jiaBut.setOnClickListener(this);
        jianBut.setOnClickListener(this);
        recordBut.setOnClickListener(this);
        chargeBut.setOnClickListener(this);
        czmxLyout.setOnClickListener(this);
        yhxyTx.setOnClickListener(this);
        yhxyTx.setText("<<用户协议>>");
        yhxyTx.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The last step of view setup, so every field loadSuccess writes to is already bound when
        // the reply arrives.
        loadData();


    }

    /**
     * The reply is delivered to loadSuccess with request type "taocan".
     */
    @Override
    public void loadData() {

        oilchargePresenter.jytaocan();

    }


    /**
     * Any failed request ends here. The progress dialog is closed and a generic network-error
     * toast is shown, whichever step of a payment chain failed.
     */
    @Override
    public void loadFail(String error) {
        dismissDialog();
        showToast("网络异常");
    }

    /**
     * Closes the progress dialog first on every reply, then runs the branch whose request-type
     * string matches. Several branches start a follow-up request whose reply re-enters this method
     * under another type: "zfb" leads to "zfbresult", "wx" to "prepareid", and "cstsc" to
     * "oilresult".
     */
    @Override
    public void loadSuccess(ResponseBody response, String requestType) {
        dismissDialog();
        // Package list reply: a JSON array whose first three elements are mapped, in order, to the
        // per-minute, second and third package models. Fewer than three elements throws
        // JSONException, which is only printed, so the UI stays unfilled.
        if (requestType.equals("taocan")) {

            try {
                JSONArray jsonArray = new JSONArray(response.string());

                JSONObject jsonObject1 = new JSONObject(jsonArray.get(0).toString());
                zhoukou1Model = new Gson().fromJson(jsonObject1.toString(), Zhoukou1Model.class);

                JSONObject jsonObject2 = new JSONObject(jsonArray.get(1).toString());
                zhoukou2Model = new Gson().fromJson(jsonObject2.toString(), Zhoukou2Model.class);

                JSONObject jsonObject3 = new JSONObject(jsonArray.get(2).toString());
                zhoukou3Model = new Gson().fromJson(jsonObject3.toString(), Zhoukou3Model.class);

                // Package one starts selected. Its first discount, default price and message texts
                // fill the header and summary, and the edit box starts at its price.
                tx11.setText(zhoukou1Model.getZhekou1() + "折");
                tx12.setText(zhoukou1Model.getMsg1());
                jishichargeEdit.setText(zhoukou1Model.getPrice());
                // Builds e.g. "88折套餐" (length 5). The 16dp span covers indices 0–2, the number
                // "88". The 13dp span covers indices 3–5, "套餐". The "折" at index 2 gets neither
                // span and keeps the view's own size.
                String text21 = zhoukou2Model.getZhekou() + "折套餐";
                SpannableString msp21 = new SpannableString(text21);

                msp21.setSpan(new AbsoluteSizeSpan(16, true), 0, text21.length() - 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                msp21.setSpan(new AbsoluteSizeSpan(13, true), text21.length() - 2, text21.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tx21.setText(msp21);
                tx22.setText(zhoukou2Model.getMsg1());
                String text31 = zhoukou3Model.getZhekou() + "折套餐";
                SpannableString msp31 = new SpannableString(text31);
                msp31.setSpan(new AbsoluteSizeSpan(16, true), 0, text31.length() - 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                msp31.setSpan(new AbsoluteSizeSpan(13, true), text31.length() - 2, text31.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tx31.setText(msp31);
                tx32.setText(zhoukou3Model.getMsg1());

                msg1.setText(zhoukou1Model.getMsg3());
                msg2.setText(zhoukou1Model.getMsg2());
                // The summary line reads as a one-month plan, e.g. price "500" gives
                // "500元/月*1个月=500元".
                mxLabel.setText(zhoukou1Model.getPrice()+"元/月*1个月="+zhoukou1Model.getPrice()+"元");
                // Re-enables the minus button after the edit box is set to package one's price.
                // Later steps of 100 disable it again at 200 or below.
                jianBut.setEnabled(true);
                jianBut.setBackgroundDrawable(getResources().getDrawable(R.drawable.mis_normal));

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Order-creation reply for Alipay. Any code other than 1 shows the server's msg. Otherwise
        // the order_id is sent back to the server to get the signed Alipay order string.
        if (requestType.equals("zfb")) {

            try {
                JSONObject jsonObject1 = new JSONObject(new String(response.string()));

                // code arrives as a string and is parsed. A missing or non-numeric code throws and
                // lands in the catch below, so no dialog is shown.
                if (Integer.valueOf(jsonObject1.getString("code")) != 1) {

                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                    builder.setTitle("提示")
                            .setMessage(jsonObject1.getString("msg"))
                            .setNegativeButton("确定", null).show();

                } else {


                    //拿到订单id支付宝支付
                    String orderid = jsonObject1.getString("order_id");

                    // Its reply comes back as "zfbresult".
                    oilchargePresenter.alipay_oilcharge(orderid, "优品商城加油代充值","dingdan");


                }


            } catch (Exception e) {
                e.printStackTrace();

            }

        }


        // Order-creation reply for WeChat Pay. Same code check as the Alipay branch. On success
        // the order_id is exchanged for WeChat prepay parameters.
        if (requestType.equals("wx")) {


            try {
                JSONObject jsonObject1 = new JSONObject(new String(response.string()));

                if (Integer.valueOf(jsonObject1.getString("code")) != 1) {

                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                    builder.setTitle("提示")
                            .setMessage(jsonObject1.getString("msg"))

                            .setNegativeButton("确定", null).show();


                } else {


                    //拿到订单id微信支付
                    String orderid = jsonObject1.getString("order_id");

                    // Its reply comes back as "prepareid", with the description passed before the
                    // order id here, unlike the Alipay call.
                    oilchargePresenter.getwxprepareid_oilcharge( "优品商城加油代充值", orderid, "dingdan");


                }


            } catch (Exception e) {
                e.printStackTrace();

            }


        }

        // WeChat prepay reply. All six fields are required by getString, so a missing one throws
        // before the prepayid check. An empty prepayid is only logged and no payment UI appears.
        if (requestType.equals("prepareid")) {

            try {
                JSONObject jsonObject1 = new JSONObject(new String(response.string()));

                CstLogUtil.cstLog(OilChargeFragment.class.getSimpleName() + " prepareid", jsonObject1.toString());

                String appid = jsonObject1.getString("appid");
                String noncestr = jsonObject1.getString("noncestr");
                String partnerid = jsonObject1.getString("partnerid");
                String prepayid = jsonObject1.getString("prepayid");
                String timestamp = jsonObject1.getString("timestamp");
                String sign = jsonObject1.getString("sign");


                //成功返回了数据
                if (StringUtils.isNotEmpty(prepayid)) {

                    //微信支付调用
                    wxpay(appid, partnerid, prepayid, noncestr, timestamp, sign);

                } else {
                    //没有返回预支付订单信息
                    CstLogUtil.cstLog("IndexFunctionWebView", "------------>预支付ID生成失败");

                }


            } catch (Exception e) {
                e.printStackTrace();

            }


        }


        // Order-creation reply for paying from the in-app balance. On success the order_id is
        // submitted for the balance charge itself.
        if (requestType.equals("cstsc")) {

            try {
                JSONObject jsonObject1 = new JSONObject(new String(response.string()));

                if (Integer.valueOf(jsonObject1.getString("code")) != 1) {

                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                    builder.setTitle("提示")
                            .setMessage(jsonObject1.getString("msg"))
                            .setNegativeButton("确定", null).show();

                } else {


                    //拿到订单id推代充值
                    String orderid = jsonObject1.getString("order_id");
                    // Its reply comes back as "oilresult".
                    oilchargePresenter.buyByOil(orderid, "dingdan");

                }


            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        // Final result of a balance charge. The server's msg is shown whether it reports success
        // or failure.
        if (requestType.equals("oilresult")) {

            try {
                JSONObject jsonObject1 = new JSONObject(new String(response.string()));

                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                builder.setTitle("提示")
                        .setMessage(jsonObject1.getString("msg"))
                        .setNegativeButton("确定", null).show();

            } catch (Exception e) {
                e.printStackTrace();

            }

        }


        // Alipay order-string reply, which starts the Alipay client.
        if (requestType.equals("zfbresult")) {

            try {
                // The body is read here on the calling thread. Only the resulting string is
                // captured by the runnable.
                final String orderinfo = response.string();

                // payV2 blocks until the Alipay flow returns, so it runs on its own thread. The
                // result map is posted to mHandler to show the dialog on the handler's thread.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(getActivity());
                        // All double quotes are stripped first, so a body sent as a JSON string
                        // literal, such as "abc" in quotes, is passed as abc. Passing true asks
                        // the SDK to show its loading indicator.
                        Map<String, String> result = alipay.payV2(orderinfo.replace("\"", ""), true);
                        Message msg = new Message();
                        msg.obj = result;
                        mHandler.sendMessage(msg);

                    }
                };

                // A new thread per payment attempt. Nothing holds or joins it, and its only output
                // is the posted message.
                Thread payThread = new Thread(payRunnable);
                payThread.start();


            } catch (IOException e) {
                e.printStackTrace();
            }


        }

        // Reply to the login check used to read the user's fuel-card state. It fires both from the
        // charge button (IfshowDialg true) and from onResume (false).
        if (requestType.equals("login")) {

            try {


                JSONObject jsonObject1 = new JSONObject(new String(response.string()));

                // error_code false means success. Either way the reply refreshes stored profile
                // fields, and a dialog follows only if the charge button set IfshowDialg.
                if (!jsonObject1.getBoolean("error_code")) {

                    UserModel userModel = new Gson().fromJson(jsonObject1.get("user").toString(), UserModel.class);

                    // The id is read straight from the raw JSON and overrides whatever Gson
                    // mapped, so the stored user id always matches the server's "id" string.
                    userModel.setId(jsonObject1.getJSONObject("user").getString("id"));

                    //jy_users 记录用户信息用于接口请求
                    PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_PHONENUMBER, userModel.getMobile());
                    PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_USERID, userModel.getId());
                    PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_USERNAME, userModel.getUsername());
                    PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_REALNAME, userModel.getRealname());

                    // The stored fuel-service password is copied from the app's own saved
                    // password, not taken from the reply.
                    PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_PWD, PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD));
                    PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_FWZC, userModel.getZmdname());
                    PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_XSR, userModel.getTjrname());
                    PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_GLR, userModel.getPrename());
                    PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_MERID, userModel.getPay_bind());
                    PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_jy_card, userModel.getJy_card());


                    // Updates the balance label on every successful login reply, including the
                    // silent refresh from onResume.
                    kequanYoubi.setText("可圈油币:" + CstUtils.backZeroForNull(userModel.getJy_price()));
                    //登陆成功了看下是否有加油卡
                    if (IfshowDialg) {

                        // A non-empty jy_card means the user owns a fuel card, so payment methods
                        // are offered. Otherwise the user is sent towards buying a card.
                        if (StringUtils.isNotEmpty(userModel.getJy_card())) {

                            showListAlertDialog();

                        } else {
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                            builder.setTitle("提示")
                                    .setTitle("请先购买加油卡")
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(getActivity(), OilCardbuyActivity.class));
                                        }
                                    }).show();

                        }
                    }


                } else {

                    // Failed login with a user-started charge: the same buy-a-card prompt is
                    // shown. For the silent onResume check nothing is shown.
                    if (IfshowDialg) {
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                        builder.setTitle("提示")
                                .setMessage("请先购买加油卡")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(getActivity(), OilCardbuyActivity.class));
                                    }
                                }).show();
                    }




                }

            } catch (Exception e) {
                // Any parse failure in the login branch, including a missing "user" object, ends
                // here with a toast. This happens even for the silent onResume check.
                Toast.makeText(getActivity(), "油卡信息获取异常", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }


    }

    /**
     * Every case reads the shared edit box or package models. Package and payment cases depend on
     * the "taocan" reply having filled the models.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //点击充值记录
            case R.id.record:
                if (!CstUtils.isLogin(getContext())) {
                    CstApplication.getInstance().showLoginAlert(getContext());
                } else {
                    startActivity(new Intent(getActivity(), OilReordActivity.class));
                }
                break;
            //点击减
            case R.id.jianBut:
                // Non-numeric or empty input shows a toast and leaves everything unchanged.
                if (!isAmountValid()) break;
                // Steps down by 100, e.g. 300 becomes 200.
                jishichargeEdit.setText((Integer.valueOf(jishichargeEdit.getText().toString())-(100)) + "");

                // At 200 or below the minus button is disabled, so the last allowed step is from
                // 300 to 200. The plus handler re-enables it above 200.
                if (Integer.valueOf(jishichargeEdit.getText().toString()) <=200) {
                    jianBut.setBackgroundDrawable(getResources().getDrawable(R.drawable.mis_disable));
                    jianBut.setEnabled(false);
                }

                // The first discount applies at or above package one's base price, and the second
                // applies below it. With a price of 500, an amount of 400 shows zhekou2.
                if (Integer.valueOf(jishichargeEdit.getText().toString()) >= Integer.valueOf(zhoukou1Model.getPrice())) {
                    tx11.setText(zhoukou1Model.getZhekou1() + "折");
                } else {

                    tx11.setText(zhoukou1Model.getZhekou2() + "折");
                }
               mxLabel.setText(jishichargeEdit.getText().toString()+"元/月*1个月="+jishichargeEdit.getText().toString()+"元");
                break;
            //点击加按钮
            case R.id.jiabut:
                // Steps up by 100 with no upper limit. Re-enabling minus only happens once the new
                // value exceeds 200.
                if (!isAmountValid()) break;
                jishichargeEdit.setText((Integer.valueOf(jishichargeEdit.getText().toString())+(100)) + "");

                // E.g. 200 becomes 300, which crosses the threshold and re-enables minus.
                if (Integer.valueOf(jishichargeEdit.getText().toString()) >200) {
                    jianBut.setBackgroundDrawable(getResources().getDrawable(R.drawable.mis_normal));
                    jianBut.setEnabled(true);
                }
                mxLabel.setText(jishichargeEdit.getText().toString()+"元/月*1个月="+jishichargeEdit.getText().toString()+"元");

                if (Integer.valueOf(jishichargeEdit.getText().toString()) >= Integer.valueOf(zhoukou1Model.getPrice())) {
                    tx11.setText(zhoukou1Model.getZhekou1() + "折");
                } else {

                    tx11.setText(zhoukou1Model.getZhekou2() + "折");
                }

                break;
            //点击用户协议
            case R.id.xy:
                Intent intent = new Intent();
                intent.setClass(getContext(), CstxiofeishangActivity.class);
                intent.putExtra("titleName", "用户协议");
                intent.putExtra("httpurl", "http://tx.mallapp.example/news/xy.html");
                getContext().startActivity(intent);
                break;

            case R.id.kequanyb:
                //可圈油币
                startActivity(new Intent(getActivity(), OilTaocanReordActivity.class));

                break;
            //套餐一
            case R.id.txlayout1:
                // Selecting package one unlocks both stepper buttons and highlights only its card
                // before the amount is reset.
                currentType = 1;
                jianBut.setBackgroundDrawable(getResources().getDrawable(R.drawable.mis_normal));
                jiaBut.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_normal));
                jiaBut.setEnabled(true);
                jianBut.setEnabled(true);
                setTextColor(tx31, tx32, false, txtlayout3);
                setTextColor(tx11, tx12, true, txtlayout1);
                setTextColor(tx21, tx22, false, txtlayout2);

                // This check reads the amount still in the box from the previous selection. The
                // box is overwritten with package one's price just after.
                if (Integer.valueOf(jishichargeEdit.getText().toString()) <=200) {
                    jianBut.setBackgroundDrawable(getResources().getDrawable(R.drawable.mis_disable));
                    jianBut.setEnabled(false);
                }

                msg1.setText(zhoukou1Model.getMsg3());
                msg2.setText(zhoukou1Model.getMsg2());
                // Resets the amount to the base price. The comparison below is then always an
                // equal case, so zhekou1 is shown.
                jishichargeEdit.setText(zhoukou1Model.getPrice());

                if (Integer.valueOf(jishichargeEdit.getText().toString()) >= Integer.valueOf(zhoukou1Model.getPrice())) {

                    tx11.setText(zhoukou1Model.getZhekou1() + "折");

                } else {

                    tx11.setText(zhoukou1Model.getZhekou2() + "折");

                }
                mxLabel.setText(zhoukou1Model.getPrice()+"元/月*1个月="+zhoukou1Model.getPrice()+"元");

                break;
            //套餐二
            case R.id.txlayout2:
                //设置加减按钮为禁止选中

                currentType = 2;
                // Fixed-price package: the edit box shows the discounted price, and both stepper
                // buttons are disabled so the amount cannot change.
                jishichargeEdit.setText(zhoukou2Model.getPrice());
                jianBut.setBackgroundDrawable(getResources().getDrawable(R.drawable.mis_disable));

                jiaBut.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_disable));
                jiaBut.setEnabled(false);
                jianBut.setEnabled(false);
                setTextColor(tx31, tx32, false, txtlayout3);
                setTextColor(tx11, tx12, false, txtlayout1);
                setTextColor(tx21, tx22, true, txtlayout2);
                msg1.setText(zhoukou2Model.getMsg3());
                msg2.setText("原价" + zhoukou2Model.getPrice_get() + "元" + " 折扣价" + zhoukou2Model.getPrice() + "元" + " 共节省" + zhoukou2Model.getPrice_desc() + "元");
                // Per-month figure uses integer division, e.g. price_get "1000" over month "3"
                // shows "333元/月*3个月=1000元". A non-numeric or zero month throws.
                mxLabel.setText(Integer.valueOf(zhoukou2Model.getPrice_get())/Integer.valueOf(zhoukou2Model.getMonth())+"元/月*"+zhoukou2Model.getMonth()+"个月="+zhoukou2Model.getPrice_get()+"元");
                break;
            //套餐三
            case R.id.txlayout3:
                //设置加减按钮为禁止选中
                currentType = 3;
                jishichargeEdit.setText(zhoukou3Model.getPrice());
                jianBut.setBackgroundDrawable(getResources().getDrawable(R.drawable.mis_disable));

                jiaBut.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_disable));
                jiaBut.setEnabled(false);
                jianBut.setEnabled(false);
                setTextColor(tx31, tx32, true, txtlayout3);
                setTextColor(tx11, tx12, false, txtlayout1);
                setTextColor(tx21, tx22, false, txtlayout2);
                msg1.setText(zhoukou3Model.getMsg3());
                msg2.setText("原价" + zhoukou3Model.getPrice_get() + "元" + " 折扣价" + zhoukou3Model.getPrice() + "元" + " 共节省" + zhoukou3Model.getPrice_desc() + "元");
                mxLabel.setText(Integer.valueOf(zhoukou3Model.getPrice_get())/Integer.valueOf(zhoukou3Model.getMonth())+"元/月*"+zhoukou3Model.getMonth()+"个月="+zhoukou3Model.getPrice_get()+"元");
                break;
            //邀请好友
            case R.id.yqhylayout:
                shareSDK();
                break;
            //充值明细
            case R.id.czmxlayout:

                // Opens the instalment detail screen with the month count and full value for the
                // selected package. Package one is always a single month of the typed amount.
                switch (currentType) {
                    case 1:
                        // Invalid input only breaks the inner switch. The outer case then breaks
                        // too, so no screen opens.
                        if (!isAmountValid()) break;
                        intent = new Intent();
                        intent.putExtra("month", 1);
                        intent.putExtra("value", Float.valueOf(jishichargeEdit.getText().toString()));
                        intent.setClass(getActivity(), OilFenqiDetailActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent();
                        // Packages two and three pass price_get, the pre-discount total, not the
                        // discounted price.
                        intent.putExtra("month", Integer.valueOf(zhoukou2Model.getMonth()));
                        intent.putExtra("value", Float.valueOf(zhoukou2Model.getPrice_get()));
                        intent.setClass(getActivity(), OilFenqiDetailActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent();
                        intent.putExtra("month", Integer.valueOf(zhoukou3Model.getMonth()));
                        intent.putExtra("value", Float.valueOf(zhoukou3Model.getPrice_get()));
                        intent.setClass(getActivity(), OilFenqiDetailActivity.class);
                        startActivity(intent);
                        break;
                }


                break;
            case R.id.chargeBut:

                // Not logged in shows the app's login prompt and goes no further.
                if (!CstUtils.isLogin(getContext())) {
                    CstApplication.getInstance().showLoginAlert(getContext());
                } else {

                    // Marks this login check as user-started, so the "login" reply shows the
                    // payment choice or the buy-card prompt.
                    IfshowDialg = true;
                    //检查用户是否有油卡
                    checkIfHasOilCard(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE), PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD));


                }


                break;
        }
    }


    /**
     * A card check is really a fresh login with the saved phone and password. Its reply is handled
     * by the "login" branch of loadSuccess.
     */
    private void checkIfHasOilCard(String phone, String pwd) {
        oilchargePresenter.loginAction(phone, pwd);

    }

    /**
     * Accepts only what Integer.parseInt accepts. Empty text, decimals such as "100.5" and values
     * beyond int range all fail with a toast.
     */
    private boolean isAmountValid() {
        try {
            Integer.parseInt(jishichargeEdit.getText().toString());
            return true;
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), "请输入正确的充值金额", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Refreshes login data every time the screen returns, e.g. after buying a card. IfshowDialg is
     * cleared first so this refresh never pops a dialog.
     */
    @Override
    public void onResume() {

        if (CstUtils.isLogin(getActivity())){

            IfshowDialg = false;
            //检查用户是否有油卡
            checkIfHasOilCard(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE), PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD));

        }

        super.onResume();
    }

    //登录检查完成后是否弹出支付方式选择，回到该界面时的自动检查不弹出
    private boolean IfshowDialg = false;

    //微信支付
    private void wxpay(String appid, String partnerid, String prepayid, String noncestr, String timestamp, String sign) {
        // The app id is registered each time before sending, so the request goes out under that
        // registration.
        IWXAPI api = null;

        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        Toast.makeText(getContext(), "获取订单中...", Toast.LENGTH_SHORT).show();

        try {

            // Every field except packageValue and extData comes from the server's prepay reply.
            // The signature must cover them as sent, so they are passed through unchanged.
            PayReq req = new PayReq();
            req.appId = appid;
            req.partnerId = partnerid;
            req.prepayId = prepayid;
            req.nonceStr = noncestr;
            req.timeStamp = timestamp;
            req.packageValue = "Sign=WXPay";
            req.sign = sign;
            req.extData = "app data"; // optional

            Toast.makeText(getContext(), "正常调起支付", Toast.LENGTH_SHORT).show();
            // Only hands the request to the WeChat client. The payment outcome is not reported
            // back to this fragment.
            api.sendReq(req);

        } catch (Exception e) {

            CstLogUtil.cstLog("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(getContext(), "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Kept as a field so the item listener can close the list dialog it belongs to. It is assigned
     * before show(), so it is set by the time an item is clicked.
     */
    private android.support.v7.app.AlertDialog payDialog;

    /**
     * Items map by index to the payment types used by getOrderid: 0 is the in-app balance
     * ("cstsc"), 1 is WeChat ("wx"), and 2 is Alipay ("zfb").
     */
    public void showListAlertDialog() {


        String[] arrPayType = {"优品", "微信", "支付宝"};

        android.support.v7.app.AlertDialog.Builder listAlertDialog = new android.support.v7.app.AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.Theme_Transparent));
        listAlertDialog.setTitle("选择支付方式");
        listAlertDialog.setItems(arrPayType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // The list closes before any branch runs, so a follow-up dialog or screen replaces
                // it rather than stacking on it.
                payDialog.dismiss();
                if (which == 0) {
                    // With no second password saved, the user may pay straight away or go set one
                    // first. With one saved, it must be entered via SecondPwdActivity before the
                    // order is created.
                    if (StringUtils.isEmpty(PreferencesUtils.getStringPreference(PreferencesUtils.CST_SECONDPWD))) {
                        new android.support.v7.app.AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Theme_Transparent)).setTitle("提示")
                                .setMessage("是否设置支付密码")
                                .setNegativeButton("直接付款", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Shows progress before the order request. The reply's
                                        // dismissDialog at the top of loadSuccess or loadFail
                                        // closes it.
                                        showDialog();
                                        getOrderid("cstsc");
                                    }
                                })
                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), ModifySecondPwdActivity.class);
                                        intent.putExtra("forget", true);
                                        startActivity(intent);
                                    }
                                }).show();
                    } else {
                        //输入支付密码
                        startActivityForResult(new Intent(getActivity(), SecondPwdActivity.class), 1001);

                    }

                }

                if (which == 1) {

                    //微信支付
                    //调用请求接口,生成订单，然后微信自己的取调用预支付接口生成ID
                    getOrderid("wx");

                }

                if (which == 2) {
                    //支付宝支付
                    getOrderid("zfb");

                }


            }
        });

        // create() is used instead of show() on the builder so the dialog can be stored in
        // payDialog for the listener.
        payDialog = listAlertDialog.create();
        payDialog.show();

    }

    //输入支付密码后的结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code 1002 is treated as the password screen's reply, whatever the request
        // code. Its "pwd" extra decides whether the balance order is created.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1002) {
            if (data.getExtras().getBoolean("pwd")) {
                showDialog();
                getOrderid("cstsc");
            }

        }


    }


    /**
     * Creates the order for the selected package. The payType string becomes the request type of
     * the reply, so it must be one of "zfb", "wx" or "cstsc" for loadSuccess to continue the
     * chain.
     */
    private void getOrderid(String payType) {
        // Package one sends month "1", the typed amount and the price after the applicable
        // discount. Packages two and three send their own month, full price and discounted price
        // unchanged.
        if (currentType == 1) {
            if (!isAmountValid()) {
                dismissDialog();
                return;
            }


            // Same threshold as the display: at or above the base price use zhekou1, otherwise
            // zhekou2.
            if (Integer.valueOf(jishichargeEdit.getText().toString()) >= Integer.valueOf(zhoukou1Model.getPrice())) {

                // The discount is read as a percentage. Amount 500 with zhekou1 "95" gives 500 ×
                // 0.95 = 475.0, which DecimalFormat(".00") sends as "475.00".
                float price = Integer.valueOf(jishichargeEdit.getText().toString()) * (Float.valueOf(zhoukou1Model.getZhekou1()) / 100);

                oilchargePresenter.oidorderid("1", jishichargeEdit.getText().toString(), PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE), new DecimalFormat(".00").format(price), payType);
            } else {
                float price = Integer.valueOf(jishichargeEdit.getText().toString()) * (Float.valueOf(zhoukou1Model.getZhekou2()) / 100);

                oilchargePresenter.oidorderid("1", jishichargeEdit.getText().toString(), PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE), new DecimalFormat(".00").format(price), payType);
            }

        } else if (currentType == 2) {

            // Fixed package: month, pre-discount total and discounted price come straight from the
            // model strings, with no local arithmetic.
            oilchargePresenter.oidorderid(zhoukou2Model.getMonth(), zhoukou2Model.getPrice_get(), PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE), zhoukou2Model.getPrice(), payType);

        } else if (currentType == 3) {

            oilchargePresenter.oidorderid(zhoukou3Model.getMonth(), zhoukou3Model.getPrice_get(), PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE), zhoukou3Model.getPrice(), payType);

        }
    }


    /**
     * Highlights a package card (orange text and border) or returns it to black text and a grey
     * border. Callers always pass true for exactly one of the three cards.
     */
    private void setTextColor(TextView tx1, TextView tx2, Boolean ifSure, LinearLayout linearLayout) {
        tx1.setTextColor(ifSure ? getResources().getColor(R.color.text_orangw_grey) : getResources().getColor(R.color.text_black));
        tx2.setTextColor(ifSure ? getResources().getColor(R.color.text_orangw_grey) : getResources().getColor(R.color.text_black));
        linearLayout.setBackgroundDrawable(ifSure ? getResources().getDrawable(R.drawable.kuan_orange) : getResources().getDrawable(R.drawable.kuan_gray));
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * handleMessage therefore runs there, not on the Alipay pay thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // msg.obj is always the result map posted by the pay thread. resultInfo is read but
            // not used for anything.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("支付成功")
                        .setPositiveButton("确定", null)
                        .show();
            } else {
                new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("支付失败 " + payResult.getMemo())
                        .setPositiveButton("确定", null)
                        .show();
            }
        }
    };


    //调用分享
    private void shareSDK() {

        // Records the user's privacy consent with MobSDK as granted before the share UI is built.
        MobSDK.submitPolicyGrantResult(true, null);

        // The share links carry the saved phone number as the referral parameter, passed through
        // StringUtils.backNotEempty.
        cn.sharesdk.onekeyshare.OnekeyShare oks = new cn.sharesdk.onekeyshare.OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("优品商城分享");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("http://www.mallapp.example/wap.php?g=Wap&c=Login&a=reg&tjr=" + StringUtils.backNotEempty(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)));
        // text是分享文本，所有平台都需要这个字段
        oks.setText("你好:现邀请您关注优品商城公众号mallapp下载http://tx.mallapp.example注册APP不换手机不换卡消费就享受永久免费电话任您打");
        //分享网络图片
        oks.setImageUrl("http://tx.mallapp.example/appicon.png");
        // url在微信、Facebook等平台中使用
        oks.setUrl("http://www.mallapp.example/wap.php?g=Wap&c=Login&a=reg&tjr=" + StringUtils.backNotEempty(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)));
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("优品商城分享");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://www.mallapp.example/wap.php?g=Wap&c=Login&a=reg&tjr=" + StringUtils.backNotEempty(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)));

        // Opens the platform picker over this fragment's activity. Share results are not reported
        // back here.
        oks.show(getActivity());

    }


}
