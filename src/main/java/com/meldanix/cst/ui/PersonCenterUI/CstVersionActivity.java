/*
 * Shows the version history layout under a red status bar, titled 版本历史, and writes 当前版本 followed
 * by the name from CstUtils.getVerName into the title view.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.StatusBarUtils;

/**
 * 版本历史
 */
public class CstVersionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cstversion);
        StatusBarUtils.setWindowStatusBarColor(getWindow(), getResources().getColor(R.color.mallRede62129));
        // Only visibility is changed on the back layout; this class adds no click listener to it.
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.cstcalltitle)).setText("版本历史");
        ((TextView) findViewById(R.id.title)).setText("当前版本 " + CstUtils.getVerName(this));
    }
}
