/*
 * Lets the user request a cash-out of the amount read from the logged-in account's price field to
 * a bank, WeChat or Alipay destination. On create it wires the views, then loadData shows a
 * progress dialog and asks the presenter to log in with the saved username and password.
 * loadSuccess then fills the amount, the destination text views and the picker list from the
 * returned user. The save button checks the amount against yueMoney, and a two-item dialog picks
 * the mode code passed to tixianAction. A cash-out reply with code 1 sets result 1 and finishes.
 */
package com.meldanix.cst.ui.XiaofeiShang;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.FinanceInterface;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.UserModel;
import com.meldanix.cst.ui.XiaofeiShang.FinancePresenter.YBTXActionPresenter;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class YBTXActionActivity extends BaseActivity implements FinanceInterface {
    /**
     * Created at field initialisation with this activity as the callback target; onDestroy
     * disposes it.
     */
    private YBTXActionPresenter ybtxActionPresenter = new YBTXActionPresenter(this);
    private TextView rightText,txbank,txbankno,txbankuser,tx1,tishiText;
    private EditText amountField;
    /**
     * Upper limit for the amount field; it stays 0 until a login response is parsed, so before
     * that any amount above zero is refused.
     */
    private float yueMoney = 0.0f;
    /**
     * Both dialog fields are reassigned on every click so their item listeners can dismiss the
     * dialog that is currently showing.
     */
    private AlertDialog payDialog = null;
    private AlertDialog payJiaJiChoseDialog = null;
    private String bankname = "";
    private String bankNO = "";
    private String huzhu = "";
    private String zhifubao = "";
    private String weixin = "";
    private String realName = "";
    private Button saveBut;
    private LinearLayout baseLayout;
    /**
     * Labels offered by the destination picker, in the order bank name, '微信支付', '支付宝支付', each
     * added only when the matching account field is not empty.
     */
    private List<String> choosbankarray= new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ybtxaction);
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.cstcalltitle)).setText("折现");
        saveBut = (Button)findViewById(R.id.savebut);
        saveBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejects non-numeric input before Float.valueOf parses it on the next check.
                if(!StringUtils.isNumber(amountField.getText().toString())){
                    showToast("请输入金额");
                    return;
                }
                // Strictly-greater test: with 50.0 loaded, '60' is refused while '50' passes.
                if(Float.valueOf(amountField.getText().toString())>yueMoney){
                    showToast("余额不足");
                    return;
                }
                // The tapped label is matched back by its text to pick the mode code: '加急折现' sends
                // '3' and '普通折现' sends '0'.
                final String [] items = {"普通折现", "加急折现"};
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
                        new ContextThemeWrapper(YBTXActionActivity.this, R.style.Theme_Transparent));
                builder.setTitle("选择折现方式");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // payJiaJiChoseDialog is assigned before show() below, so it is
                                // already set when an item is tapped.
                                payJiaJiChoseDialog.dismiss();
                                if (items[which].equals("加急折现")) {
                                    // Sends the destination as currently shown in the three text
                                    // views, not the stored fields, so whatever the picker last
                                    // set is what gets submitted.
                                    ybtxActionPresenter.tixianAction(PreferencesUtils.getStringPreference(PreferencesUtils.HMJY_USERNAME), txbank.getText().toString(), txbankno.getText().toString(), txbankuser.getText().toString(), amountField.getText().toString(), "3");
                                }
                                if (items[which].equals("普通折现")) {
                                    ybtxActionPresenter.tixianAction(PreferencesUtils.getStringPreference(PreferencesUtils.HMJY_USERNAME), txbank.getText().toString(), txbankno.getText().toString(), txbankuser.getText().toString(), amountField.getText().toString(), "0");
                                }
                            }
                });
                payJiaJiChoseDialog = builder.create();
                payJiaJiChoseDialog.show();
            }
        });

        // These views are assigned after the save listener is registered; that listener reads them
        // only on click, after these assignments have run.
        tx1 = (TextView)findViewById(R.id.textView1);
        tishiText = (TextView)findViewById(R.id.tishi);
        txbank = (TextView)findViewById(R.id.textView2);
        baseLayout = (LinearLayout)findViewById(R.id.baseLayout);
        baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
            }
        });
        txbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies choosbankarray into a final array because the item listener maps the
                // tapped index back to its label.
                final String [] items = new String[choosbankarray.size()];
                for(int i=0;i<choosbankarray.size();i++){
                    items[i] = choosbankarray.get(i);
                }

                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
                        new ContextThemeWrapper(YBTXActionActivity.this, R.style.Theme_Transparent));

                builder.setTitle("选择支付方式");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                payDialog.dismiss();
                                // Wallet labels map to the wallet account and realName; any other
                                // label is taken as the bank name and shows bankNO and huzhu.
                                if(items[which].equals("支付宝支付")){
                                    txbank.setText("支付宝");
                                    txbankno.setText(zhifubao);
                                    txbankuser.setText(realName);
                                }else if(items[which].equals("微信支付")){
                                    txbank.setText("微信");
                                    txbankno.setText(weixin);
                                    txbankuser.setText(realName);
                                }else{
                                    txbank.setText(items[which]);
                                    txbankno.setText(bankNO);
                                    txbankuser.setText(huzhu);
                                }
                            }
                        });
                payDialog = builder.create();
                payDialog.show();

            }
        });
        txbankno = (TextView)findViewById(R.id.textView3);
        txbankuser = (TextView)findViewById(R.id.textView4);
        amountField = (EditText)findViewById(R.id.outmoneyedit);
        amountField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard; returning false leaves the key event to the default
                // handling.
                if(keyCode==KeyEvent.KEYCODE_ENTER){
                    YBTXActionActivity.this.hideSoftKeyboard();
                }
                return false;
            }
        });
        // Starts the login request; its result arrives later through loadSuccess or loadFail.
        loadData();

        // Colours two four-character runs of the hint orange: the first four characters and the
        // first occurrence of '普通折现'.
        String text = tishiText.getText().toString();
        int position = text.indexOf("普通折现");

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange))
                ,0, 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),
                position,position+4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tishiText.setText(builder);
    }
    @Override
    public void loadData() {
        // The progress dialog shown here is closed by both loadSuccess and loadFail.
        showDialog();
        ybtxActionPresenter.loginAction(PreferencesUtils.getStringPreference(PreferencesUtils.HMJY_USERNAME), PreferencesUtils.getStringPreference(PreferencesUtils.HMJY_PWD));
    }

    @Override
    public void loadSuccess(ResponseBody res, String typename) {
        dismissDialog();
        try{
            // A 'login' tag is handled as the user record and a 'tixian' tag as the cash-out
            // reply.
            if(typename.equals("login")){
                // Cleared first so repeated logins do not add duplicate picker entries.
                choosbankarray.clear();
                JSONObject jsonObject = new JSONObject(new String(res.string()));
                boolean error_code = jsonObject.getBoolean("error_code");
                // error_code false is treated as success; true only shows a toast and leaves the
                // fields as they were.
                if(error_code==false){
                    String userstr = jsonObject.get("user").toString();
                    Gson gson = new Gson();
                    UserModel userModel = gson.fromJson(userstr,UserModel.class);
                    // Float.valueOf throws on a non-numeric price, which sends control to the
                    // catch and its 'error' toast.
                    yueMoney = Float.valueOf(userModel.getPrice());
                    tx1.setText("您目前的购物金为:"+yueMoney);
                    bankname = userModel.getBank();
                    bankNO = userModel.getZhanghao();
                    huzhu = userModel.getHuzhu();
                    zhifubao = userModel.getAlipay();
                    weixin = userModel.getWeixin();
                    realName = userModel.getRealname();
                    // Each present destination overwrites the text views, so the default shown is
                    // the last present one, Alipay over WeChat over bank. E.g. with a bank name
                    // and a WeChat id but no Alipay, the picker lists both and '微信' is shown.
                    if(StringUtils.isNotEmpty(bankname)){
                        choosbankarray.add(bankname);
                        txbank.setText(bankname);
                        txbankno.setText(bankNO);
                        txbankuser.setText(huzhu);
                    }
                    if(StringUtils.isNotEmpty(weixin)){
                        choosbankarray.add("微信支付");
                        txbank.setText("微信");
                        txbankno.setText(weixin);
                        txbankuser.setText(realName);
                    }
                    if(StringUtils.isNotEmpty(zhifubao)){
                        choosbankarray.add("支付宝支付");
                        txbank.setText("支付宝");
                        txbankno.setText(zhifubao);
                        txbankuser.setText(realName);
                    }
                }else{
                    showToast("error");
                }
            }
            if(typename.equals("tixian")){
                JSONObject jsonObject = new JSONObject(new String(res.string()));
                showToast(jsonObject.getString("msg"));
                // The amount field is cleared after any cash-out reply, success or not; only code
                // 1 closes the screen with result 1.
                amountField.setText("");
                if(Integer.valueOf(jsonObject.getString("code"))==1){
                    setResult(1);
                    finish();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            showToast("error");
        }
    }

    @Override
    public void loadFail(String failMsg) {
        dismissDialog();
        showToast("error");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands teardown to the presenter after the base class has run its own.
        ybtxActionPresenter.dispose();
    }
}
