/*
 * Middle step of password recovery: sends an SMS verification code to the phone number passed in,
 * checks the code the user types, and on success opens FindPwdResetPwdActivity. Requests go to
 * SMSSDK, whose results arrive in the eh EventHandler. eh turns each outcome into a numbered
 * message for toastHanlder, which shows a toast and, for a verified code, saves the number to
 * CST_PHONE and starts the reset screen with request code 1. registerSMSSDK must run in onCreate
 * before any request, and onDestroy unregisters eh. When the reset screen returns RESULT_OK, this
 * activity passes RESULT_OK with Success=1 to its own caller and closes.
 */
package com.meldanix.cst.ui.LoginUI;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.mob.MobSDK;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.utils.NetworkUtils;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.widget.EaseTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码页面
 */

public class FindPwdSendVertifyCodeActivity extends BaseActivity {
    //倒计时时间60s
    private int timeCount = 60;
    //手机号输入框
    private XEditText usernameEditText;
    private EditText smscodeEdit;
    /**
     * Serves both as the "get code" button and as the countdown display, and is made unclickable
     * while the countdown runs.
     */
    private TextView smsTextView;
    //短信操作Hanlder
    private Handler toastHanlder;
    private int typeOfFindPWd = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwdsendvetity);
        //初始化短信接口
        registerSMSSDK();
        //设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(getWindow(), getResources().getColor(R.color.mallRede62129));
        EaseTitleBar mEaseTitleBar = (EaseTitleBar) findViewById(R.id.setEaseTitleBar);
        mEaseTitleBar.setBackgroundColor(this.getResources().getColor(R.color.white));
        mEaseTitleBar.setTitleColor(this.getResources().getColor(R.color.black));
        //点击左侧返回关闭页面
        mEaseTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        usernameEditText = (XEditText) findViewById(R.id.username);
        smscodeEdit = (EditText) findViewById(R.id.smscode);
        smsTextView = (TextView) findViewById(R.id.smstext);
        // The field is pre-filled from the phone extra, but every check and request uses
        // getNonSeparatorText, which must be exactly 11 characters long.
        usernameEditText.setTextToSeparate(getIntent().getStringExtra("phone"));
        final Button nextpwdBut= (Button) findViewById(R.id.nextpwdBut);
        smsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCodeClick();
            }
        });
        smscodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, spaces included, enables the next button; judging the code
                // itself is left to SMSSDK.
                if(smscodeEdit.getText().toString().length()>0){
                    nextpwdBut.setEnabled(true);
                    nextpwdBut.setBackground(getResources().getDrawable(R.drawable.login_but_radius_pressed));
                }else{
                    nextpwdBut.setEnabled(false);
                    nextpwdBut.setBackground(getResources().getDrawable(R.drawable.login_but_radius_normal));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void nextMethod(View v) {
        vetifyClick();
    }

    /**
     * Created as a field initializer, so it exists before onCreate calls registerSMSSDK; the same
     * instance must be passed to unregisterEventHandler in onDestroy.
     */
    EventHandler eh = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            // Message codes used with toastHanlder: 1 code verified, 2 code sent, 3 send failure,
            // 4 unparseable error, 0 error with a detail text. A completed event of any other type
            // is treated as a send failure.
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    //提交验证码成功
                    toastHanlder.sendEmptyMessage(1);
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    //获取验证码成功
                    toastHanlder.sendEmptyMessage(2);
                } else if (event == 1) {
                    //事件1不作处理
                } else {
                    //其它事件按发送失败处理
                    toastHanlder.sendEmptyMessage(3);
                }
            } else if (result == SMSSDK.RESULT_ERROR) {
                //错误消息
                Throwable throwable = (Throwable) data;
                throwable.printStackTrace();
                // The SDK error message is expected to be JSON with status and detail. Only detail
                // is shown by the handler, and a message that is not JSON falls through to code 4.
                try {
                    //错误消息
                    JSONObject obj = new JSONObject(throwable.getMessage());
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", obj.optInt("status"));
                    bundle.putString("detail", obj.optString("detail"));
                    msg.setData(bundle);
                    msg.what = 0;
                    toastHanlder.sendMessage(msg);
                } catch (JSONException e) {
                    toastHanlder.sendEmptyMessage(4);
                    e.printStackTrace();
                }
            } else {
                toastHanlder.sendEmptyMessage(3);
            }
        }
    };

    private void registerSMSSDK() {
        // Reports policy consent as granted to MobSDK before any SMSSDK call is made.
        MobSDK.submitPolicyGrantResult(true, null);
        // 注册一个事件回调，用于处理SMSSDK接口请求的结果
        SMSSDK.registerEventHandler(eh);
        // The no-argument Handler binds to the looper of the thread calling registerSMSSDK, the
        // main thread in onCreate, so the toasts and startActivityForResult run there even when eh
        // is called from elsewhere.
        toastHanlder = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Toast.makeText(getApplicationContext(), "验证成功", Toast.LENGTH_SHORT).show();
                        // The number is saved before the reset screen starts, because
                        // FindPwdResetPwdActivity reads CST_PHONE, not the intent extra, for its
                        // request.
                        PreferencesUtils.setStringPreferences(getApplicationContext(),PreferencesUtils.CST_PHONE ,usernameEditText.getNonSeparatorText().toString());
                        Intent intent = new Intent();
                        intent.putExtra("phone", usernameEditText.getNonSeparatorText().toString());
                        intent.setClass(FindPwdSendVertifyCodeActivity.this, FindPwdResetPwdActivity.class);
                        // Request code 1 is the one onActivityResult checks.
                        startActivityForResult(intent, 1);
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
                    case 0: {
                        String str = msg.getData().getString("detail");
                        Toast.makeText(getApplicationContext(), "提示:" + str, Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reset closes this screen; backing out of the reset screen leaves the
        // user here to retry.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("Success", 1);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    //验证码的点击事件
    public void getCodeClick() {
        // isNetworkAvailable is called with true; when it returns false, nothing else happens in
        // this method.
        if (NetworkUtils.isNetworkAvailable(FindPwdSendVertifyCodeActivity.this, true)) {
            //网络可用，校验手机号
            if (usernameEditText.getNonSeparatorText().toString().length() == 11) {
                //请求验证码
                SMSSDK.getVerificationCode("86", usernameEditText.getNonSeparatorText().toString());
                Toast.makeText(getApplicationContext(), "正在发送...", Toast.LENGTH_SHORT).show();
                // Making the text view unclickable keeps a second request from starting while the
                // countdown runs.
                smsTextView.setClickable(false);
                final Handler titleHanlder = new Handler() {
                };
                // Ticks once per second on a new Handler. Starting from timeCount 60 it shows
                // (60), (59) ... (1). On the run after (1), timeCount is 0, so the label and
                // clickability come back and timeCount returns to 60, about 60 seconds after the
                // tap.
                titleHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        if (timeCount > 0) {
                            // The next tick is queued before the label changes; the postfix
                            // decrement shows the current value and then lowers it.
                            titleHanlder.postDelayed(this, 1000);
                            smsTextView.setText("(" + timeCount-- + ")");
                        } else {
                            smsTextView.setText("获取验证码");
                            smsTextView.setClickable(true);
                            //重置倒计时，便于再次获取
                            timeCount = 60;
                        }
                    }
                });
            } else {
                //手机号位数不对
                Toast.makeText(getApplicationContext(), "请输入11位手机号码", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //提交验证码
    public void vetifyClick() {
        //判断手机号位数
        if (usernameEditText.getNonSeparatorText().toString().length() == 11) {
            // Needs the same 11-character number as getCodeClick. The typed code is submitted
            // untrimmed with the fixed country code 86, and the outcome arrives in eh as
            // EVENT_SUBMIT_VERIFICATION_CODE.
            if (smscodeEdit.getText().toString().length() > 0) {
                SMSSDK.submitVerificationCode("86", usernameEditText.getNonSeparatorText().toString(), smscodeEdit.getText().toString());
            } else {
                Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
            }

        } else {
            //手机号位数不对
            Toast.makeText(getApplicationContext(), "输入正确的手机号码", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops SMSSDK from calling eh after the activity is gone.
        SMSSDK.unregisterEventHandler(eh);
    }

}
