/*
 * Shows a list of meal orders under four tabs above a one-page ViewPager. onCreate binds the tab
 * views, sets the header from the intent and installs an orderAdapter with index 0. Each tab click
 * then restyles all four tabs and installs a new orderAdapter with that tab's index, from 0 to 3.
 * The adapter turns the index into a query prefix and passes it to OrderCanYinListFragment under
 * the "order" argument. That fragment then does all loading and paging on its own.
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

public class OrderCanYinActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;//主要显示的
    private LinearLayout linear_all;
    private LinearLayout linear_non_payment;
    private LinearLayout linear_non_use;
    private LinearLayout linear_non_evaluate;

    /**
     * Tab icon views. Only their background drawable changes: the selector drawable marks the
     * chosen tab and the normal drawable marks the rest.
     */
    private TextView image_orderall;
    private TextView image_ordernonpayment;
    private TextView image_ordernonuse;
    private TextView image_ordernonevaluate;
    //text
    private TextView txt_orderall;
    private TextView txt_ordernonpayment;
    private TextView txt_ordernonuse;
    private TextView txt_ordernonevaluate;

    /**
     * Header text, filled once in onCreate from the launching intent.
     */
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
        // The launching intent must carry extras. The header shows the "titleName" string among
        // them.
        txt_ordertitle.setText(getIntent().getExtras().getString("titleName"));

        // Starts on index 0, the query with no status filter.
        viewPager.setAdapter(new orderAdapter(getSupportFragmentManager(), 0));


        // All four tab containers share this activity's onClick, which tells them apart by view
        // id.
        linear_all.setOnClickListener(this);
        linear_non_payment.setOnClickListener(this);
        linear_non_use.setOnClickListener(this);
        linear_non_evaluate.setOnClickListener(this);

    }

    /**
     * 自定义PagerAdapter
     */
    class orderAdapter extends FragmentStatePagerAdapter {


        /**
         * The chosen tab, fixed at construction. getItem switches on it rather than on position,
         * so each adapter instance only ever yields one kind of list.
         */
        public int index;

        /**
         * There is a single page, so switching tabs replaces the whole adapter instead of paging
         * between four fragments.
         */
        @Override
        public int getCount() {
            return 1;
        }

        public orderAdapter(FragmentManager fm, int index) {
            super(fm);
            this.index = index;
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new OrderCanYinListFragment whose "order" argument is the query prefix for
            // the index, and the fragment appends the page number to it. For example, index 2
            // makes the fragment first request a=meal_order_list&status=1&page=1. An index outside
            // 0 to 3 matches no case and leaves fragment null.
            Fragment fragment = null;
            Bundle data = null;

            switch (index) {
                case 0:
                    fragment = new OrderCanYinListFragment();
                    data = new Bundle();
                    data.putString("order", "meal_order_list&page=");
                    fragment.setArguments(data);
                    break;
                case 1:
                    fragment = new OrderCanYinListFragment();
                    data = new Bundle();
                    data.putString("order", "meal_order_list&status=-1&page=");
                    fragment.setArguments(data);
                    break;
                case 2:
                    fragment = new OrderCanYinListFragment();
                    data = new Bundle();
                    data.putString("order", "meal_order_list&status=1&page=");
                    fragment.setArguments(data);
                    break;
                case 3:
                    fragment = new OrderCanYinListFragment();
                    data = new Bundle();
                    data.putString("order", "meal_order_list&status=2&page=");
                    fragment.setArguments(data);
                    break;
            }

            return fragment;
        }

    }


    @Override
    public void onClick(View v) {
        // Each case sets all four icons and all four label colours, not only the clicked one, so
        // the previous selection is cleared without being tracked. text_grey_tuangou marks the
        // chosen label and text_grey the others.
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
                // Setting a new adapter makes the pager drop its current page and build a fresh
                // fragment, which loads page 1 of the new filter.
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
                // Index 1 adds status=-1 to the query.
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
        }
    }
}
