/*
 * Creates a mall account for the phone number already stored under CST_PHONE, using the password
 * typed here, and can then bind an inviter phone number to that account. register is the button
 * entry point. On a first press it checks that the two password fields match and calls
 * registerMALL. A successful reply either finishes the screen or, when an inviter number was
 * typed, chains into bindTJR. If binding fails, retjrFlag becomes true and the button is
 * relabelled, so later presses skip account creation and only retry bindTJR. All requests are
 * asynchronous OkGo calls whose callbacks update the views.
 */
package com.meldanix.cst.ui.LoginUI;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.PersonCenterUI.CstxiofeishangActivity;
import com.meldanix.cst.utils.CstLogUtil;
import com.meldanix.cst.utils.NetworkUtils;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.utils.StringUtils;
import com.meldanix.cst.widget.EaseTitleBar;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    private EditText passwordEditText;
    private EditText confirmPwdEditText;
    private EditText tjrPhonetext;
    /**
     * Shared progress dialog: registerMALL shows it and every registerMALL callback path dismisses
     * it; bindTJR never shows it.
     */
    ProgressDialog pd;

    private Button registBut;
    private TextView xieyitv;
    /**
     * Becomes true once an inviter binding fails, so register retries only bindTJR and does not
     * create the account a second time. onCreate sets it to false, and the code here never sets it
     * back to false afterwards.
     */
    private boolean retjrFlag;

    private EaseTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_register);
        StatusBarUtils.setWindowStatusBarColor(getWindow(),getResources().getColor(R.color.mallRede62129));
        registBut = (Button) findViewById(R.id.registBut);
        passwordEditText = (EditText) findViewById(R.id.password);
        xieyitv = (TextView) findViewById(R.id.xieyitv);
        confirmPwdEditText = (EditText) findViewById(R.id.confirm_password);

        titleBar = findViewById(R.id.setEaseTitleBar);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created once and reused for every registration attempt on this screen.
        pd = new ProgressDialog(this);
        tjrPhonetext = (EditText) findViewById(R.id.tjrtxt);

        //触发阅读协议点击事件
        xieyitv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        // The agreement link opens CstxiofeishangActivity and passes the page title and address as
        // the titleName and httpurl extras.
        xieyitv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this, CstxiofeishangActivity.class);
                intent.putExtra("titleName", "城市通商城用户协议");
                intent.putExtra("httpurl", "http://tx.mall.example/xy.html");
                startActivity(intent);
            }
        });

        //进行绑定邀请人结果显示
        retjrFlag = false;
    }

    /**注册流程*/
    public void register(View view) {
        // If the network check fails, register does nothing further.
        if (NetworkUtils.isNetworkAvailable(this, true)){
            if (retjrFlag){//当邀请人校验失败的时候，跳转到这里，然后传入邀请人，进行邀请人信息绑定
                bindTJR();
            }else {
                // Only the first field is tested for emptiness; the equality check then ensures
                // the confirmation is filled too. For example, "abc" against "abd" shows the
                // mismatch toast, and an empty first field shows the enter-password toast.
                if (passwordEditText.getText().toString().length() > 0) {
                    if (passwordEditText.getText().toString().equals(confirmPwdEditText.getText().toString())){
                        registerMALL();
                    }else {
                        Toast.makeText(getApplicationContext(), "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**商城注册账户*/
    private void registerMALL() {
        pd.setMessage(getResources().getString(R.string.Is_the_registered));
        pd.show();

        // The phone number comes from the CST_PHONE preference, which SMSCodeActivity saves after
        // verification, not from a field on this screen. The password is trimmed before it is
        // sent.
        OkGo.<String>post("https://www.mall.example/index.php?g=Index&c=Login&a=reg")
                .params("phone", PreferencesUtils.getStringPreference(getApplicationContext(),PreferencesUtils.CST_PHONE,""))
                .params("pwd", passwordEditText.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            pd.dismiss();
                            // Invalid JSON or a missing msg key falls into the catch, which only
                            // dismisses the dialog and logs, so no toast appears.
                            JSONObject json = new JSONObject(new String(s));
                            // A msg of OK in any letter case means the account was created. If an
                            // inviter number was typed, the screen stays open until bindTJR
                            // reports back.
                            if (json.getString("msg").equalsIgnoreCase("OK")) {
                                if(StringUtils.isNotEmpty(tjrPhonetext.getText().toString())){
                                    bindTJR();
                                }else {
                                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.Registered_successfully),Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }else if (StringUtils.isEmpty(json.getString("msg"))){
                                Toast.makeText(getApplicationContext(), "注册失败", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            pd.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        pd.dismiss();
                        Toast.makeText(getApplication(),"网络异常",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**绑定邀请人*/
    private void bindTJR(){
        // Disabling both password fields stops the password of the account just created from being
        // edited while the inviter is bound or retried.
        passwordEditText.setEnabled(false);
        confirmPwdEditText.setEnabled(false);

        // params adds g, c and a as query parameters after this base address. phone_user is again
        // the stored CST_PHONE value, and phone_tjr is the inviter field as typed, without
        // trimming.
        OkGo.<String>get("https://www.mall.example/wap.php?")
                .params("g","Wap")
                .params("c","Interface")
                .params("a","user_tjr")
                .params("phone_user", PreferencesUtils.getStringPreference(getApplicationContext(),PreferencesUtils.CST_PHONE,""))
                .params("phone_tjr",tjrPhonetext.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        CstLogUtil.cstLog("绑定推荐人",new String(s));
                        try {
                            JSONObject json = new JSONObject(new String(s));
                            // A code of 1 means the inviter was bound; the success toast is shown
                            // and the screen closes.
                            if(((int)json.get("code")) == 1){
                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.Registered_successfully),Toast.LENGTH_SHORT).show();
                                finish();
                            }else {//邀请人绑定失败，将邀请人电话框清空
                                // Any other code puts the screen into retry mode: the button label
                                // changes, and retjrFlag makes the next press call bindTJR
                                // directly. Codes 2 to 6 and 0 each show their reason and clear
                                // the inviter field. Any other unlisted code enters retry mode
                                // with no message.
                                registBut.setText("重新邀请");
                                retjrFlag = true;
                                switch ((int)json.get("code")){
                                    case 2:
                                        showToast("您已经拥有邀请人");
                                        tjrPhonetext.setText("");
                                        break;
                                    case 3:
                                        showToast("邀请人号码不存在");
                                        tjrPhonetext.setText("");
                                        break;
                                    case 4:
                                        showToast("用户号码不存在");
                                        tjrPhonetext.setText("");
                                        break;
                                    case 5:
                                        showToast("邀请人不能是自己");
                                        tjrPhonetext.setText("");
                                        break;
                                    case 6:
                                        showToast("用户号码或者邀请人号码为空");
                                        tjrPhonetext.setText("");
                                        break;
                                    case 0:
                                        showToast("绑定邀请人失败");
                                        tjrPhonetext.setText("");
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A network failure also enters retry mode but keeps the typed inviter number,
                    // so the same number can be sent again.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        registBut.setText("重新邀请");
                        retjrFlag = true;
                        Toast.makeText(getApplication(),"网络异常",Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
