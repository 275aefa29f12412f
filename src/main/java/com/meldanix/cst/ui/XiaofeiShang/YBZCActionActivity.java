/*
 * Transfers an amount to another account named in outnameEdit, drawing from one of two sources
 * chosen by a pair of radio buttons. loadData logs in with the saved credentials, and the 'login'
 * response sets the two limits yueMoney and tongbeiMoeny and rewrites the saved phone, id,
 * username and real name. The save button checks the account, the amount and the limit for the
 * selected source, asks for confirmation, then calls oiloutAction with type '1' or '2'. An 'out'
 * reply with code 1 clears the amount and logs in again to refresh the limits.
 */
package com.meldanix.cst.ui.XiaofeiShang;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.FinanceInterface;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.UserModel;
import com.meldanix.cst.ui.XiaofeiShang.FinancePresenter.YBZCActionPresenter;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StringUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class YBZCActionActivity extends BaseActivity implements FinanceInterface{
    private YBZCActionPresenter ybtxActionPresenter = new YBZCActionPresenter(this);
    /**
     * Both limits stay 0 until a login response is parsed.
     */
    private float yueMoney = 0.0f,tongbeiMoeny = 0.0f;
    private AlertDialog payDialog = null;
    private RadioButton tbeizcRadio,tbizcRadio;
    private EditText amountEdit,outnameEdit;
    private TextView textview,rightText;
    private Button saveBt;
    /**
     * True selects the tbizcRadio source, checked against yueMoney and sent as '1'; false selects
     * tbeizcRadio, checked against tongbeiMoeny and sent as '2'.
     */
    private boolean tbizcFalg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ybzcaction);
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        saveBt = (Button)findViewById(R.id.savezx);
        saveBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(outnameEdit.getText().toString())){
                    showToast("请填写转入人消费商账号");
                    return;
                }
                if(!StringUtils.isNumber(amountEdit.getText().toString())){
                    showToast("请输入转出金额");
                    return;
                }
                // E.g. with yueMoney 100 and tongbeiMoeny 20, entering 50 passes when tbizcFalg is
                // true but is refused when it is false.
                if(Float.valueOf(amountEdit.getText().toString())>(tbizcFalg ? yueMoney : tongbeiMoeny)){
                    showToast("账户余额不足");
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        new ContextThemeWrapper(YBZCActionActivity.this, R.style.Theme_Transparent));
                builder.setTitle("提示");
                builder.setMessage("确认转出吗?");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        payDialog.dismiss();
                    }
                });
                // The request is sent only from the positive button; the negative one just closes
                // the dialog.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        payDialog.dismiss();
                        ybtxActionPresenter.oiloutAction(PreferencesUtils.getStringPreference(PreferencesUtils.HMJY_USERNAME),outnameEdit.getText().toString(),amountEdit.getText().toString(),tbizcFalg ? "1" : "2");
                    }
                });
                payDialog = builder.create();
                payDialog.show();
            }
        });
        tbeizcRadio = (RadioButton)findViewById(R.id.tbeizcRadio);
        tbizcRadio = (RadioButton)findViewById(R.id.tbizcRadio);
        // Sets only the flag; this line does not check tbizcRadio, so its shown state comes from
        // the layout.
        tbizcFalg = true;
        outnameEdit = (EditText)findViewById(R.id.outnameedit);
        amountEdit = (EditText)findViewById(R.id.outmoneyedit);
        textview = (TextView)findViewById(R.id.textView);
        // The two buttons are kept exclusive by hand: checking one unchecks the other and sets the
        // flag. The unchecked callback does nothing, so the flag changes only on a check.
        tbizcRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b==true){
                    tbeizcRadio.setChecked(false);
                    tbizcFalg = true;
                }
            }
        });
        tbeizcRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b==true){
                    tbizcFalg = false;
                    tbizcRadio.setChecked(false);
                }
            }
        });
        loadData();
    }
    @Override
    public void loadData() {
        showDialog();
        ybtxActionPresenter.loginAction(PreferencesUtils.getStringPreference(PreferencesUtils.HMJY_USERNAME), PreferencesUtils.getStringPreference(PreferencesUtils.HMJY_PWD));
    }

    @Override
    public void loadSuccess(ResponseBody res, String typename) {
        dismissDialog();
        try{
            if(typename.equals("login")){
                JSONObject jsonObject = new JSONObject(new String(res.string()));
                boolean error_code = jsonObject.getBoolean("error_code");
                if(error_code == false){
                    String userstr = jsonObject.get("user").toString();
                    Gson gson = new Gson();
                    UserModel userModel = gson.fromJson(userstr,UserModel.class);
                    // A non-numeric price_repeat1 throws after yueMoney is already updated,
                    // leaving tongbeiMoeny at its old value and ending in the catch.
                    yueMoney = Float.valueOf(userModel.getPrice());
                    tongbeiMoeny = Float.valueOf(userModel.getPrice_repeat1());
                    // Only yueMoney is displayed; tongbeiMoeny is used only for the limit check.
                    textview.setText("您目前的购物金币为:"+yueMoney);
                    // Overwrites the saved user details, including the username that later
                    // requests on this screen read.
                    PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_PHONENUMBER, userModel.getMobile());
                    PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_USERID, userModel.getId());
                    PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_USERNAME, userModel.getUsername());
                    PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_REALNAME, userModel.getRealname());
                }else{
                    showToast("error");
                }
            }
            if(typename.equals("out")){
                JSONObject jsonObject = new JSONObject(new String(res.string()));
                showToast(jsonObject.getString("msg"));
                // On code 1 the amount is cleared and loadData logs in again to refresh both
                // limits; any other code keeps the entered amount for correction.
                if(Integer.valueOf(jsonObject.getString("code"))==1){
                    amountEdit.setText("");
                    loadData();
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
