/*
 * Shows one list of orders filtered by one of four tabs, which the view ids name all, non-payment,
 * non-use and non-evaluate. onCreate binds the views of activity_order, puts the title passed in
 * the Intent extras into the header and installs a pager adapter for tab 0. onClick restyles the
 * four tabs and swaps in a fresh orderAdapter for the tapped tab. The adapter always reports one
 * page, so the pager never swipes between tabs; instead the adapter's index picks the query string
 * handed to the single OrderListFragment under the key "order".
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;

public class OrderTuangouActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Clickable tab containers; onCreate registers this activity as the click listener on all
     * four, and onClick tells them apart by view id.
     */
    private LinearLayout linear_all;
    private LinearLayout linear_non_payment;
    private LinearLayout linear_non_use;
    private LinearLayout linear_non_evaluate;

    /**
     * Holds the single list page; its adapter is replaced on each tab tap rather than paged.
     */
    private ViewPager viewPager;

    /**
     * Per-tab TextViews used only for their backgrounds: onClick gives the tapped tab's one a
     * selector drawable and the other three their normal drawables.
     */
    private TextView image_orderall;
    private TextView image_ordernonpayment;
    private TextView image_ordernonuse;
    private TextView image_ordernonevaluate;

    /**
     * Per-tab labels; the tapped tab's label gets text_grey_tuangou and the others text_grey.
     */
    private TextView txt_orderall;
    private TextView txt_ordernonpayment;
    private TextView txt_ordernonuse;
    private TextView txt_ordernonevaluate;

    private TextView txt_ordertitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        viewPager = (ViewPager) findViewById(R.id.order_viewpager);
        linear_all = (LinearLayout) findViewById(R.id.orderall);
        linear_non_payment = (LinearLayout) findViewById(R.id.ordernonpayment);
        linear_non_use = (LinearLayout) findViewById(R.id.ordernonuse);
        linear_non_evaluate = (LinearLayout) findViewById(R.id.ordernonevaluate);
        image_orderall = (TextView) findViewById(R.id.image_orderall);
        image_ordernonpayment = (TextView) findViewById(R.id.image_ordernonpayment);
        image_ordernonuse = (TextView) findViewById(R.id.image_ordernonuse);
        image_ordernonevaluate = (TextView) findViewById(R.id.image_ordernonevaluate);
        txt_orderall = (TextView) findViewById(R.id.txt_orderall);
        txt_ordernonpayment = (TextView) findViewById(R.id.txt_ordernonpayment);
        txt_ordernonuse = (TextView) findViewById(R.id.txt_ordernonuse);
        txt_ordernonevaluate = (TextView) findViewById(R.id.txt_ordernonevaluate);
        txt_ordertitle = (TextView) findViewById(R.id.ordertitle);
        // getExtras() returns null when the launching Intent carries no extras, so callers are
        // expected to always put a "titleName" string; if only the key is absent, getString
        // returns null and the title shows empty.
        Bundle bund = getIntent().getExtras();
        String titlename = bund.getString("titleName");
        txt_ordertitle.setText(titlename);
        // Starts on index 0, the same query onClick installs for R.id.orderall; tab styling is not
        // touched here, so the look before the first tap comes from the layout.
        viewPager.setAdapter(new orderAdapter(getSupportFragmentManager(), 0));
        linear_all.setOnClickListener(this);
        linear_non_payment.setOnClickListener(this);
        linear_non_use.setOnClickListener(this);
        linear_non_evaluate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every case follows one pattern: highlight the tapped tab's background and label, reset
        // the other three, then install an adapter whose index matches the tab (orderall 0,
        // ordernonpayment 1, ordernonuse 2, ordernonevaluate 3). Tapping the tab that is already
        // selected still builds a new adapter, so its list fragment is recreated.
        switch (v.getId()) {
            case R.id.orderall:
                image_orderall.setBackgroundResource(R.drawable.em_button_selector_all);
                image_ordernonpayment.setBackgroundResource(R.drawable.em_button_normal_payment);
                image_ordernonuse.setBackgroundResource(R.drawable.em_button_normal_use);
                image_ordernonevaluate.setBackgroundResource(R.drawable.em_button_normal_evaluate);
                txt_orderall.setTextColor(getResources().getColor(R.color.text_grey_tuangou));
                txt_ordernonpayment.setTextColor(getResources().getColor(R.color.text_grey));
                txt_ordernonuse.setTextColor(getResources().getColor(R.color.text_grey));
                txt_ordernonevaluate.setTextColor(getResources().getColor(R.color.text_grey));
                // A new adapter instance makes the pager drop its current page and call getItem(0)
                // again, which is how the new query reaches the fragment; only changing index on
                // the existing adapter would leave the page already created in place.
                viewPager.setAdapter(new orderAdapter(getSupportFragmentManager(), 0));
                break;
            case R.id.ordernonpayment:
                image_orderall.setBackgroundResource(R.drawable.em_button_normal_all);
                image_ordernonpayment.setBackgroundResource(R.drawable.em_button_selector_payment);
                image_ordernonuse.setBackgroundResource(R.drawable.em_button_normal_use);
                image_ordernonevaluate.setBackgroundResource(R.drawable.em_button_normal_evaluate);
                txt_orderall.setTextColor(getResources().getColor(R.color.text_grey));
                txt_ordernonpayment.setTextColor(getResources().getColor(R.color.text_grey_tuangou));
                txt_ordernonuse.setTextColor(getResources().getColor(R.color.text_grey));
                txt_ordernonevaluate.setTextColor(getResources().getColor(R.color.text_grey));
                viewPager.setAdapter(new orderAdapter(getSupportFragmentManager(), 1));
                break;
            case R.id.ordernonuse:
                image_orderall.setBackgroundResource(R.drawable.em_button_normal_all);
                image_ordernonpayment.setBackgroundResource(R.drawable.em_button_normal_payment);
                image_ordernonuse.setBackgroundResource(R.drawable.em_button_selector_use);
                image_ordernonevaluate.setBackgroundResource(R.drawable.em_button_normal_evaluate);
                txt_orderall.setTextColor(getResources().getColor(R.color.text_grey));
                txt_ordernonpayment.setTextColor(getResources().getColor(R.color.text_grey));
                txt_ordernonuse.setTextColor(getResources().getColor(R.color.text_grey_tuangou));
                txt_ordernonevaluate.setTextColor(getResources().getColor(R.color.text_grey));
                viewPager.setAdapter(new orderAdapter(getSupportFragmentManager(), 2));
                break;
            case R.id.ordernonevaluate:
                image_orderall.setBackgroundResource(R.drawable.em_button_normal_all);
                image_ordernonpayment.setBackgroundResource(R.drawable.em_button_normal_payment);
                image_ordernonuse.setBackgroundResource(R.drawable.em_button_normal_use);
                image_ordernonevaluate.setBackgroundResource(R.drawable.em_button_selector_evaluate);
                txt_orderall.setTextColor(getResources().getColor(R.color.text_grey));
                txt_ordernonpayment.setTextColor(getResources().getColor(R.color.text_grey));
                txt_ordernonuse.setTextColor(getResources().getColor(R.color.text_grey));
                txt_ordernonevaluate.setTextColor(getResources().getColor(R.color.text_grey_tuangou));
                viewPager.setAdapter(new orderAdapter(getSupportFragmentManager(), 3));
                break;
            default:
                break;
        }
    }

    /**
     * Single-page adapter whose index, fixed at construction, chooses which order query the page's
     * fragment receives.
     */
    class orderAdapter extends FragmentStatePagerAdapter {
        public int index;

        public orderAdapter(FragmentManager fm, int index) {
            super(fm);
            this.index = index;
        }

        /**
         * Ignores the position argument, since getCount allows only position 0, and builds a new
         * OrderListFragment each call. Index 0 passes the query with no status parameter, index 1
         * adds status=-1, index 2 status=1 and index 3 status=2; every value ends in "page=" with
         * nothing after it. An index outside 0 to 3 reaches default and returns null.
         */
        @Override
        public Fragment getItem(int arg0) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            switch (index) {
                case 0:
                    fragment = new OrderListFragment();
                    bundle.putString("order", "ajax_group_order_list&page=");
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    fragment = new OrderListFragment();
                    bundle.putString("order", "ajax_group_order_list&status=-1&page=");
                    fragment.setArguments(bundle);
                    break;
                case 2:
                    fragment = new OrderListFragment();
                    bundle.putString("order", "ajax_group_order_list&status=1&page=");
                    fragment.setArguments(bundle);
                    break;

                case 3:
                    fragment = new OrderListFragment();
                    bundle.putString("order", "ajax_group_order_list&status=2&page=");
                    fragment.setArguments(bundle);
                    break;

                default:
                    break;
            }
            return fragment;
        }

        /**
         * One page only; switching tabs replaces the whole adapter instead of moving between
         * pages.
         */
        @Override
        public int getCount() {
            return 1;
        }

    }
}
