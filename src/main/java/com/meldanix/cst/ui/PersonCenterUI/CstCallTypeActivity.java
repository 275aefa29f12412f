/*
 * Lets the user pick one of four call modes and stores the pick under CST_CALLTYPE. Each mode has
 * a clickable row and an image that shows checked or unchecked, and exactly one image is checked
 * at a time. onCreate reads the stored mode to set the images. onClick updates the images and
 * writes the new mode at once, with no confirm step, so leaving the screen keeps the last tap.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldanix.cst.Constant;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.utils.StringUtils;

public class CstCallTypeActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Clickable rows; this activity is the listener for all four and tells them apart by view id
     * in onClick.
     */
    private LinearLayout huiboLayout, zhiboLayout, zhinnengLayout, shoudongLayout;
    /**
     * Check images, one per row, paired with the layouts in the same order.
     */
    private ImageView huiboBut, zhiboBut, zhinengBut, shoudongBut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cstcalltype);
        StatusBarUtils.setWindowStatusBarColor(getWindow(), getResources().getColor(R.color.mallRede62129));
        huiboLayout = (LinearLayout) findViewById(R.id.huibolayout);
        zhiboLayout = (LinearLayout) findViewById(R.id.zhibolayout);
        zhinnengLayout = (LinearLayout) findViewById(R.id.zhinenglayout);
        shoudongLayout = (LinearLayout) findViewById(R.id.shoudonglayout);
        huiboBut = (ImageView) findViewById(R.id.huibobut);
        zhiboBut = (ImageView) findViewById(R.id.zhibobut);
        zhinengBut = (ImageView) findViewById(R.id.zhinengbut);
        shoudongBut = (ImageView) findViewById(R.id.shoudongbut);
        huiboLayout.setOnClickListener(this);
        zhiboLayout.setOnClickListener(this);
        zhinnengLayout.setOnClickListener(this);
        shoudongLayout.setOnClickListener(this);
        // Falls back to an empty string when nothing is stored.
        String tag = PreferencesUtils.getStringPreference(CstCallTypeActivity.this, PreferencesUtils.CST_CALLTYPE, "");
        // The stored value is matched against the four Constant values. Anything else, including
        // the empty default, falls to the last branch and checks shoudongBut, the same result as a
        // stored Call_Type_shoudong.
        if (StringUtils.equals(tag, Constant.Call_Type_CstHuibo)) {
            huiboBut.setBackgroundResource(R.drawable.checked);
            zhiboBut.setBackgroundResource(R.drawable.unchecked);
            zhinengBut.setBackgroundResource(R.drawable.unchecked);
            shoudongBut.setBackgroundResource(R.drawable.unchecked);
        } else if (StringUtils.equals(tag, Constant.Call_Type_Zhibo)) {
            huiboBut.setBackgroundResource(R.drawable.unchecked);
            zhiboBut.setBackgroundResource(R.drawable.checked);
            zhinengBut.setBackgroundResource(R.drawable.unchecked);
            shoudongBut.setBackgroundResource(R.drawable.unchecked);
        } else if (StringUtils.equals(tag, Constant.Call_Type_Zhineng)) {
            huiboBut.setBackgroundResource(R.drawable.unchecked);
            zhiboBut.setBackgroundResource(R.drawable.unchecked);
            zhinengBut.setBackgroundResource(R.drawable.checked);
            shoudongBut.setBackgroundResource(R.drawable.unchecked);
        }else if (StringUtils.equals(tag, Constant.Call_Type_shoudong)) {
            huiboBut.setBackgroundResource(R.drawable.unchecked);
            zhiboBut.setBackgroundResource(R.drawable.unchecked);
            zhinengBut.setBackgroundResource(R.drawable.unchecked);
            shoudongBut.setBackgroundResource(R.drawable.checked);
        }else{
            huiboBut.setBackgroundResource(R.drawable.unchecked);
            zhiboBut.setBackgroundResource(R.drawable.unchecked);
            zhinengBut.setBackgroundResource(R.drawable.unchecked);
            shoudongBut.setBackgroundResource(R.drawable.checked);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.huibolayout:
                huiboBut.setBackgroundResource(R.drawable.checked);
                zhiboBut.setBackgroundResource(R.drawable.unchecked);
                zhinengBut.setBackgroundResource(R.drawable.unchecked);
                shoudongBut.setBackgroundResource(R.drawable.unchecked);
                // Each case stores the Constant matching its row through the application context,
                // and onCreate reads it back on the next visit.
                PreferencesUtils.setStringPreferences(getApplicationContext(), PreferencesUtils.CST_CALLTYPE, Constant.Call_Type_CstHuibo);
                break;
            case R.id.zhibolayout:
                huiboBut.setBackgroundResource(R.drawable.unchecked);
                zhiboBut.setBackgroundResource(R.drawable.checked);
                zhinengBut.setBackgroundResource(R.drawable.unchecked);
                shoudongBut.setBackgroundResource(R.drawable.unchecked);
                PreferencesUtils.setStringPreferences(getApplicationContext(), PreferencesUtils.CST_CALLTYPE, Constant.Call_Type_Zhibo);
                break;
            case R.id.zhinenglayout:
                huiboBut.setBackgroundResource(R.drawable.unchecked);
                zhiboBut.setBackgroundResource(R.drawable.unchecked);
                zhinengBut.setBackgroundResource(R.drawable.checked);
                shoudongBut.setBackgroundResource(R.drawable.unchecked);
                PreferencesUtils.setStringPreferences(getApplicationContext(), PreferencesUtils.CST_CALLTYPE, Constant.Call_Type_Zhineng);
                break;
            case R.id.shoudonglayout:
                huiboBut.setBackgroundResource(R.drawable.unchecked);
                zhiboBut.setBackgroundResource(R.drawable.unchecked);
                zhinengBut.setBackgroundResource(R.drawable.unchecked);
                shoudongBut.setBackgroundResource(R.drawable.checked);
                PreferencesUtils.setStringPreferences(getApplicationContext(), PreferencesUtils.CST_CALLTYPE, Constant.Call_Type_shoudong);
                break;
        }
    }
}
