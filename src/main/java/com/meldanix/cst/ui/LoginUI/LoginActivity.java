/*
 * Phone-and-password login screen. login posts the credentials with OkGo, and on a code of 1 it
 * stores the user id, sign, phone, password and login type in preferences. It then calls loadData,
 * which asks LoginActivityPresenter for the home-page profile. loadSuccess stores the profile
 * fields and loadFail skips them, but both end in loginDone, which starts the IM login and returns
 * RESULT_OK. The SMS-login and find-password screens are started for a result; when they return
 * OK, this screen logs in again with the phone and password currently held in preferences.
 */
package com.meldanix.cst.ui.LoginUI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.CstApplication;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.LoginUI.loginInterface.LoginActivityInterface;
import com.meldanix.cst.ui.LoginUI.loginPresenter.LoginActivityPresenter;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.utils.StringUtils;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 *          账号密码登录
 */
public class LoginActivity extends BaseActivity implements LoginActivityInterface {
    /**
     * Request codes for the two screens whose OK result triggers a fresh login.
     */
    private static final int REQUEST_SMS_LOGIN = 1;
    private static final int REQUEST_FIND_PWD = 2;

    private EditText phoneEdit;
    private EditText pwdEdit;
    private LoginActivityPresenter loginActivityPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtils.setWindowStatusBarColor(getWindow(), getResources().getColor(R.color.mallRede62129));
        loginActivityPresenter = new LoginActivityPresenter(this);
        phoneEdit = (EditText) findViewById(R.id.login_phone);
        pwdEdit = (EditText) findViewById(R.id.login_pwd);
        findViewById(R.id.closeiv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.login_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneEdit.getText().toString().trim();
                String pwd = pwdEdit.getText().toString().trim();
                // Only the length is checked: the phone must be exactly 11 characters after
                // trimming, and the password only has to be non-empty after trimming.
                if (phone.length() != 11) {
                    showToast("请输入11位手机号码");
                } else if (pwd.length() == 0) {
                    showToast("请输入密码");
                } else {
                    login(phone, pwd);
                }
            }
        });
        findViewById(R.id.login_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(LoginActivity.this, LoginBySmsActivity.class), REQUEST_SMS_LOGIN);
            }
        });
        findViewById(R.id.login_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(LoginActivity.this, FindPwdFillPhoneActivity.class), REQUEST_FIND_PWD);
            }
        });
        findViewById(R.id.login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Register and reset open the same SMSCodeActivity and differ only in the findpwd
                // extra, 0 here and 1 below. Both start without a request code, so they never
                // reach onActivityResult.
                startActivity(new Intent(LoginActivity.this, SMSCodeActivity.class).putExtra("findpwd", 0));
            }
        });
        findViewById(R.id.login_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, SMSCodeActivity.class).putExtra("findpwd", 1));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results from the SMS-login or find-password screens re-run login. The stored
        // phone and password are reused as they stand.
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_SMS_LOGIN || requestCode == REQUEST_FIND_PWD)) {
            login(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE),
                    PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD));
        }
    }

    private void login(final String phone, final String pwd) {
        pd.setMessage("正在登录...");
        pd.show();
        OkGo.<String>post("https://www.mall.example/index.php?g=Index&c=Login&a=login")
                .params("phone", phone)
                .params("pwd", pwd)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        pd.dismiss();
                        try {
                            JSONObject json = new JSONObject(s);
                            // Any code other than 1 counts as a failure. The server's msg is shown
                            // when present; otherwise a generic failure message is shown.
                            if (json.getInt("code") != 1) {
                                showToast(StringUtils.isEmpty(json.optString("msg")) ? "登录失败" : json.getString("msg"));
                                return;
                            }
                            // A missing user, uid or sign throws and lands in the catch, which
                            // shows the failure toast. pwd2 is optional, and optString stores it
                            // as an empty string when absent.
                            JSONObject user = json.getJSONObject("user");
                            PreferencesUtils.setStringPreferences(PreferencesUtils.CST_UID, user.getString("uid"));
                            PreferencesUtils.setStringPreferences(PreferencesUtils.CST_SIGNPARAM, user.getString("sign"));
                            // The trimmed phone and password typed on this screen are stored as
                            // well; onActivityResult later reads them back.
                            PreferencesUtils.setStringPreferences(PreferencesUtils.CST_PHONE, phone);
                            PreferencesUtils.setStringPreferences(PreferencesUtils.CST_PWD, pwd);
                            PreferencesUtils.setStringPreferences(PreferencesUtils.CST_LOGIN_TYPE, "phone");
                            PreferencesUtils.setStringPreferences(PreferencesUtils.CST_SECONDPWD, user.optString("pwd2"));
                            // Profile loading starts only after the uid is stored, because
                            // loadData reads it back from preferences.
                            loadData();
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("登录失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        pd.dismiss();
                        // Any transport failure shows one generic network message, and the
                        // response is not inspected.
                        showToast("网络异常");
                    }
                });
    }

    @Override
    public void loadData() {
        loginActivityPresenter.showhomepage(PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID));
    }

    @Override
    public void loadSuccess(ResponseBody responseBody, String info) {
        // Only the showhomepage response is handled. Any other info tag leaves the screen open.
        if ("showhomepage".equals(info)) {
            try {
                // string() consumes the body. Every field uses optString, so a missing key is
                // stored as an empty string.
                JSONObject data = new JSONObject(responseBody.string()).getJSONObject("data");
                PreferencesUtils.setStringPreferences(PreferencesUtils.CST_NICKNAME, data.optString("nickname"));
                PreferencesUtils.setStringPreferences(PreferencesUtils.CST_PICURL, data.optString("avatar"));
                PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_SEX, data.optString("rz_sex"));
                PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_REAL_NAME, data.optString("rz_real_name"));
                PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_IDCARD, data.optString("rz_idcard"));
                PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_ADDRESS, data.optString("rz_address"));
                PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_BANK_TYPE, data.optString("rz_bank_type"));
                PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_BANK_ID, data.optString("rz_bank_id"));
                PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_LOCATION, data.optString("rz_bank_location"));
            } catch (Exception e) {
                // A parse failure is only logged, and login still completes with whatever fields
                // were written before the failure.
                e.printStackTrace();
            }
            loginDone();
        }
    }

    @Override
    public void loadFail(String message) {
        // A failed profile request does not block login. The screen still finishes as logged in,
        // keeping whatever profile fields were stored before.
        loginDone();
    }

    private void loginDone() {
        // The IM login starts before the result is set and the screen closes.
        CstApplication.loginIm();
        showToast("登录成功");
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its pending work once the screen is destroyed.
        loginActivityPresenter.dispose();
    }
}
