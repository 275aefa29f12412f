/*
 * Lets a user pick a new password, checks it on the device, then posts it to a remote reset
 * endpoint along with identifiers read from stored preferences. The handler register checks the
 * network, a non-empty password and a matching confirmation before it calls resetPwd. resetPwd
 * shows the progress dialog and sends the request asynchronously. The success callback dismisses
 * the dialog, turns the server's error_code into a toast, and closes the screen once the reply
 * parses.
 */
package com.meldanix.cst.ui.LoginUI;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.utils.NetworkUtils;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.widget.EaseTitleBar;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ResetPwdActivity extends BaseActivity {

    private EditText passwordEditText;
    private EditText confirmPwdEditText;
    /**
     * Created in onCreate; resetPwd shows it and each callback dismisses it.
     */
    ProgressDialog pd;
    private EaseTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_reset);
        StatusBarUtils.setWindowStatusBarColor(getWindow(),getResources().getColor(R.color.mallRede62129));

        passwordEditText = (EditText) findViewById(R.id.password);
        confirmPwdEditText = (EditText) findViewById(R.id.confirm_password);

        titleBar = findViewById(R.id.setEaseTitleBar);
        // The title bar's left area closes the activity without sending anything.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pd = new ProgressDialog(this);
    }

    /**重置密码*/
    public void register(View view) {
        if (NetworkUtils.isNetworkAvailable(this, true)) {
            // An empty password does nothing and shows no message; only a mismatch between the two
            // fields produces a toast.
            if (passwordEditText.getText().toString().length() > 0) {
                // The comparison uses the untrimmed text, while resetPwd sends the trimmed value:
                // typing "abc " in both fields passes here and "abc" is posted.
                if (passwordEditText.getText().toString().equals(confirmPwdEditText.getText().toString())){
                    resetPwd();
                }else {
                    Toast.makeText(getApplicationContext(), "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void resetPwd() {
        pd.setMessage("正在重置,请稍后...");
        pd.show();

        // The phone number falls back to an empty string when none is stored; the other two
        // parameters use the one-argument getter.
        OkGo.<String>post("https://www.mall.example/index.php?g=Index&c=Login&a=pwd_set")
                .params("phone", PreferencesUtils.getStringPreference(getApplicationContext(),PreferencesUtils.CST_PHONE,""))
                .params("newpwd", passwordEditText.getText().toString().trim())
                .params("cstsc",PreferencesUtils.getStringPreference(PreferencesUtils.CST_SIGNPARAM))
                .params("cstid",PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        pd.dismiss();
                            try {
                                JSONObject json = new JSONObject(new String(s));
                                // error_code is read as a string and compared case-insensitively.
                                // Codes 1 to 4 each get their own message, and any other code gets
                                // a generic failure toast. A missing key throws and is caught
                                // below, so the screen stays open.
                                if (json.getString("error_code").equalsIgnoreCase("0")) {
                                    Toast.makeText(ResetPwdActivity.this, "重置成功", Toast.LENGTH_SHORT).show();
                                } else if (json.getString("error_code").equalsIgnoreCase("1")) {
                                    Toast.makeText(ResetPwdActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                                } else if (json.getString("error_code").equalsIgnoreCase("2")) {
                                    Toast.makeText(ResetPwdActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
                                } else if (json.getString("error_code").equalsIgnoreCase("3")) {
                                    Toast.makeText(ResetPwdActivity.this, "商城密码修改失败", Toast.LENGTH_SHORT).show();
                                }else if (json.getString("error_code").equalsIgnoreCase("4")) {
                                    Toast.makeText(ResetPwdActivity.this, "通话服务器密码修改失败", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ResetPwdActivity.this, "密码重置失败,请尝试重新登录", Toast.LENGTH_SHORT).show();
                                }
                                // Reached after every handled code, failures included, so the user
                                // leaves this screen either way.
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Transport failures show a network-error toast but keep the activity open
                        // so the user can try again.
                        pd.dismiss();
                        Toast.makeText(getApplication(),"网络异常",Toast.LENGTH_SHORT).show();
                    }
                });

    }
}
