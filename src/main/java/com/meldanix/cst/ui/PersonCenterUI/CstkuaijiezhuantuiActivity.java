/*
 * Shows two entries; tapping one starts CstHuafeizhuanzenActivity, the other
 * CstHuafeizhexianActivity, each with no extras and without waiting for a result.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;

/**
 * 快捷转推: quick entry to passing 抵用金 on, by giving it to another phone or cashing it out.
 */
public class CstkuaijiezhuantuiActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kuaijiezhuantui);
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.cstcalltitle)).setText("快捷转推");
        // Both layouts share this activity as listener, and onClick tells them apart by view id.
        findViewById(R.id.zhuanzen_layout).setOnClickListener(this);
        findViewById(R.id.zhexian_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other id falls through the switch and does nothing, so a new clickable view needs
        // its own case here.
        switch (v.getId()) {
            case R.id.zhuanzen_layout:
                startActivity(new Intent(this, CstHuafeizhuanzenActivity.class));
                break;
            case R.id.zhexian_layout:
                startActivity(new Intent(this, CstHuafeizhexianActivity.class));
                break;
        }
    }
}
