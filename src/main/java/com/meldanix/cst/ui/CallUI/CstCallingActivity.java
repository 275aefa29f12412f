/*
 * Shows a waiting screen while the app places a call, displaying the dialled number with its
 * middle digits masked. The screen closes itself 20 seconds after creation or when the hide button
 * is tapped, whichever comes first.
 */
package com.meldanix.cst.ui.CallUI;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.utils.CstUtils;

/**
 * app点拨拨打电话的时候等待界面
 */
public class CstCallingActivity extends BaseActivity {
    private TextView callingText;
    private Button hidebut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cstcalling);

        callingText= (TextView) findViewById(R.id.callingnumber);
        hidebut= (Button) findViewById(R.id.hidebut);

        Intent intent=getIntent();
        // The starter must put a Bundle under "bundle" holding the number under "phonenumber".
        Bundle bundle=intent.getBundleExtra("bundle");
        String phonenumber=bundle.getString("phonenumber");
        if (CstUtils.isTelPhoneNumber(phonenumber)) {
            // Masks indexes 3 to 7 only when CstUtils.isTelPhoneNumber accepts the number:
            // "13812345678" gives the substring "12345" and shows "138*****678". substring(3, 8)
            // needs at least eight characters.
            phonenumber = phonenumber.replace(phonenumber.substring(3, 8), "*****");
        }
        callingText.setText("正在呼叫:"+phonenumber);

        //20秒后自动消失
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },20000);
        //隐藏
        hidebut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yincan();
            }
        });

    }

    //隐藏这个Activity
    public void yincan(){
        this.finish();
    }

}
