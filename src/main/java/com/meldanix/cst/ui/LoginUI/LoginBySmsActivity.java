/*
 * Collects a phone number and an optional inviter number, asks SMSSDK to send a verification code
 * to that phone, and on success hands both numbers to LoginBySmsEndActivity. onCreate registers
 * the SMSSDK event handler eh and builds the main-thread Handler toastHanlder. eh turns SDK
 * callbacks into message codes 0 to 4, and toastHanlder turns those into toasts and send-button
 * state. The button is disabled while a request is pending and re-enabled by every reply except
 * code 1. When the second screen returns RESULT_OK, this screen passes that result to its own
 * caller and closes; onDestroy unregisters eh.
 */
package com.meldanix.cst.ui.LoginUI;

import android.app.Activity;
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
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.mob.MobSDK;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.utils.NetworkUtils;
import com.meldanix.cst.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *          短信登录
 */

public class LoginBySmsActivity extends BaseActivity {
    /**
     * Phone input. The value validated and sent is always its getNonSeparatorText result, never
     * the raw displayed text.
     */
    private XEditText phoneEdit;
    /**
     * Optional inviter number. It is trimmed and forwarded to the next screen as the "yqr" extra,
     * with no check on this screen.
     */
    private EditText yqrEdit;
    /**
     * Enabled only while the phone field has non-blank content. It is also disabled from the
     * moment a code is requested until the SDK replies.
     */
    private Button smsBut;

    private int typeOfFindPWd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_sms);
        // Registration comes first so that eh and toastHanlder exist before the user can press the
        // send button.
        registerSMSSDK();
        findViewById(R.id.closeiv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Switching to password login only closes this screen, which returns to whichever activity
        // started it.
        findViewById(R.id.loginbypwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        phoneEdit = ((XEditText) findViewById(R.id.username));
        yqrEdit = ((EditText) findViewById(R.id.yqr));
        smsBut = (Button) findViewById(R.id.smsbug);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The button tracks only whether the phone text is non-blank after trimming. The
                // length of 11 is enforced later in getCodeClick, so a 5-digit entry enables the
                // button but is rejected when pressed.
                if (phoneEdit.getNonSeparatorText().trim().length() > 0) {
                    smsBut.setBackground(getResources().getDrawable(R.drawable.login_but_radius_pressed));
                    smsBut.setEnabled(true);
                } else {
                    smsBut.setBackground(getResources().getDrawable(R.drawable.login_but_radius_normal));
                    smsBut.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        yqrEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule as the phone watcher. Editing the inviter field re-checks only the
                // phone field, so the inviter never affects whether the button is enabled.
                if (phoneEdit.getNonSeparatorText().trim().length() > 0) {
                    smsBut.setBackground(getResources().getDrawable(R.drawable.login_but_radius_pressed));
                    smsBut.setEnabled(true);
                } else {
                    smsBut.setBackground(getResources().getDrawable(R.drawable.login_but_radius_normal));
                    smsBut.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    /**
     * Takes a View so it can serve as a click target, then delegates to getCodeClick.
     */
    public void nextSmsAction(View view) {
        getCodeClick();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in case 2 of toastHanlder.
        // RESULT_OK means the second screen finished login or registration, so the result is
        // passed upward and this screen closes. Any other result leaves the user here to try
        // again.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }





    //*************************************************************************
     //关于短信服务
        //**********************************************************************
    private int timeCount = 60;

    private void registerSMSSDK() {
        // Grants the SDK's policy consent before registering. eh already exists from field
        // initialisation, and toastHanlder is assigned right after so that afterEvent has
        // something to post to.
        MobSDK.submitPolicyGrantResult(true, null);
        SMSSDK.registerEventHandler(eh);
        // Created on the main thread in onCreate, so handleMessage runs on the main looper and can
        // update views and show toasts whatever thread afterEvent is called on.
        toastHanlder = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    // Code 0 carries an SDK error in its Bundle. An empty detail falls back to a
                    // generic message, and the button is re-enabled so the user can retry.
                    case 0: {

                        Bundle bundle = msg.getData();

                        String detail = bundle.getString("detail");
                        if (StringUtils.isEmpty(detail))
                            detail = "未知错误，请联系管理员";
                        Toast.makeText(getApplicationContext(), "提示:" + detail, Toast.LENGTH_LONG).show();


                        smsBut.setEnabled(true);

                        break;
                    }
                    // Code 1 only shows a toast; unlike every other branch it does not re-enable
                    // the button.
                    case 1: {

                        Toast.makeText(getApplicationContext(), "验证成功", Toast.LENGTH_SHORT).show();

                        break;
                    }
                    // Code 2 means the SMS was sent. The separator-free phone and the trimmed
                    // inviter go to LoginBySmsEndActivity, which submits the code; request code 1
                    // is checked again in onActivityResult.
                    case 2: {

                        Toast.makeText(getApplicationContext(), "验证码发送成功", Toast.LENGTH_SHORT).show();


                        Intent intent = new Intent();
                        intent.setClass(LoginBySmsActivity.this,LoginBySmsEndActivity.class);
                        intent.putExtra("phone",phoneEdit.getNonSeparatorText());
                        intent.putExtra("yqr",yqrEdit.getText().toString().trim());
                        startActivityForResult(intent,1);




                        smsBut.setEnabled(true);
                        break;
                    }
                    case 3: {

                        Toast.makeText(getApplicationContext(), "验证码发送失败", Toast.LENGTH_LONG).show();
                        smsBut.setEnabled(true);

                        break;
                    }
                    case 4: {

                        Toast.makeText(getApplicationContext(), "验证码解析Error", Toast.LENGTH_LONG).show();
                        smsBut.setEnabled(true);

                        break;
                    }
                    default: {
                        smsBut.setEnabled(true);

                        break;
                    }
                }
                super.handleMessage(msg);
            }
        };
    }


    EventHandler eh = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {

            // Result -1 with event 2 leads to message 2 and the next screen. Result 0 means data
            // is a Throwable whose message is parsed as JSON. Any other result, or any event
            // besides 1, 2 and 3, becomes message 3. Event 1 posts nothing.
            if (result == -1) {
                //回调完成
                if (event == 3) {
                    //提交验证码成功
                    toastHanlder.sendEmptyMessage(1);
                } else if (event == 2) {
                    //获取验证码成功
                    toastHanlder.sendEmptyMessage(2);
                } else if (event == 1) {
                    //返回支持发送验证码的国家列表
                } else {
                    toastHanlder.sendEmptyMessage(3);

                }
            } else if (result == 0) {
                Throwable throwable = (Throwable) data;
                throwable.printStackTrace();
                JSONObject object;
                try {
                    // A message that is not valid JSON throws JSONException and is reported as
                    // code 4 instead of 0. optInt and optString give 0 and an empty string for
                    // missing keys, and an empty detail leads to the generic text in case 0.
                    object = new JSONObject(throwable.getMessage());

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

            } else {
                toastHanlder.sendEmptyMessage(3);
            }
        }
    };

    //**********************************************************************
    // //获取验证码的点击事件
    //**********************************************************************


    private Handler toastHanlder;

    public void getCodeClick() {
        if (!NetworkUtils.isNetworkAvailable(this, true)) {

            return;
        }
        // Exactly 11 characters are required. For example, a 10-digit entry only shows a toast and
        // sends nothing, while 11 digits start the request.
        if (phoneEdit.getNonSeparatorText().toString().length() == 11) {
            SMSSDK.getVerificationCode("86", phoneEdit.getNonSeparatorText().toString());
            Toast.makeText(getApplicationContext(), "正在发送...", Toast.LENGTH_SHORT).show();

            // Disabled until the SDK replies so that repeated taps do not request several codes.
            // toastHanlder re-enables it on send success, failure or error.
            smsBut.setEnabled(false);

        } else {
            Toast.makeText(getApplicationContext(), "请输入11位手机号码", Toast.LENGTH_SHORT).show();


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops eh from posting to toastHanlder after this activity and its views
        // are gone. Registration and unregistration stay paired for each instance.
        SMSSDK.unregisterEventHandler(eh);
    }
}
