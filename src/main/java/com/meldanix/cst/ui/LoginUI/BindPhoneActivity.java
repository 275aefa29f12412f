/*
 * Binds a phone number to an account signed in through another login type, whose type, account and
 * avatar arrive as Intent extras. Tapping the code label runs phone_check against the server and
 * asks SMSSDK for a code at the same time. phone_check sets existPhone and hides the password row
 * when the number already has an account. Submitting the code goes through SMSSDK, whose callback
 * eh posts to toastHanlder, and only a success message there starts third_user_phone_bind. A
 * code-1 reply from that request saves the phone, password and login type to preferences and
 * returns RESULT_OK to the caller.
 */
package com.meldanix.cst.ui.LoginUI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.mob.MobSDK;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.utils.NetworkUtils;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.utils.StringUtils;
import com.meldanix.cst.widget.EaseTitleBar;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {

    /**
     * Phone input. Every length check and request reads it through getNonSeparatorText rather than
     * getText, and it starts prefilled from the phone extra.
     */
    private XEditText usernameEditText;
    private EditText smscodeEdit;
    /**
     * Clickable label that requests a code. getCodeClick turns it into the countdown and keeps it
     * unclickable until the count ends.
     */
    private TextView smsTextView;
    /**
     * Optional field sent as tjr with the bind request. Nothing in this class checks its content.
     */
    private EditText yqrEidtView;
    /**
     * Password sent as pwd. When phone_check finds the number, this field is filled from the
     * server reply and hidden, so the bind request still carries a value.
     */
    private EditText passwordEdit;
    /**
     * Separator under the password row, hidden and shown together with it.
     */
    private View line4;
    /**
     * Seconds left on the resend countdown. getCodeClick counts it down to 0 and then sets it back
     * to 60.
     */
    private int timeCount = 60;
    private int typeOfFindPWd = 1;
    /**
     * True once phone_check has seen code 1, which removes the need for a typed password in the
     * button rule. It starts false and is only ever set to true or false, so unboxing it in the
     * watchers never meets null.
     */
    private Boolean existPhone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindphone);
        // Runs before the views are wired, so toastHanlder exists before the code label can be
        // tapped.
        registerSMSSDK();
        StatusBarUtils.setWindowStatusBarColor(this.getWindow(), this.getResources().getColor(R.color.mallRede62129));
        // 背景颜色
        EaseTitleBar easeTitleBar = (EaseTitleBar) findViewById(R.id.setEaseTitleBar);
        easeTitleBar.setBackgroundColor(this.getResources().getColor(R.color.white));
        easeTitleBar.setTitleColor(this.getResources().getColor(R.color.black));
        easeTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BindPhoneActivity.this.finish();
            }
        });

        usernameEditText = (XEditText) findViewById(R.id.username);
        smscodeEdit = (EditText) findViewById(R.id.smscode);
        smsTextView = (TextView) findViewById(R.id.smstext);
        yqrEidtView = (EditText) findViewById(R.id.yqredit);
        passwordEdit = (EditText) findViewById(R.id.pasword);
        line4 = (View) findViewById(R.id.line4);
        // The watchers are added only afterwards, so this prefill does not run the button rule
        // below.
        usernameEditText.setTextToSeparate(getIntent().getStringExtra("phone"));

        // Bind button. The three watchers below repeat one rule for its enabled state and
        // background.
        final Button nextpwdBut = (Button) findViewById(R.id.bangdingBut);
        smsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCodeClick();
            }
        });

        smscodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The phone and the code must both be non-empty, and then either existPhone is
                // true or the trimmed password is non-empty. Example: phone filled, code "1234",
                // existPhone false and password blank gives a disabled button; the same with
                // existPhone true gives an enabled one. The code length is not trimmed, unlike the
                // other two fields.
                if(usernameEditText.getNonSeparatorText().trim().length() > 0 && smscodeEdit.getText().toString().length() > 0){
                    if (BindPhoneActivity.this.existPhone){
                        nextpwdBut.setEnabled(true);
                        nextpwdBut.setBackground(BindPhoneActivity.this.getResources().getDrawable(R.drawable.login_but_radius_pressed));
                    }
                    else {
                        if (passwordEdit.getText().toString().trim().length() > 0){
                            nextpwdBut.setEnabled(true);
                            nextpwdBut.setBackground(BindPhoneActivity.this.getResources().getDrawable(R.drawable.login_but_radius_pressed));
                        }
                        else {
                            nextpwdBut.setEnabled(false);
                            nextpwdBut.setBackground(BindPhoneActivity.this.getResources().getDrawable(R.drawable.login_but_radius_normal));
                        }
                    }
                }
                else {
                    nextpwdBut.setEnabled(false);
                    nextpwdBut.setBackground(BindPhoneActivity.this.getResources().getDrawable(R.drawable.login_but_radius_normal));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        usernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Same rule as the code watcher. Editing the phone does not reset existPhone, so
                // it keeps the result of the last phone_check until the next code request.
                if(usernameEditText.getNonSeparatorText().trim().length() > 0 && smscodeEdit.getText().toString().length() > 0){
                    if (BindPhoneActivity.this.existPhone){
                        nextpwdBut.setEnabled(true);
                        nextpwdBut.setBackground(BindPhoneActivity.this.getResources().getDrawable(R.drawable.login_but_radius_pressed));
                    }
                    else {
                        if (passwordEdit.getText().toString().trim().length() > 0){
                            nextpwdBut.setEnabled(true);
                            nextpwdBut.setBackground(BindPhoneActivity.this.getResources().getDrawable(R.drawable.login_but_radius_pressed));
                        }
                        else {
                            nextpwdBut.setEnabled(false);
                            nextpwdBut.setBackground(BindPhoneActivity.this.getResources().getDrawable(R.drawable.login_but_radius_normal));
                        }
                    }
                }
                else {
                    nextpwdBut.setEnabled(false);
                    nextpwdBut.setBackground(BindPhoneActivity.this.getResources().getDrawable(R.drawable.login_but_radius_normal));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Same rule again. This watcher also fires when a code-1 reply in phone_check
                // fills the hidden password with setText, which re-evaluates the button after that
                // reply.
                if(usernameEditText.getNonSeparatorText().trim().length() > 0 && smscodeEdit.getText().toString().length() > 0){
                    if (BindPhoneActivity.this.existPhone){
                        nextpwdBut.setEnabled(true);
                        nextpwdBut.setBackground(BindPhoneActivity.this.getResources().getDrawable(R.drawable.login_but_radius_pressed));
                    }
                    else {
                        if (passwordEdit.getText().toString().trim().length() > 0){
                            nextpwdBut.setEnabled(true);
                            nextpwdBut.setBackground(BindPhoneActivity.this.getResources().getDrawable(R.drawable.login_but_radius_pressed));
                        }
                        else {
                            nextpwdBut.setEnabled(false);
                            nextpwdBut.setBackground(BindPhoneActivity.this.getResources().getDrawable(R.drawable.login_but_radius_normal));
                        }
                    }
                }
                else {
                    nextpwdBut.setEnabled(false);
                    nextpwdBut.setBackground(BindPhoneActivity.this.getResources().getDrawable(R.drawable.login_but_radius_normal));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Asks the server whether the number has an account while the pd dialog is shown. Code 1 sets
     * existPhone, copies user.pwd into the password field and hides that row; any other code
     * clears existPhone and shows the row. A JSON error only prints the stack trace and leaves
     * existPhone as it was, and a failed request only dismisses pd.
     */
    private void phone_check(String key){
        pd.setMessage("检验账号...");
        pd.show();
        OkGo.<String>post("https://www.mall.example/wap.php?g=Wap&c=Interface&a=phone_check")
                .params("phone",key)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        BindPhoneActivity.this.pd.dismiss();
                        try {
                            JSONObject jObet = new JSONObject(new String(s));
                            if (jObet.getInt("code") == 1){
                                BindPhoneActivity.this.existPhone = true;
                                JSONObject json = jObet.getJSONObject("user");
                                passwordEdit.setText(json.getString("pwd"));
                                passwordEdit.setVisibility(View.GONE);
                                line4.setVisibility(View.GONE);
                            } else {
                                BindPhoneActivity.this.existPhone = false;
                                passwordEdit.setVisibility(View.VISIBLE);
                                line4.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        BindPhoneActivity.this.pd.dismiss();
                    }
                });
    }

    /**
     * Click handler for binding. It only validates and submits the code; the bind request itself
     * waits for the SMSSDK success callback.
     */
    public void bangdingAction(View view){
        vetifyClick();
    }

    /**
     * 注册SMS
     */
    private void registerSMSSDK() {
        //隐私政策合规
        MobSDK.submitPolicyGrantResult(true, null);

        // eh must be registered before any code request so that send and verify results reach it.
        // onDestroy removes it again.
        SMSSDK.registerEventHandler(eh);

        // Created with the no-argument constructor during onCreate, so its messages run on the
        // main thread and can touch views. The what values are 1 verified, 2 code sent, 3 send
        // failed, 4 error text not JSON, and 0 error detail in the data bundle.
        toastHanlder = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        Toast.makeText(getApplicationContext(), "验证成功", Toast.LENGTH_SHORT).show();
                        // This is the only path that starts the bind request, so binding never
                        // runs without a successful code check.
                        third_user_phone_bind();
                    }
                    break;
                    case 2: {
                        Toast.makeText(getApplicationContext(), "验证码发送成功", Toast.LENGTH_SHORT).show();
                    }
                    break;
                    case 3: {
                        Toast.makeText(getApplicationContext(), "验证码发送失败", Toast.LENGTH_LONG).show();
                    }
                    break;
                    case 4: {
                        Toast.makeText(getApplicationContext(), "验证码解析Error", Toast.LENGTH_LONG).show();
                    }
                    break;
                    case 0: {
                        // Only eh's error branch builds this bundle, putting status and detail in
                        // it. An empty detail falls back to a generic message.
                        Bundle data = msg.getData();
                        String detail = data.getString("detail");
                        if (StringUtils.isEmpty(detail)) {
                            detail = "未知错误，请联系管理员";
                        }
                        Toast.makeText(getApplicationContext(), "提示:" + detail, Toast.LENGTH_LONG).show();

                    }
                    break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Sends the bind with the phone, the type, account and avatar extras from the caller, the
     * trimmed password and the tjr field. On code 1 it stores the phone, the password text and the
     * type in preferences, returns RESULT_OK and finishes. Other codes show a failure toast and
     * keep the screen open. A JSON error only prints the trace, and a failed request only
     * dismisses pd.
     */
    private void third_user_phone_bind(){
        pd.setMessage("正在绑定...");
        pd.show();
        OkGo.<String>post("https://www.mall.example/wap.php?g=Wap&c=Interface&a=third_user_phone_bind")
                .params("phone",usernameEditText.getNonSeparatorText())
                .params("type",getIntent().getStringExtra("type"))
                .params("pwd",passwordEdit.getText().toString().trim())
                .params("account",getIntent().getStringExtra("account"))
                .params("avatar",getIntent().getStringExtra("avatar"))
                .params("tjr",yqrEidtView.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        pd.dismiss();
                        try {
                            JSONObject json = new JSONObject(new String(s));
                            if (json.getInt("code") == 1){
                                PreferencesUtils.setStringPreferences(PreferencesUtils.CST_PHONE, usernameEditText.getNonSeparatorText());
                                PreferencesUtils.setStringPreferences(PreferencesUtils.CST_PWD, passwordEdit.getText().toString());
                                PreferencesUtils.setStringPreferences(PreferencesUtils.CST_LOGIN_TYPE, getIntent().getStringExtra("type"));
                                BindPhoneActivity.this.setResult(RESULT_OK);
                                BindPhoneActivity.this.finish();
                            } else {
                                showToast("绑定失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        pd.dismiss();
                    }
                });

    }

    /**
     * 获取验证码
     */
    public void getCodeClick() {
        // isNetworkAvailable is given true, and nothing else happens here when it returns false.
        if (NetworkUtils.isNetworkAvailable(BindPhoneActivity.this, true)) {
            // Only an exact 11-character number goes on. The account check and the SMS request
            // then both start at once, with country code 86.
            if (usernameEditText.getNonSeparatorText().toString().length() == 11) {
                phone_check(usernameEditText.getNonSeparatorText());
                SMSSDK.getVerificationCode("86", usernameEditText.getNonSeparatorText());
                Toast.makeText(getApplicationContext(), "正在发送...", Toast.LENGTH_SHORT).show();
                // Stays unclickable for the whole countdown, so repeated taps cannot start more
                // requests or a second timer.
                smsTextView.setClickable(false);
                // Each run schedules itself one second later before updating the text. Trace from
                // 60: it shows (60) and leaves 59, and so on until it shows (1) and leaves 0. The
                // next run restores the label, clickability and 60, about 60 seconds after the
                // tap.
                final Handler titleHanlder = new Handler() {
                };
                titleHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        if (timeCount > 0) {
                            titleHanlder.postDelayed(this, 1000);
                            smsTextView.setText("(" + (timeCount--) + ")");

                        } else {
                            smsTextView.setText("获取验证码");
                            smsTextView.setClickable(true);
                            timeCount = 60;

                        }
                    }
                });

            } else {
                Toast.makeText(getApplicationContext(), "请输入11位手机号码", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * 完成验证，回调到Handler中
     */
    private Handler toastHanlder;
    /**
     * SMSSDK callback for both code sending and verification. It never touches views and only
     * forwards a what value to toastHanlder. A complete result maps verify to 1 and send to 2. The
     * error branch treats data as a Throwable and parses its message as JSON for status and
     * detail, or sends 4 if the message is not JSON. Any other result sends 3.
     */
    EventHandler eh = new EventHandler() {
        public void afterEvent(int event, int result, Object data) {
            if (result == SMSSDK.RESULT_COMPLETE) {//回调完成
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码成功
                    toastHanlder.sendEmptyMessage(1);
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    toastHanlder.sendEmptyMessage(2);
                } else if (event != 1) {
                    toastHanlder.sendEmptyMessage(3);
                }
            } else if (result == 0) {
                Throwable throwable = (Throwable) data;
                throwable.printStackTrace();
                JSONObject object;
                try {
                    object = new JSONObject(throwable.getMessage());
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", object.optInt("status"));
                    bundle.putString("detail", object.optString("detail"));
                    message.setData(bundle);
                    message.what = 0;
                    toastHanlder.sendMessage(message);
                } catch (JSONException e) {
                    toastHanlder.sendEmptyMessage(4);
                    e.printStackTrace();
                }
            } else {
                toastHanlder.sendEmptyMessage(3);
            }
        }
    };

    /**
     * Requires an 11-character phone and a non-empty code before submitting. The outcome arrives
     * only through eh, so a wrong code shows up as an error toast from toastHanlder rather than
     * here.
     */
    public void vetifyClick() {
        if (usernameEditText.getNonSeparatorText().toString().length() == 11) {
            if (smscodeEdit.getText().toString().length() > 0) {
                SMSSDK.submitVerificationCode("86", usernameEditText.getNonSeparatorText().toString(), smscodeEdit.getText().toString());

            } else {
                Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "输入正确的手机号码", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed here so the SDK stops calling eh, and through it toastHanlder, after the screen
        // is gone.
        SMSSDK.unregisterEventHandler(eh);
    }
}
