/*
 * Verifies a phone number with an SMS code through SMSSDK and then opens the screen chosen by the
 * findpwd extra. onCreate wires the buttons, reads the mode and calls registerSMSSDK, which
 * registers the eh listener and builds toastHanlder. getCodeClick and vetifyClick start SDK
 * requests. The SDK reports each outcome to eh, which turns it into a message code for
 * toastHanlder, so all toasts and navigation happen inside that handler. After a successful check,
 * the number is saved under CST_PHONE for the screen that opens next. onDestroy unregisters eh.
 */
package com.meldanix.cst.ui.LoginUI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.mob.MobSDK;
import com.meldanix.cst.R;
import com.meldanix.cst.ui.SecondPwd.ModifySecondPwdActivity;
import com.meldanix.cst.utils.NetworkUtils;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.utils.StringUtils;
import com.meldanix.cst.widget.EaseTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSCodeActivity extends Activity{
    private EditText phoneEdit,codeEdit;
    private Button getCodeBut,vertyBut;
    private EaseTitleBar titleBar;

    /**
     * Seconds left before the get-code button works again; it counts down from 60 and is reset to
     * 60 when it reaches 0.
     */
    private int timeCount = 60;
    /**
     * toastHanlder uses this value to pick the next screen: 0 opens RegisterActivity, 1 opens
     * ResetPwdActivity, and 2 opens ModifySecondPwdActivity with forget set to true.
     */
    private int typeOfFindPWd;//找回密码的类型 1是在登陆界面点击找回密码找回的，0是注册，2是修改密码

    /**
     * Receives eh's message codes so their handling runs on the thread that created it in
     * onCreate.
     */
    private Handler toastHanlder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smscode);
        StatusBarUtils.setWindowStatusBarColor(getWindow(),getResources().getColor(R.color.mallRede62129));
        phoneEdit = (EditText) findViewById(R.id.code_phonenumber);
        codeEdit = (EditText) findViewById(R.id.code_vertify);
        getCodeBut = (Button) findViewById(R.id.getcodebut);
        vertyBut = (Button) findViewById(R.id.vetifyBut);

        titleBar = findViewById(R.id.setEaseTitleBar);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getCodeBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCodeClick();
            }
        });
        vertyBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vetifyClick();
            }
        });

        // The intent must carry extras, or getExtras() returns null and this line throws. If
        // findpwd is missing, getInt returns 0, which selects the registration route.
        typeOfFindPWd = getIntent().getExtras().getInt("findpwd");//找回密码的类型 1是在登陆界面点击找回密码找回的，0是注册

        registerSMSSDK();

        // In mode 2 the number must be the stored one, so it is filled in and the field is locked.
        if (typeOfFindPWd == 2){
            phoneEdit.setText(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE));
            phoneEdit.setEnabled(false);
        }

    }

    /**
     * Message codes sent from here: 1 means the code was verified, and 2 means a code was sent. 3
     * covers any other completed event except the supported-countries query, and any non-error
     * failure. 0 carries the detail from an error whose message is JSON, and 4 means that error
     * message could not be parsed.
     */
    EventHandler eh = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码成功
                    toastHanlder.sendEmptyMessage(1);

                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    toastHanlder.sendEmptyMessage(2);
                } else if (event != SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
                    toastHanlder.sendEmptyMessage(3);
                }
            } else {
                if (result == SMSSDK.RESULT_ERROR) {
                    try {
                        // On RESULT_ERROR the data is cast to Throwable, and its message is read
                        // as a JSON object with status and detail fields.
                        Throwable throwable = (Throwable) data;
                        throwable.printStackTrace();
                        JSONObject object = new JSONObject(throwable.getMessage());
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putInt("status", object.optInt("status"));
                        bundle.putString("detail", object.optString("detail"));
                        msg.setData(bundle);
                        msg.what = 0;
                        toastHanlder.sendMessage(msg);
                    } catch (JSONException e) {
                        toastHanlder.sendEmptyMessage(4);
                        e.printStackTrace();
                    }
                }else {
                    toastHanlder.sendEmptyMessage(3);
                }
            }
        }
    };

    private void registerSMSSDK() {
        // Policy consent is submitted before the listener is registered. toastHanlder is assigned
        // just below, and SDK requests start only from later button clicks, so eh always has a
        // handler to post to.
        MobSDK.submitPolicyGrantResult(true, null);
        SMSSDK.registerEventHandler(eh);

        toastHanlder = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Unlisted message codes fall through to super.handleMessage without any toast.
                switch (msg.what) {
                    case 1:
                        Toast.makeText(getApplicationContext(), "验证成功", Toast.LENGTH_SHORT).show();
                        // The number is saved before the next screen opens, because that screen
                        // reads it from CST_PHONE instead of receiving it as an extra.
                        PreferencesUtils.setStringPreferences(getApplicationContext(),PreferencesUtils.CST_PHONE,phoneEdit.getText().toString());
                        if (typeOfFindPWd==1) {
                            startActivity(new Intent(SMSCodeActivity.this, ResetPwdActivity.class));//去重置密码界面
                        }else if (typeOfFindPWd == 0){
                            startActivity(new Intent(SMSCodeActivity.this, RegisterActivity.class));
                        }else if (typeOfFindPWd == 2){
                            Intent intent = new Intent();
                            intent.putExtra("forget",true);
                            intent.setClass(SMSCodeActivity.this, ModifySecondPwdActivity.class);//跳转到忘记二级密码界面
                            startActivity(intent);
                        }
                        // This screen is closed for every mode, including unknown ones where no
                        // activity was started.
                        finish();
                        break;
                    case 2:
                        Toast.makeText(getApplicationContext(), "验证码发送成功", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(getApplicationContext(), "验证码发送失败", Toast.LENGTH_LONG).show();
                        break;
                    case 4:
                        Toast.makeText(getApplicationContext(), "验证码解析Error", Toast.LENGTH_LONG).show();
                        break;
                    case 0:
                        // status is packed into the bundle, but only detail is shown; an empty
                        // detail is replaced by a generic contact-the-administrator text.
                        String des = msg.getData().getString("detail");
                        if (StringUtils.isEmpty(des)){
                            des = "未知错误，请联系管理员";
                        }
                        Toast.makeText(getApplicationContext(), "提示:" + des, Toast.LENGTH_LONG).show();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**点击获取验证码*/
    public void getCodeClick(){
        if (NetworkUtils.isNetworkAvailable(this, true)){
            // Exactly 11 characters are required; the code does not check that they are digits.
            if (phoneEdit.getText().toString().length() == 11){
                SMSSDK.getVerificationCode("86",phoneEdit.getText().toString());
                Toast.makeText(getApplicationContext(),"正在发送...", Toast.LENGTH_SHORT).show();
                getCodeBut.setClickable(false);//获取验证码之后，获取验证码的按钮设置成不可点击
                Handler titleHanlder = new Handler(){

                };
                // The runnable runs once at once and then reposts itself every second while
                // timeCount is positive. Because of the post-decrement, the label shows (60), (59)
                // and so on down to (1). The next run sees 0, restores the label and clickability,
                // and sets timeCount back to 60 for the next request.
                titleHanlder.post(new Runnable() {//设置获取验证码按钮点击有效时间
                    @Override
                    public void run() {
                        if (timeCount > 0){
                            titleHanlder.postDelayed(this,1000);
                            getCodeBut.setText("("+timeCount--+")");
                        }else {
                            getCodeBut.setText("获取验证码");
                            getCodeBut.setClickable(true);//达到有效时间，获取验证码的按钮设置成可点击
                            timeCount = 60;
                        }
                    }
                });

            }else {
                Toast.makeText(getApplicationContext(),"请输入11位手机号码",Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**点击校验验证码*/
    public void vetifyClick(){
        // Unlike getCodeClick, verification does not check the network first; the result still
        // arrives through eh.
        if (phoneEdit.getText().toString().length() == 11){
            if (codeEdit.getText().toString().length() > 0){
                SMSSDK.submitVerificationCode("86",
                        phoneEdit.getText().toString(),codeEdit.getText().toString());
            }else {
                Toast.makeText(getApplicationContext(),"请输入验证码",Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(getApplicationContext(),"输入正确的手机号码",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the SDK from calling eh, and through it toastHanlder, after this
        // activity is destroyed.
        SMSSDK.unregisterEventHandler(eh);
    }
}
