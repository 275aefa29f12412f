/*
 * Collects a phone number for password recovery and passes it to FindPwdSendVertifyCodeActivity.
 * The next button is enabled only while the number has exactly 11 characters. A RESULT_OK from the
 * next screen is passed back up and closes this one too, so the whole flow ends together.
 */
package com.meldanix.cst.ui.LoginUI;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.Button;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.widget.EaseTitleBar;

public class FindPwdFillPhoneActivity extends BaseActivity {

    private XEditText usernameEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwdfillphone);

        StatusBarUtils.setWindowStatusBarColor(this.getWindow(), this.getResources().getColor(R.color.mallRede62129));
        // 背景颜色
        EaseTitleBar easeTitleBar = (EaseTitleBar) findViewById(R.id.setEaseTitleBar);
        easeTitleBar.setBackgroundColor(this.getResources().getColor(R.color.white));
        easeTitleBar.setTitleColor(this.getResources().getColor(R.color.black));
        easeTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FindPwdFillPhoneActivity.this.finish();
            }
        });

        final Button nextBut = (Button) findViewById(R.id.nextBut);
        usernameEditText = (XEditText) findViewById(R.id.username);
        // Uses XEditText's own listener. The check trims and counts the text without separators,
        // so for example 10 or 12 characters keep the button disabled.
        usernameEditText.setOnTextChangeListener(new XEditText.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                if (usernameEditText.getNonSeparatorText().toString().trim().length() == 11){
                    nextBut.setBackground(FindPwdFillPhoneActivity.this.getResources().getDrawable(R.drawable.login_but_radius_pressed));
                    nextBut.setEnabled(true);
                }
                else {
                    nextBut.setBackground(FindPwdFillPhoneActivity.this.getResources().getDrawable(R.drawable.login_but_radius_normal));
                    nextBut.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }
        });
    }

    /**
     * No length check is made here; the 11-character rule lives only in the listener that enables
     * the button. Request code 1 is what onActivityResult matches.
     */
    public void nextAction(View view){
        Intent intent = new Intent();
        intent.setClass(FindPwdFillPhoneActivity.this, FindPwdSendVertifyCodeActivity.class);
        intent.putExtra("phone",usernameEditText.getNonSeparatorText().toString());
        startActivityForResult(intent,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the next screen, leaves this screen open so the
        // number can be edited.
        if (requestCode == 1 && resultCode == RESULT_OK){
            this.setResult(RESULT_OK);
            this.finish();
        }
    }
}
