/*
 * Lets the user key in an order amount and an optional discount base on an in-page keypad, shows
 * the resulting amount to pay, then charges it to the store given by the "mallno" extra through
 * one of five channels. onCreate starts three presenter queries. Their replies return in
 * loadSuccess under the same string tags and fill the balance fields, the store name and the
 * discount percent. The two text watchers rewrite sjfkvalue, and that displayed text, not a stored
 * number, is what payByway checks and what every payment call sends. Choosing a channel in
 * showPayDialog sets money_type and calls payByway; balance channels continue through
 * checkSecondPwd or onActivityResult to the presenter and end in cstpayResult, while the zfb and
 * wx paths hand off to the Alipay and WeChat SDKs.
 */
package com.meldanix.cst.ui.CallUI;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.CallUI.callInterface.CstmoneyPayActivityInterface;
import com.meldanix.cst.ui.CallUI.callPresenter.CstmoneyPayActivityPresenter;
import com.meldanix.cst.ui.SecondPwd.ModifySecondPwdActivity;
import com.meldanix.cst.ui.SecondPwd.SecondPwdActivity;
import com.meldanix.cst.utils.CstLogUtil;
import com.meldanix.cst.utils.PayResult;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Serves both as the presenter's view callback and as the one click listener for every keypad key,
 * the delete area, the pay area and the back view; onClick tells them apart by view id.
 */
public class CstmoneyPayActivity extends BaseActivity implements CstmoneyPayActivityInterface,View.OnClickListener {
    /**
     * textView0 to textView9 and textViewdian are the keypad keys; sjfkvalue shows the amount to
     * pay, youhuizkvalue the deducted amount, youhuizk the discount label and sotreNameText the
     * store name from the storename reply.
     */
    private TextView textView1,textView2,textView3,
            textView4,textView5,textView6,
            textView7,textView8,textView9,
            textViewdian,textView0,sjfkvalue,youhuizkvalue,youhuizk,sotreNameText;
    private LinearLayout paylayout,delLayout;
    /**
     * ddjetext holds the order amount; whatever yhjeText holds is multiplied by
     * percentOfYouhui/100 to give the deduction taken off that amount.
     */
    private EditText ddjetext;
    private EditText yhjeText;
    /**
     * Starts from the "type" extra but is overwritten by the dialog choice before payByway,
     * checkSecondPwd or onActivityResult read it.
     */
    private String money_type;
    private String mallNo;
    /**
     * All three start at 0 until their replies arrive. Because the tongbi and tongbei checks need
     * a balance strictly greater than the payable amount, those channels are refused until the
     * matching reply has been received. tongfeiYue is written by both the tongquan_limit and
     * tongfei replies, so the later reply wins.
     */
    private float yueMomeyOfTongbei=0,yueMoneyOfTongbi=0,tongfeiYue=0;
    private CstmoneyPayActivityPresenter cstmoneyPayActivityPresenter=new CstmoneyPayActivityPresenter(this);
    /**
     * Keypad buffer. After every click it is copied into whichever field is active. It is cleared
     * when a field is touched or when a watcher rejects the discount, so the next key starts a new
     * number.
     */
    private String inputMoeny="";
    /**
     * true sends keypad input to ddjetext, false to yhjeText; only the two touch listeners change
     * it.
     */
    private boolean currentEdit=true;
    /**
     * Set from the storename reply; while it is 0 the watchers and tongQuanOfDikou apply no
     * deduction.
     */
    private float percentOfYouhui=0;//用户折扣
    /**
     * Set in onDestroy so that mHandler, which can receive an Alipay result after the screen has
     * closed, shows a toast instead of building a dialog on a dead window.
     */
    private boolean activityIsFinish;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cstmoneypay);
        activityIsFinish=false;
        ddjetext=findViewById(R.id.zxjetext);
        // TYPE_NULL keeps the soft keyboard from editing the field, so the keypad buffer is the
        // only way text gets into either field.
        ddjetext.setInputType(InputType.TYPE_NULL);
        yhjeText=findViewById(R.id.yhje);
        yhjeText.setInputType(InputType.TYPE_NULL);
        textView0=findViewById(R.id.text0);
        textView1=findViewById(R.id.text1);
        textView2=findViewById(R.id.text2);
        textView3=findViewById(R.id.text3);
        textView4=findViewById(R.id.text4);
        textView5=findViewById(R.id.text5);
        textView6=findViewById(R.id.text6);
        textView7=findViewById(R.id.text7);
        textView8=findViewById(R.id.text8);
        textView9=findViewById(R.id.text9);
        youhuizk=findViewById(R.id.youhuizk);
        youhuizkvalue=findViewById(R.id.youhuizkvalue);
        sjfkvalue=findViewById(R.id.skfkvalue);
        sotreNameText=findViewById(R.id.storename);
        textViewdian=findViewById(R.id.diantxt);
        delLayout=findViewById(R.id.del);
        paylayout=findViewById(R.id.paylayout);
        textView0.setOnClickListener(this);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        textView4.setOnClickListener(this);
        textView5.setOnClickListener(this);
        textView6.setOnClickListener(this);
        textView7.setOnClickListener(this);
        textView8.setOnClickListener(this);
        textView9.setOnClickListener(this);
        delLayout.setOnClickListener(this);
        paylayout.setOnClickListener(this);
        textViewdian.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // getExtras() must be non-null here; mallNo is sent with every storename query and payment
        // call.
        money_type=getIntent().getExtras().getString("type");
        mallNo=getIntent().getExtras().getString("mallno");
        // The three requests run independently and their replies may arrive in any order; each is
        // routed by its tag in loadSuccess.
        loadData("tongbei");
        loadData("tongbi");
        loadData("storename");
        ddjetext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the order field makes it the keypad target and clears the buffer.
                // Returning false lets the normal touch handling continue.
                currentEdit =true;
                inputMoeny="";
                ddjetext.setBackgroundResource(R.drawable.buttonblueboard);
                yhjeText.setBackgroundResource(R.drawable.buttongrayboard);
                return false;
            }
        });
        yhjeText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The discount field can become the target only when an order amount exists, so
                // the deduction always has an amount to compare against.
                if(ddjetext.getText().toString().length()>0){
                    currentEdit =false;
                    inputMoeny="";
                    yhjeText.setBackgroundResource(R.drawable.buttonblueboard);
                    ddjetext.setBackgroundResource(R.drawable.buttongrayboard);
                }else{
                    Toast.makeText(CstmoneyPayActivity.this,"请先输入订单金额",Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });
        //订单金额框监听
        ddjetext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the payable amount whenever the order amount changes. For example,
                // order 100, discount base 50 and percent 20 give 100 - 50*0.2 = 90.00.
                if(ddjetext.getText().toString().length()>0){
                    if(yhjeText.getText().toString().length()>0){
                        // The comparison is strict, so a discount base equal to the order amount
                        // falls to the rejection branch.
                        if(Float.valueOf(ddjetext.getText().toString())>
                                Float.valueOf(yhjeText.getText().toString()))
                            sjfkvalue.setText(String.format("%.2f",Float.valueOf(ddjetext.getText().toString())-
                                    (Float.valueOf(yhjeText.getText().toString()) * (Float.valueOf(percentOfYouhui)/100.0))));
                         else {
                            Toast.makeText(CstmoneyPayActivity.this,"优惠金额不能大于订单金额",Toast.LENGTH_LONG).show();
                            // Clearing yhjeText also fires its own watcher, which resets the
                            // deduction label again.
                            yhjeText.setText("");
                            inputMoeny="";
                            sjfkvalue.setText(String.format("%.2f",Float.valueOf(ddjetext.getText().toString())));
                            youhuizkvalue.setText("-0.0");
                        }
                    }else {
                        sjfkvalue.setText(String.format("%.2f",Float.valueOf(ddjetext.getText().toString())));
                    }
                }else {
                    // When the order field is emptied the discount base is cleared too, so a
                    // discount never outlives its order amount.
                    sjfkvalue.setText(String.format("%.2f",0.00));
                    yhjeText.setText("");
                    inputMoeny="";
                    youhuizkvalue.setText("-0.0");
                }
            }
        });
        //优惠金额框监听
        yhjeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only computes a deduction when the store has a percent above 0 and the field has
                // text; otherwise the deduction shows -0.0 and the payable amount equals the order
                // amount.
                if(percentOfYouhui>0&&yhjeText.getText().length()>0){
                    if(Float.valueOf(yhjeText.getText().toString())>
                            Float.valueOf(ddjetext.getText().toString())){
                        Toast.makeText(CstmoneyPayActivity.this,"优惠金额不能大于订单金额",Toast.LENGTH_LONG).show();
                        inputMoeny="";
                        yhjeText.setText("");
                        sjfkvalue.setText(String.format("%.2f",Float.valueOf(ddjetext.getText().toString())));
                        youhuizkvalue.setText("-0.0");
                    }else {
                        // The deduction is rounded to one decimal, and the payable amount
                        // subtracts that rounded value, the same figure tongQuanOfDikou sends.
                        // Example: order 100, base 12.34, percent 10 gives 1.234, shown as -1.2,
                        // and a payable amount of 98.80.
                        youhuizkvalue.setText("-"+String.format("%.1f",Float.valueOf(yhjeText.getText().toString())*(Float.valueOf(percentOfYouhui)/100.0)));
                        sjfkvalue.setText(String.format("%.2f",Float.valueOf(ddjetext.getText().toString())-
                                Float.valueOf(String.format("%.1f",Float.valueOf(yhjeText.getText().toString())*(Float.valueOf(percentOfYouhui)/100.0)))));
                    }
                }else {
                    youhuizkvalue.setText("-0.0");
                    if(ddjetext.getText().toString().length()>0){
                        sjfkvalue.setText(String.format("%.2f",Float.valueOf(ddjetext.getText().toString())));
                    }else {
                        sjfkvalue.setText("0.00");
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Every branch falls through to the write-back below, so even delete, pay and back clicks
        // push the buffer into the active field and trigger its watcher.
        switch (v.getId()){
            case R.id.text1:
                inputMoeny=inputMoeny+"1";
                break;
            case R.id.text2:
                inputMoeny=inputMoeny+"2";
                break;
            case R.id.text3:
                inputMoeny=inputMoeny+"3";
                break;
            case R.id.text4:
                inputMoeny=inputMoeny+"4";
                break;
            case R.id.text5:
                inputMoeny=inputMoeny+"5";
                break;
            case R.id.text6:
                inputMoeny=inputMoeny+"6";
                break;
            case R.id.text7:
                inputMoeny=inputMoeny+"7";
                break;
            case R.id.text8:
                inputMoeny=inputMoeny+"8";
                break;
            case R.id.text9:
                inputMoeny=inputMoeny+"9";
                break;
            case R.id.diantxt:
                // A point is accepted only after at least one digit and only once, so input like
                // .5 or 1.2.3 cannot be typed.
                if(inputMoeny.length()>0&&!inputMoeny.contains("."))
                    inputMoeny=inputMoeny+".";
                break;
            case R.id.text0:
                inputMoeny=inputMoeny+"0";
                break;
            case R.id.del:
                if(inputMoeny.length()>0)
                    inputMoeny=inputMoeny.substring(0,inputMoeny.length()-1);
                break;
            case R.id.paylayout:
                // The pay dialog opens only when the displayed payable text parses to more than 0.
                if(Float.valueOf(sjfkvalue.getText().toString())>0)
                     showPayDialog();
                else
                    Toast.makeText(CstmoneyPayActivity.this,"请输入订单金额",Toast.LENGTH_LONG).show();
                break;
            case R.id.back:
                finish();
                break;
        }
        if (currentEdit) {
            ddjetext.setText(inputMoeny);
        }else{
            yhjeText.setText(inputMoeny);
        }
    }

    @Override
    public void loadData(String activityTag) {
        // The tags are distinct, so at most one of these separate ifs matches per call.
        if(activityTag.equals("tongbi")){
            cstmoneyPayActivityPresenter.queryTongbi(PreferencesUtils.getStringPreference(CstmoneyPayActivity.this,PreferencesUtils.CST_PHONE,""));
        }if(activityTag.equals("tongbei")){
            cstmoneyPayActivityPresenter.queryTongbei(PreferencesUtils.getStringPreference(CstmoneyPayActivity.this,PreferencesUtils.CST_PHONE,""));
        }if (activityTag.equals("storename")){
            cstmoneyPayActivityPresenter.bianhao_store_name(mallNo);
        }
    }

    @Override
    public void loadSuccess(ResponseBody responseBody,String activityTag) {
        // Each branch reads responseBody.string() once. An OkHttp body can be consumed only once,
        // and since the tags are distinct, only one branch ever reads it.
        if(activityTag.equals("storename")){
            try {
                JSONObject jsonObject=new JSONObject(responseBody.string());
                // On code 1 the store name is shown, the limit query starts with the stored phone
                // and the reply's username, and the discount percent is stored. Any parse failure
                // is caught, leaving percentOfYouhui and the field's enabled state as they were.
                if(jsonObject.getInt("code")==1){
                    sotreNameText.setText(jsonObject.optString("store_name"));
                    cstmoneyPayActivityPresenter.queryLimit(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE),jsonObject.getString("username"));
                    percentOfYouhui=Float.valueOf(jsonObject.optString("percent"));
                    if(percentOfYouhui>0) {
                        yhjeText.setEnabled(true);
                        // Example: percent 20 gives (100 - 20) / 10 = 8.00, followed by the 折
                        // suffix; percent 0 disables the discount field.
                        youhuizk.setText(String.format("%.2f",Float.valueOf((100 - percentOfYouhui))/10.0).toString() + "折");
                    }else {
                        youhuizk.setText("无折扣");
                        yhjeText.setEnabled(false);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // The three balance-payment replies share the same state handling in cstpayResult.
        if(activityTag.equals("pay_tongfei")){
            try {
                cstpayResult(responseBody.string());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(activityTag.equals("pay_tongbei")){
            try {
                cstpayResult(responseBody.string());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(activityTag.equals("pay_tongbi")){
                try {
                    cstpayResult(responseBody.string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        if(activityTag.equals("zfb")){
            try {
                final String orderInfo = responseBody.string();
                // Any reply containing "error" is treated as a failure. Otherwise the whole body,
                // with double quotes removed, is passed to payV2 as the order string.
                if(orderInfo.contains("error")){
                    ContextThemeWrapper cw = new ContextThemeWrapper( CstmoneyPayActivity.this, R.style.Theme_Transparent);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(cw);
                    alertDialog.setTitle("提示");
                    alertDialog.setMessage("支付失败,请尝试重新登录");
                    alertDialog.setPositiveButton("确定", null);
                    alertDialog.show();
                } else{
                    // payV2 blocks until the Alipay flow ends. Its result map is posted to
                    // mHandler, which handles it on the main thread.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(CstmoneyPayActivity.this);
                            Map<String, String> result = alipay.payV2(orderInfo.replace("\"",""), true);
                            Message msg = new Message();
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        if(activityTag.equals("tongquan_limit")){
            try {
                JSONObject jsonObject=new JSONObject(responseBody.string());
                // getString throws when price_now is missing; the catch then leaves tongfeiYue
                // unchanged.
                if (!StringUtils.isEmpty(jsonObject.getString("price_now"))) {
                    tongfeiYue=Float.valueOf(StringUtils.backNotEempty(jsonObject.getString("price_now")));
                }
            }catch (Exception E){
                E.printStackTrace();
            }
        }
        if(activityTag.equals("tongfei")){
            try {
                String jsonstr=responseBody.string();
                // This reply is read as XML. The text of every Val start tag is parsed into
                // tongfeiYue, so if there are several, the last one wins; Ret is matched but
                // ignored.
                XmlPullParser parser= Xml.newPullParser();
                parser.setInput(new ByteArrayInputStream(jsonstr.getBytes("UTF-8")),"UTF-8");
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName();
                            if ("Ret".equals(tag)) {
                            } else if ("Val".equals(tag)) {
                                tongfeiYue=Float.valueOf(parser.nextText());
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }
                    // Advances to the next event until END_DOCUMENT. Malformed XML or a
                    // non-numeric Val throws and is caught, keeping the earlier value.
                    eventType = parser.next();
                }
            }catch (Exception E){
                E.printStackTrace();
            }
        }
        // This if has no braces and covers only the following try statement.
        if (activityTag.equals("tongbei"))
            try {
            JSONObject jsonObject=new JSONObject(responseBody.string());
            if(!StringUtils.isEmpty(jsonObject.getString("tongbei")))
                yueMomeyOfTongbei=Float.valueOf(StringUtils.backNotEempty(jsonObject.getString("tongbei")));
            }catch (Exception E){
                E.printStackTrace();
            }
        if(activityTag.equals("tongbi")){
            try {
                JSONObject jsonObject=new JSONObject(responseBody.string());
                if(!StringUtils.isEmpty(jsonObject.getString("tongbi")))
                    yueMoneyOfTongbi=Float.valueOf(StringUtils.backNotEempty(jsonObject.getString("tongbi")));
            }catch (Exception E){
                E.printStackTrace();
            }
        }
    }

    @Override
    public void loadFail(String activityTag) {
           // Runs the same way for every tag, so a failed balance or store lookup shows the same
           // toast as a failed payment.
           dismissDialog();
           showToast("查询异常，请重试");
    }

    /**
     * 支付结果解析
     */
    private void cstpayResult(String result){
        // Closes the progress dialog that was shown before the payment request in checkSecondPwd.
        dismissDialog();
        try {
            JSONObject jsonObject=new JSONObject(result);
            // optString returns an empty string when state is missing. Integer.valueOf then
            // throws, the catch swallows it, and no dialog appears. States 0 to 4 each have their
            // own message, and any other number gets the default message.
            switch (Integer.valueOf(jsonObject.optString("state"))){
                case 0:
                    ContextThemeWrapper cw = new ContextThemeWrapper( this, R.style.Theme_Transparent);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(cw);
                    alertDialog.setTitle("提示");
                    alertDialog.setMessage("支付成功");
                    alertDialog.setPositiveButton("确定",null);
                    alertDialog.show();
                     break;
                case 1:
                    ContextThemeWrapper cw1= new ContextThemeWrapper( this, R.style.Theme_Transparent);
                    AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(cw1);
                    alertDialog1.setTitle("提示");
                    alertDialog1.setMessage("支付失败");
                    alertDialog1.setPositiveButton("确定",null);
                    alertDialog1.show();
                    break;
                case 2:
                    ContextThemeWrapper cw2 = new ContextThemeWrapper( this, R.style.Theme_Transparent);
                    AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(cw2);
                    alertDialog2.setTitle("提示");
                    alertDialog2.setMessage("账号异常，请重新登录");
                    alertDialog2.setPositiveButton("确定",null);
                    alertDialog2.show();
                    break;
                case 3:
                    ContextThemeWrapper cw3 = new ContextThemeWrapper( this, R.style.Theme_Transparent);
                    AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(cw3);
                    alertDialog3.setTitle("提示");
                    alertDialog3.setMessage("商家账号异常，请重试");
                    alertDialog3.setPositiveButton("确定",null);
                    alertDialog3.show();
                    break;
                case 4:
                    ContextThemeWrapper cw4 = new ContextThemeWrapper( this, R.style.Theme_Transparent);
                    AlertDialog.Builder alertDialog4 = new AlertDialog.Builder(cw4);
                    alertDialog4.setTitle("提示");
                    alertDialog4.setMessage("请输入合法金额");
                    alertDialog4.setPositiveButton("确定",null);
                    alertDialog4.show();
                    break;
                    default:
                    ContextThemeWrapper cw6 = new ContextThemeWrapper( this, R.style.Theme_Transparent);
                        AlertDialog.Builder alertDialog6 = new AlertDialog.Builder(cw6);
                        alertDialog6.setTitle("提示");
                        alertDialog6.setMessage("支付异常，请尝试重新登录");
                        alertDialog6.setPositiveButton("确定",null);
                        alertDialog6.show();
                    break;
            }
        }catch (Exception E){
            E.printStackTrace();
        }
    }

    /**
     *  返回按钮
     */
    @Override
    public void back(View v) {
         finish();
    }


    /**
     * 支付宝支付结果回调
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the Map that payV2 returned in the worker thread above.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            @SuppressWarnings("unused")
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                // Once onDestroy has run, the window can no longer host a dialog, so only a toast
                // is shown.
                if  (activityIsFinish){
                    showToast("支付成功");}
                else {
                ContextThemeWrapper cw = new ContextThemeWrapper( CstmoneyPayActivity.this, R.style.Theme_Transparent);
                AlertDialog.Builder builder = new AlertDialog.Builder(cw);
                builder.setTitle("提示");
                builder.setMessage("支付成功");
                builder.setPositiveButton("确定",null);
                builder.show();}
            }  else {
                // 非“9000”均判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                if  (activityIsFinish){
                showToast("支付失败");}
                else {
                ContextThemeWrapper cw = new ContextThemeWrapper( CstmoneyPayActivity.this, R.style.Theme_Transparent);
                AlertDialog.Builder builder = new AlertDialog.Builder(cw);
                builder.setTitle("提示");
                builder.setMessage("支付失败 " + payResult.getMemo());
                builder.setPositiveButton("确定",null);
                builder.show();}
            }
        }
    };
    /**
     * Used only to create and register the IWXAPI instance; the appId placed on the request itself
     * comes from the server reply.
     */
    private static final String APPID = "YOUR_WX_APP_ID";
    /**
     * 调起微信支付
     *
     * @param appID     appID
     * @param partnerId partnerId
     * @param prepayID  预支付交易会话ID
     * @param nonceStr  随机字符串
     * @param timeStamp 时间戳
     * @param sign      签名
     */
    private void wxpay(String appID, String partnerId, String prepayID, String nonceStr, String timeStamp, String sign) {
        // The app is registered before sendReq so that WeChat will accept the request.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, APPID);
        msgApi.registerApp(APPID);
        Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
        try {
            PayReq req = new PayReq();
            req.appId = appID;
            req.partnerId = partnerId;
            req.prepayId = prepayID;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            // Every other field is copied as the server returned it; only packageValue and extData
            // are fixed here.
            req.packageValue = "Sign=WXPay";
            req.sign = sign;
            req.extData = "app data"; // optional
            Toast.makeText(this, "正常调起支付", Toast.LENGTH_SHORT).show();
            // Hands the request to the WeChat app. This class does not handle the payment outcome.
            msgApi.sendReq(req);
        } catch (Exception e) {
            CstLogUtil.cstLog("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * total_fee is the displayed payable text and sm_tongbi is the deduction string from
     * tongQuanOfDikou. The request is built on a new thread and its reply arrives in the
     * StringCallback.
     */
    private void getWXParams(final String orderid, final String total_fee, final String body, final String sm_tongbi) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The signature and user id come from stored preferences, so an empty stored value
                // is sent as is.
                OkGo.get("https://www.shop.example/wap.php?g=Wap&c=Pay&a=weixin_wap_pay").params("out_trade_no", orderid)
                        .params("body", body)
                        .params("sm_tongbi", sm_tongbi)
                        .params("total_fee", total_fee)
                        .params("cstsc", PreferencesUtils.getStringPreference(PreferencesUtils.CST_SIGNPARAM))
                        .params("cstid", PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                try {
                                    // getString throws JSONException when any of the six keys is
                                    // missing, and the catch then shows nothing. A present but
                                    // empty prepayid gets the error dialog instead.
                                    JSONObject jsonObject = new JSONObject(new String(s));
                                    String appid=jsonObject.getString("appid");
                                    String noncestr=jsonObject.getString("noncestr");
                                    String partnerid=jsonObject.getString("partnerid");
                                    String prepayid=jsonObject.getString("prepayid");
                                    String timestamp=jsonObject.getString("timestamp");
                                    String signValue=jsonObject.getString("sign");
                                    if(StringUtils.isNotEmpty(prepayid))
                                        wxpay(appid,partnerid,prepayid,noncestr,timestamp,signValue);
                                    else {
                                        CstLogUtil.cstLog("IndexFunctionWebView","------------>预支付ID生成失败" );
                                        ContextThemeWrapper cw = new ContextThemeWrapper( CstmoneyPayActivity.this, R.style.Theme_Transparent);
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(cw);
                                        alertDialog.setTitle("提示");
                                        alertDialog.setMessage("支付异常，请尝试重新登录");
                                        alertDialog.setPositiveButton("确定",null);
                                        alertDialog.show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                Toast.makeText(CstmoneyPayActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }).start();
    }

    // 生成订单号, 网页微信支付需要
    private static String getOutTradeNo() {
        // Builds the ten timestamp characters, appends a random int, and keeps the first 15
        // characters. A negative int puts a minus sign into those 15; the wx caller strips it,
        // leaving 14 characters.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        @SuppressWarnings("SpellCheckingInspection")
        Date date = new Date();
        @SuppressWarnings("SpellCheckingInspection")
        String key = format.format(date);
        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }
    @Override
    protected  void onDestroy(){
        super.onDestroy();
        // The flag is set before the presenter is disposed, so a late Alipay result only shows a
        // toast.
        activityIsFinish=true;
        cstmoneyPayActivityPresenter.dispose();
    }

    private void showPayDialog() {
        // Uses the same transparent theme wrapper as the other dialogs in this class.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper( CstmoneyPayActivity.this, R.style.Theme_Transparent));
        View layout1=LayoutInflater.from( CstmoneyPayActivity.this).inflate(R.layout.saoyisaodialogtitle,null);
        builder.setCustomTitle(layout1);
        View v=LayoutInflater.from( CstmoneyPayActivity.this).inflate(R.layout.saoyisaodialoag,null);
        LinearLayout tflayout=v.findViewById(R.id.tflayout);
        LinearLayout tblayout=v.findViewById(R.id.tblayout);
        LinearLayout tbilayout=v.findViewById(R.id.tbilayout);
        LinearLayout wxzflayout=v.findViewById(R.id.wxzflayout);
        LinearLayout zfbzflayout=v.findViewById(R.id.zfbzflayout);
        TextView cansel=v.findViewById(R.id.cstcancel);
        builder.setView(v);
        final Dialog dialog= builder.show();
        // A touch outside does not close the dialog; only a channel choice or the cancel view
        // does.
        dialog.setCanceledOnTouchOutside(false);
        tflayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice dismisses the dialog first, then sets money_type before calling
                // payByway, because payByway and the later password callbacks read it.
                dialog.dismiss();
                money_type="tongfei";
                payByway();
            }
        });
        tblayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                money_type="tongbei";
                payByway();
            }
        });
        tbilayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                money_type="tongbi";
                payByway();
            }
        });
        wxzflayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                money_type="wx";
                payByway();
            }
        });
        zfbzflayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                money_type="zfb";
                payByway();
            }
        });
        cansel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 判段是否设置了二级密码
     */
    private void checkSecondPwd(){
        // When no second password is stored, the user is offered the choice of paying directly or
        // setting a password first.
        if(StringUtils.isEmpty(PreferencesUtils.getStringPreference(PreferencesUtils.CST_SECONDPWD))){
            AlertDialog.Builder a= new AlertDialog.Builder(this).setTitle("提示").setMessage("是否设置支付密码").setNegativeButton("直接付款", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The progress dialog shown here is closed by cstpayResult or loadFail.
                    showDialog();
                    // These are separate ifs keyed on money_type; unlike the other two calls, the
                    // tongfei call sends no deduction argument.
                    if(money_type.equals("tongbi"))
                        cstmoneyPayActivityPresenter.cstTongBiPay(mallNo,PreferencesUtils.
                                getStringPreference(CstmoneyPayActivity.this,PreferencesUtils.CST_PHONE,"")
                                ,PreferencesUtils.getStringPreference(CstmoneyPayActivity.this,PreferencesUtils.CST_PWD,"")
                                ,sjfkvalue.getText().toString(),PreferencesUtils.getStringPreference(PreferencesUtils.CST_SIGNPARAM)
                                ,PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID),tongQuanOfDikou()+"");
                    if(money_type.equals("tongbei"))
                        cstmoneyPayActivityPresenter.cstTongBeiPay(mallNo,PreferencesUtils.
                                getStringPreference(CstmoneyPayActivity.this,PreferencesUtils.CST_PHONE,"")
                        ,PreferencesUtils.getStringPreference(CstmoneyPayActivity.this,PreferencesUtils.CST_PWD,"")
                        ,sjfkvalue.getText().toString(),PreferencesUtils.getStringPreference(PreferencesUtils.CST_SIGNPARAM)
                        ,PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID),tongQuanOfDikou()+"");
                    if(money_type.equals("tongfei"))
                        cstmoneyPayActivityPresenter.cstTongfeiPay(mallNo,PreferencesUtils.getStringPreference(CstmoneyPayActivity.this,PreferencesUtils.CST_PHONE,"")
                                ,PreferencesUtils.getStringPreference(CstmoneyPayActivity.this,PreferencesUtils.CST_PWD,""),sjfkvalue.getText().toString()
                                ,PreferencesUtils.getStringPreference(PreferencesUtils.CST_SIGNPARAM),PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID));
                }
            }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent=new Intent();
                    // After the settings screen opens, the payment does not continue on its own;
                    // the user has to tap pay again.
                    intent.setClass(CstmoneyPayActivity.this,ModifySecondPwdActivity.class);
                    intent.putExtra("forget",true);
                    startActivity(intent);
                }
            });
            a.show();
        }else {
            // Request code 1001; the answer is handled in onActivityResult.
            startActivityForResult(new Intent(this, SecondPwdActivity.class), 1001);
        }
    }

    private void payByway(){
        // The order amount must be present and greater than 0 before any channel is tried.
        if(ddjetext.getText().toString().length()>0&&Float.valueOf(ddjetext.getText().toString())>0){
            // A discounted payment needs enough tongfeiYue to cover the deduction. Example: base
            // 50 at 20 percent gives 10.0, so a balance of 8 is refused, and a balance of 0 always
            // refuses.
            if(percentOfYouhui>0&&yhjeText.getText().toString().length()>0&&(tongfeiYue==0||tongfeiYue<Float.valueOf(tongQuanOfDikou())))
                Toast.makeText(CstmoneyPayActivity.this,"抵用金不足，无法使用优惠",Toast.LENGTH_LONG).show();
            else {
                if("tongbi".equals(money_type))
                    if(yueMoneyOfTongbi>Float.valueOf(sjfkvalue.getText().toString())) {
                        checkSecondPwd();
                    }else{
                        showToast("购物金不足,无法完成支付");
                    }
                // No local balance check is made for tongfei; it goes straight to the password
                // step.
                if("tongfei".equals(money_type))
                    checkSecondPwd();
                if("tongbei".equals(money_type))
                    if(yueMomeyOfTongbei>Float.valueOf(sjfkvalue.getText().toString()))
                        checkSecondPwd();
                    else
                        showToast("通呗不足,无法完成支付");
                if("wx".equals(money_type)){
                    // The trade number is "wx" plus getOutTradeNo with any minus sign removed. The
                    // body joins a fixed text, mallNo and the stored phone with two separator
                    // tokens.
                    getWXParams("wx"+getOutTradeNo().replace("-",""),sjfkvalue.getText().toString(),"线下微信扫码收款"+"cstsc_fengge"+mallNo+"cstwx_fengge"+PreferencesUtils.getStringPreference(CstmoneyPayActivity.this,PreferencesUtils.CST_PHONE,"")
                            ,tongQuanOfDikou()+"");
                }
                if("zfb".equals(money_type)){
                    // No password step is taken for zfb; the presenter's reply returns under the
                    // zfb tag in loadSuccess.
                    cstmoneyPayActivityPresenter.zfbPay(mallNo,"Alipay",sjfkvalue.getText().toString(),PreferencesUtils.getStringPreference(PreferencesUtils.CST_SIGNPARAM)
                            ,PreferencesUtils.getStringPreference(CstmoneyPayActivity.this,PreferencesUtils.CST_UID,"")
                            ,tongQuanOfDikou()+"");
                }
            }
        }else{
            showToast("请输入合法金额");
        }
    }
    /**
     * 返回抵扣的通券
     */
    private String tongQuanOfDikou(){
        // Uses the same rounding as the discount watcher. Example: base 33 at percent 10 gives
        // 3.3. Returns "0" when no discount applies.
        if(percentOfYouhui>0&&yhjeText.getText().toString().length()>0){
            return String.format("%.1f",Float.valueOf(yhjeText.getText().toString())*(Float.valueOf(percentOfYouhui)/100.0));
        }else
        return "0";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        // Because of the && order, the intent is read only when resultCode is 1002. The request
        // code is not checked, and nothing is sent unless the pwd extra is true.
        if(resultCode==1002&&i.getExtras().getBoolean("pwd")){
            // The same three calls as the direct-pay branch, sent with the current money_type and
            // displayed amounts.
            if(money_type.equals("tongbi"))
                cstmoneyPayActivityPresenter.cstTongBiPay(mallNo,PreferencesUtils.
                        getStringPreference(this,PreferencesUtils.CST_PHONE,"")
                        ,PreferencesUtils.getStringPreference(this,PreferencesUtils.CST_PWD,"")
                        ,sjfkvalue.getText().toString(),PreferencesUtils.getStringPreference(PreferencesUtils.CST_SIGNPARAM)
                        ,PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID),tongQuanOfDikou()+"");
            if(money_type.equals("tongbei"))
                cstmoneyPayActivityPresenter.cstTongBeiPay(mallNo,PreferencesUtils.
                                getStringPreference(this,PreferencesUtils.CST_PHONE,"")
                        ,PreferencesUtils.getStringPreference(this,PreferencesUtils.CST_PWD,"")
                        ,sjfkvalue.getText().toString(),PreferencesUtils.getStringPreference(PreferencesUtils.CST_SIGNPARAM)
                        ,PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID),tongQuanOfDikou()+"");
            if(money_type.equals("tongfei"))
                cstmoneyPayActivityPresenter.cstTongfeiPay(mallNo,PreferencesUtils.getStringPreference(this,PreferencesUtils.CST_PHONE,"")
                        ,PreferencesUtils.getStringPreference(this,PreferencesUtils.CST_PWD,""),sjfkvalue.getText().toString()
                        ,PreferencesUtils.getStringPreference(PreferencesUtils.CST_SIGNPARAM),PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID));
        }
    }
}
