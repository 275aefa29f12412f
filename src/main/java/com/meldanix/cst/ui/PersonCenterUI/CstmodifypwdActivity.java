/*
 * Lets the user change their mall password using three fields: old, new and confirmation. These
 * are validated on tap, then the stored phone number and the old and new passwords are POSTed to
 * the mall server. On error_code 0 the new password is written to preferences and the screen
 * closes. Any other code, an unparseable response or a transport error shows a failure toast and
 * leaves the screen open. pd is shown before the request and dismissed on every callback path.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.os.Bundle;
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

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CstmodifypwdActivity extends BaseActivity {

    private EditText oldPwd;
    private EditText newPwd;
    private EditText newPwded;
    private Button saveBut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cstmodifypwd);
        StatusBarUtils.setWindowStatusBarColor(getWindow(),getResources().getColor(R.color.mallRede62129));

         oldPwd = (EditText) findViewById(R.id.oldpwd);
         newPwd = (EditText) findViewById(R.id.newpwd);
         newPwded = (EditText) findViewById(R.id.newpwded);
         saveBut = (Button) findViewById(R.id.savebut);

        saveBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in a fixed order and stop at the first failure: empty old, empty new,
                // empty confirmation, new equal to old, then new differing from confirmation.
                if(StringUtils.isEmpty(oldPwd.getText().toString())){
                    Toast.makeText(getApplicationContext(),"输入旧密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(StringUtils.isEmpty(newPwd.getText().toString())){
                    Toast.makeText(getApplicationContext(),"输入新密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(StringUtils.isEmpty(newPwded.getText().toString())){
                    Toast.makeText(getApplicationContext(),"确认新密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sameness with the old password is tested before the confirmation match. So old
                // "abc", new "abc", confirm "xyz" is reported as new equal to old rather than as a
                // mismatch.
                if(!StringUtils.equals(newPwd.getText().toString(),oldPwd.getText().toString())){
                    if(!StringUtils.equals(newPwd.getText().toString(),newPwded.getText().toString())){
                        Toast.makeText(getApplicationContext(),"两次新密码不一致",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reached only when the new password differs from the old one and matches the
                    // confirmation.
                    pd.show();
                    modifyMallPwd();
                }else{
                    Toast.makeText(getApplicationContext(),"新旧密码不能一致",Toast.LENGTH_SHORT).show();
                   return;
                }

            }
        });

    }

    /**
     * Reads the field values at call time, after validation has passed. The route is fixed in the
     * query string, while phone, oldpwd and newpwd are sent as request parameters.
     */
    private void modifyMallPwd() {
        OkGo.<String>post("https://www.mall.example/index.php?g=Index&c=Login&a=pwd_modify")
                .params("phone", PreferencesUtils.getStringPreference(getApplicationContext(), PreferencesUtils.CST_PHONE, ""), new boolean[0])
                .params("oldpwd", oldPwd.getText().toString() , new boolean[0])
                .params("newpwd", newPwd.getText().toString(), new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, okhttp3.Response response2) {
                        pd.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(new String(response));
                            int error_code = jsonObject.getInt("error_code");
                            // Only error_code 0 counts as success. The stored CST_PWD is replaced
                            // so later reads return the new password.
                            if(error_code==0){
                                PreferencesUtils.setStringPreferences(PreferencesUtils.CST_PWD, newPwd.getText().toString());
                                Toast.makeText(getApplicationContext(),"修改成功",Toast.LENGTH_SHORT).show();
                                finish();
                            }else{
                                Toast.makeText(getApplicationContext(),"修改失败",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON or lacks error_code is handled like a
                            // rejected request. The dismiss here repeats the one at the top of
                            // onSuccess.
                            e.printStackTrace();
                            pd.dismiss();
                            Toast.makeText(getApplicationContext(),"修改失败",Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        // Network and HTTP errors show the same failure toast as a server
                        // rejection, and the screen stays open for another attempt.
                        e.printStackTrace();
                        pd.dismiss();
                        Toast.makeText(getApplicationContext(),"修改失败",Toast.LENGTH_SHORT).show();
                    }
                });

    }
}
