/*
 * Hosts the oil-card charge screen as a one-page ViewPager. Its adapter returns OilChargeFragment
 * for index 0.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.OilCharge.OilChargeFragment;

/** 油卡充值
 */

public class OilChargeTempActivity extends BaseActivity {

    private ViewPager viewPager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oilcharge);

        viewPager = (ViewPager)findViewById(R.id.order_viewpager);
        // Integer.valueOf("0") yields index 0, which is the only index for which getItem builds a
        // fragment.
        viewPager.setAdapter(new orderAdapter(getSupportFragmentManager(), Integer.valueOf("0")));
    }

    class orderAdapter extends FragmentStatePagerAdapter {
        /**
         * index is fixed at construction and decides which fragment every page gets. Position is
         * ignored.
         */
        public int index;

        public orderAdapter(FragmentManager fm, int index) {
            super(fm);
            this.index=index;
        }

        @Override
        public Fragment getItem(int position) {
            if (index==0)
            return new OilChargeFragment();
            // For any index other than 0 there is no page fragment, and null is returned.
            return null;
        }

        @Override
        public int getCount() {
            // Exactly one page, so getItem is called only for position 0.
            return 1;
        }
    }
}
