/*
 * Lets the user change their nickname. The previous nickname arrives in the launching intent, and
 * the new one is checked locally before it is sent to the mall server. Only after the server
 * reports success is it pushed to the TIM friendship profile. The stored nickname is written,
 * result code 1 is set and the screen closes only once both remote updates succeed, so a failure
 * at either step leaves the stored value unchanged. pd is shown before the request and dismissed
 * in both HTTP callbacks.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.utils.StringUtils;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

public class CstmodifyNickActivity extends BaseActivity {

    private EditText oldnick;
    private EditText newnick;
    private Button saveBut;
    private LocalBroadcastManager broadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cstmodifynick);
        StatusBarUtils.setWindowStatusBarColor(getWindow(),getResources().getColor(R.color.mallRede62129));

         oldnick = (EditText) findViewById(R.id.oldnick);
         newnick = (EditText) findViewById(R.id.newnick);
         saveBut = (Button) findViewById(R.id.savebut);

        // The launching intent must carry extras, because getExtras() returns null otherwise. A
        // missing "oldnick" key yields null and leaves the field empty.
        oldnick.setText(getIntent().getExtras().getString("oldnick"));

        broadcastManager = LocalBroadcastManager.getInstance(this);
        saveBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure: empty input is rejected first, then any text
                // containing '*'. For example, "a*b" fails the second check, while "ab" passes
                // both and starts the request.
                if(StringUtils.isEmpty(newnick.getText().toString())){
                    Toast.makeText(getApplicationContext(),"输入新昵称",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (newnick.getText().toString().contains("*")){
                    Toast.makeText(getApplicationContext(),"不能包含特殊字符",Toast.LENGTH_SHORT).show();
                    return;
                }
                // pd has to be shown before the request because both the success and error
                // callbacks dismiss it.
                pd.show();
                modifyNickName();
            }

            // Declared inside the click listener, so newnick is read when the request is built.
            // The phone number comes from preferences and defaults to an empty string when none
            // was saved.
            private void modifyNickName() {
                OkGo.<String>get("https://www.mall.example/index.php?")
                        .params("g", "Index", new boolean[0])
                        .params("c", "Login", new boolean[0])
                        .params("a", "user_updateinfo", new boolean[0])
                        .params("phones", PreferencesUtils.getStringPreference(getApplicationContext(), PreferencesUtils.CST_PHONE, "") , new boolean[0])
                        .params("nickname", newnick.getText().toString() ,new boolean[0])
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String response, Call call, okhttp3.Response response2) {
                                pd.dismiss();
                                try {
                                    // A nonzero error_code ends the flow with a failure toast. The
                                    // TIM profile and the local preference are touched only when
                                    // the code is 0.
                                    if (new JSONObject(response).getInt("error_code") != 0) {
                                        Toast.makeText(CstmodifyNickActivity.this,"设置失败,请重试",Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The second remote step starts only after the mall server has
                                // accepted the nickname. A TIM error shows a toast and keeps the
                                // screen open.
                                TIMFriendshipManager.getInstance().setNickName(newnick.getText().toString(), new TIMCallBack() {
                                    @Override
                                    public void onError(int code, String desc) {
                                        Toast.makeText(CstmodifyNickActivity.this,"设置失败,请重试",Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSuccess() {
                                        // The SDK callback is posted to the UI thread, so the
                                        // preference write, setResult and finish run there
                                        // whichever thread calls back.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                PreferencesUtils.setStringPreferences(PreferencesUtils.CST_NICKNAME ,newnick.getText().toString());
                                                // Result code 1 tells the launching screen that the
                                                // nickname changed. It is set before finish() so
                                                // that it is delivered.
                                                setResult(1);
                                                finish();
                                            }
                                        });

                                    }
                                });


                            }

                            @Override
                            public void onError(Call call, okhttp3.Response response, Exception e) {
                                pd.dismiss();
                                // A transport failure shows a toast and keeps the screen open, so
                                // the user can tap save again.
                                Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

    }
}
