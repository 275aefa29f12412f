/*
 * Shows the scan screen by inflating activity_saoyisao; it reads no extras and attaches no
 * behaviour.
 */
package com.meldanix.cst.ui.CallUI;

import android.os.Bundle;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;

/**
 * 扫码页面
 *
 * **/
public class SaoyiSaoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saoyisao);

    }
}
