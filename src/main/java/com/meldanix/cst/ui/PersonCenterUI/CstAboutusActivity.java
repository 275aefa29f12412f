/*
 * Shows a static about page from its layout and tints the status bar with the shared mallRede62129
 * colour.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.os.Bundle;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.utils.StatusBarUtils;

public class CstAboutusActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        StatusBarUtils.setWindowStatusBarColor(getWindow(), getResources().getColor(R.color.mallRede62129));
    }
}
