/*
 * Binds a phone number to the logged-in user for message notifications after SMS verification, and
 * unbinds a number without verification. getCodeClick asks SMSSDK to send a code and locks the
 * code button for about 60 seconds, and vetifyClick submits the entered code. The SDK reports each
 * outcome to eh, which turns it into a message code for toastHanlder; only code 1, a verified
 * submission, goes on to bind(). bind and unbind pass the phone number and the stored CST_UID to
 * shopPresenter. loadSuccess handles the tagged replies and closes the screen when the server
 * returns code 1.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.mob.MobSDK;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.PersonCenterUI.personcenterInterface.SaomaShopInterface;
import com.meldanix.cst.ui.PersonCenterUI.personcenterPresenter.SaomaShopPresenter;
import com.meldanix.cst.utils.NetworkUtils;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StringUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SaomaBandingActivity extends BaseActivity implements SaomaShopInterface {

    //扫码消息绑定
    private EditText bandingPhone,jiebanPhone,codePhone;
    private ImageView codeIv;
    /**
     * Countdown seconds for the code button. The value is shared across clicks and restored to 60
     * when the countdown ends.
     */
    private int timeCount = 60;
    /**
     * Built with this activity as its SaomaShopInterface, whose loadSuccess handles the replies
     * tagged "getui_bind" and "getui_unbind".
     */
    private SaomaShopPresenter shopPresenter = new SaomaShopPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saoma_banding);
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        TextView title = findViewById(R.id.cstcalltitle);
        title.setText("消息绑定");
        bandingPhone = findViewById(R.id.bandingphone);
        jiebanPhone = findViewById(R.id.jiebanphone);
        codePhone = findViewById(R.id.vcode);
        codeIv = findViewById(R.id.codebut);
        codeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCodeClick();
            }
        });
        findViewById(R.id.jiebanbut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unbinding only needs a non-empty number; no SMS code is checked on this path.
                if (StringUtils.isEmpty(jiebanPhone.getText().toString())){
                    showToast("请输入解绑账号");
                }else {
                    unbind();
                }
            }
        });
        findViewById(R.id.bandingBut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
           vetifyClick();
            }
        });

        // Registers the SMS event handler once per activity; onDestroy removes it.
        registerSMSSDK();
    }

    private Handler toastHanlder;
    /**
     * The registered SMS listener, kept so that onDestroy can unregister this exact instance.
     */
    EventHandler eh;

    private void registerSMSSDK(){

        //提交隐私授权结果
        MobSDK.submitPolicyGrantResult(true, null);
        eh = new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {
                // Maps SDK outcomes to message codes: 1 means the code was verified, 2 the code
                // was sent, 3 some other failure, 4 an error whose message is not JSON, and 0 a
                // server error with its detail.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    //回调完成
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        //提交验证码成功
                        toastHanlder.sendEmptyMessage(1);
                    }else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE){
                        //获取验证码成功
                        toastHanlder.sendEmptyMessage(2);
                    }else if (event != SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
                        // Any other completed event, except the supported-countries query, is
                        // shown as a send failure.
                        toastHanlder.sendEmptyMessage(3);
                    }

                }else {
                    if (result == SMSSDK.RESULT_ERROR) {
                        try {
                            ((Throwable) data).printStackTrace();
                            Throwable throwable = (Throwable) data;
                            // The SDK's error message is parsed as JSON. Only "detail" is shown
                            // later; "status" is passed along but the handler never reads it.
                            JSONObject object = new JSONObject(throwable.getMessage());

                            Message message = new Message();
                            Bundle bd = new Bundle();

                            bd.putInt("status", object.optInt("status")); //错误码
                            bd.putString("detail", object.optString("detail")); //错误描述
                            message.setData(bd);
                            message.what=0;

                            toastHanlder.sendMessage(message);

                        } catch (JSONException e) {
                            // Reached when the error message is not JSON, so there is no detail to
                            // show.
                            toastHanlder.sendEmptyMessage(4);
                            e.printStackTrace();
                        }

                    } else {
                        toastHanlder.sendEmptyMessage(3);
                    }
                }
            }

        };
        //注册回调监听接口
        SMSSDK.registerEventHandler(eh);

        // Created on the main thread during onCreate, so the toasts and bind() run there whatever
        // thread calls afterEvent.
        toastHanlder = new Handler() {
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 1:
                        Toast.makeText(getApplicationContext(),"验证成功",Toast.LENGTH_SHORT).show();
                        // Binding starts only after the SDK confirms the code, and it uses
                        // whatever number is in bandingPhone at this moment.
                        bind();
                        break;
                    case 2:
                        Toast.makeText(getApplicationContext(),"验证码发送成功",Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(getApplicationContext(),"验证码发送失败",Toast.LENGTH_LONG).show();
                        break;
                    case 4:
                        Toast.makeText(getApplicationContext(),"验证码解析Error",Toast.LENGTH_LONG).show();
                        break;
                    case 0:
                        String detail = msg.getData().getString("detail");
                        if (StringUtils.isEmpty(detail)){
                            // Fallback text for when the SDK error carried no detail.
                            detail = "未知错误，请联系管理员";
                        }
                        Toast.makeText(getApplicationContext(),"提示:"+detail,Toast.LENGTH_LONG).show();
                        break;

                }
                super.handleMessage(msg);
            }
        };
    }

    public void getCodeClick(){
        if (NetworkUtils.isNetworkAvailable(SaomaBandingActivity.this, true)) {
            // 判断合法的手机号码
            if (bandingPhone.getText().toString().length() == 11) {
                SMSSDK.getVerificationCode("86",bandingPhone.getText().toString());

                Toast.makeText(getApplicationContext(),"正在发送...",Toast.LENGTH_SHORT).show();
                // The button stays unclickable during the countdown, so a second click cannot
                // start another request and another countdown.
                codeIv.setClickable(false);

                // Created from a click on the main thread; this handler drives the one-second
                // ticks.
                final Handler titleHanlder = new Handler(){};
                titleHanlder.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                // The first run happens at once and turns 60 into 59, then a tick
                                // is scheduled each second. The count reaches 0 about 59 seconds
                                // later, and the next run, at about 60 seconds, resets the count
                                // and makes the button clickable again.
                                if (timeCount > 0) {
                                    timeCount--;
                                    titleHanlder.postDelayed(this, 1000);
                                } else {
                                    timeCount = 60;
                                    codeIv.setClickable(true);
                                }
                            }
                        }
                );
            } else {
                Toast.makeText(getApplicationContext(),"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void bind(){
        shopPresenter.getui_bind(bandingPhone.getText().toString(),PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID));
    }

    public void unbind(){
        shopPresenter.getui_unbind(jiebanPhone.getText().toString(),PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID));

    }

    public void vetifyClick(){

            // Requires both an 11-character number and a non-empty code before submitting to the
            // SDK.
            if (bandingPhone.getText().toString().length()==11) {
                if (codePhone.getText().toString().length()>0) {
                    SMSSDK.submitVerificationCode("86",bandingPhone.getText().toString(),codePhone.getText().toString());
                }else{
                    Toast.makeText(getApplicationContext(),"请输入验证码",Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(getApplicationContext(),"输入要绑定的手机号码",Toast.LENGTH_SHORT).show();
            }

    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters eh so the SDK stops delivering events to this finished activity.
        SMSSDK.unregisterEventHandler(eh);
    }

    @Override
    public void loadSuccess(ResponseBody body,String TAG) {
        // Both tags are handled the same way: the server's "msg" is always shown, and a "code" of
        // 1 closes the screen. Any other code keeps the screen open for another try.
        if (TAG.equals("getui_unbind")) {
            try {
                // The body is read once here. A non-JSON body or a read failure is only logged,
                // and nothing is shown.
                JSONObject jsonObject = new JSONObject(body.string());
                showToast(jsonObject.getString("msg"));
                if (Integer.valueOf(jsonObject.getString("code"))==1){
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        if (TAG.equals("getui_bind")) {
            try {
                JSONObject jsonObject = new JSONObject(body.string());
                showToast(jsonObject.getString("msg"));
                if (Integer.valueOf(jsonObject.getString("code"))==1){
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void loadFail(String TAG) {

    }
}
