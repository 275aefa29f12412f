/*
 * Runs the last step of a password reset. It shows the phone number passed in the launching intent
 * and enables the save button only while the new-password field holds non-whitespace text. It then
 * posts the trimmed password with the phone, cstsc and cstid values read from stored preferences.
 * The server's error_code string picks the outcome: "0" stores the new password, returns RESULT_OK
 * and closes the screen, while every other code, or a network error, only shows a toast.
 */
package com.meldanix.cst.ui.LoginUI;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.widget.EaseTitleBar;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class FindPwdResetPwdActivity extends BaseActivity{
    /**
     * Set in onCreate and read later by the text watcher, savepwdAction and the success callback,
     * so none of them can see it null.
     */
    private EditText newpwdEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwdresetpwd);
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

        TextView phonetextView = (TextView) findViewById(R.id.phonetextView);
        // If the intent has no "phone" extra, getStringExtra returns null and the label shows the
        // text "null".
        phonetextView.setText("请为您的账号" + " " + getIntent().getStringExtra("phone"));

        final Button savenewPwdBut = (Button) findViewById(R.id.savenewpwd);
        newpwdEdit = (EditText) findViewById(R.id.newpwd);
        newpwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the field's current text rather than s. Because it trims, input of only
                // spaces such as "   " gives length 0, so the button stays disabled with the
                // normal background.
                if (newpwdEdit.getText().toString().trim().length() > 0) {
                    savenewPwdBut.setEnabled(true);
                    savenewPwdBut.setBackground(getResources().getDrawable(R.drawable.login_but_radius_pressed));
                } else {
                    savenewPwdBut.setEnabled(false);
                    savenewPwdBut.setBackground(getResources().getDrawable(R.drawable.login_but_radius_normal));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Repeats the watcher's check, so a call with blank text sends no request.
     */
    public void savepwdAction(View v) {
        if (newpwdEdit.getText().toString().trim().length() > 0) {
            resetPwd();
        }
    }

    private void resetPwd() {
        pd.setMessage("正在重置,请稍后...");
        pd.show();
        // The phone comes from preferences with a default of "", not from the intent extra shown
        // on screen. The password is trimmed here and again when it is stored, so both places use
        // the same value.
        OkGo.<String>post("https://www.mall.example/index.php?g=Index&c=Login&a=pwd_set")
                .params("phone", PreferencesUtils.getStringPreference(getApplicationContext(), PreferencesUtils.CST_PHONE, ""), new boolean[0])
                .params("newpwd", newpwdEdit.getText().toString().trim(), new boolean[0])
                .params("cstsc", PreferencesUtils.getStringPreference(PreferencesUtils.CST_SIGNPARAM), new boolean[0])
                .params("cstid", PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID), new boolean[0]).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                pd.dismiss();
                try {
                    // A body that is not JSON, or one without error_code, throws here. The catch
                    // below only prints the stack trace, so the user sees no toast, although the
                    // dialog was already dismissed above.
                    JSONObject userObject = new JSONObject(new String(s));
                    if (userObject.getString("error_code").equalsIgnoreCase("0")) {
                        // Reads the field again when the response arrives, so any edit made while
                        // the request was running is what gets saved.
                        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_PWD, newpwdEdit.getText().toString().trim());
                        Toast.makeText(FindPwdResetPwdActivity.this, "重置成功", Toast.LENGTH_SHORT).show();
                        // Lets the activity that started this screen see that the reset succeeded
                        // before it closes.
                        setResult(RESULT_OK);
                        finish();

                    } else if (userObject.getString("error_code").equalsIgnoreCase("1")) {
                        Toast.makeText(FindPwdResetPwdActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();

                    } else if (userObject.getString("error_code").equalsIgnoreCase("2")) {
                        Toast.makeText(FindPwdResetPwdActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();

                    } else if (userObject.getString("error_code").equalsIgnoreCase("3")) {
                        Toast.makeText(FindPwdResetPwdActivity.this, "商城密码修改失败", Toast.LENGTH_SHORT).show();

                    } else if (userObject.getString("error_code").equalsIgnoreCase("4")) {
                        Toast.makeText(FindPwdResetPwdActivity.this, "通话服务器密码修改失败", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(FindPwdResetPwdActivity.this, "密码重置失败,请尝试重新登录", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Runs on a network or HTTP failure. It dismisses the dialog just as onSuccess
                // does, so it does not stay on screen.
                pd.dismiss();
                Toast.makeText(getApplication(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
