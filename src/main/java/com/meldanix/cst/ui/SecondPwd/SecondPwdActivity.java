/*
 * Asks for the six-digit second password and returns to the caller when it matches. Each edit in
 * the grid is checked once six characters are present. The MD5 of the input is compared with the
 * hash that ModifySecondPwdActivity stores: a match returns result 1002 with pwd set to true, and
 * a mismatch clears the grid for another try. A link opens SMSCodeActivity to recover a forgotten
 * password.
 */
package com.meldanix.cst.ui.SecondPwd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jungly.gridpasswordview.GridPasswordView;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.LoginUI.SMSCodeActivity;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StringUtils;

public class SecondPwdActivity extends BaseActivity {

    private GridPasswordView pwdview;
    private TextView forgetsencondpwdTX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondpwd);
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.cstcalltitle)).setText("二级密码");
        pwdview = findViewById(R.id.gpv_normal);
        forgetsencondpwdTX = findViewById(R.id.forgetsencondpwd);
        pwdview.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Shorter input is ignored, so the check runs once per completed six-character
                // entry.
                if(psw.length() == 6){
                    if(StringUtils.equalsIgnoreCase(CstUtils.MD5(psw), PreferencesUtils.getStringPreference(PreferencesUtils.CST_SECONDPWD))){
                        Intent intentOne = new Intent();
                        intentOne.putExtra("pwd", true);
                        // The caller reads result code 1002 and the pwd extra to learn that the
                        // password was verified; the activity then closes at once.
                        setResult(1002,intentOne);
                        finish();
                    }else{
                        pwdview.clearPassword();
                        Toast.makeText(SecondPwdActivity.this, "密码错误", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });
        forgetsencondpwdTX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentOne = new Intent();
                // SMSCodeActivity receives findpwd set to 2 and is started for a result with
                // request code 0.
                intentOne.putExtra("findpwd", 2);
                intentOne.setClass(SecondPwdActivity.this, SMSCodeActivity.class);
                startActivityForResult(intentOne, 0);
            }
        });
    }

}
