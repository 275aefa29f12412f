/*
 * Same four-tab order screen on the shared activity_order layout, but each tab loads an
 * OrderWaiMaiListFragment driven by a shop_order_list query. onCreate binds the views, shows the
 * Intent's "titleName" and starts on index 0. onClick restyles the tabs and replaces the pager's
 * one-page adapter with one built for the tapped tab. The highlighted label reuses the
 * text_grey_tuangou color resource.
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

public class OrderWaiMaiActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Tab containers clicked through this activity's onClick; the view id of each selects the
	 * query index.
	 */
	private LinearLayout linear_all;
	private LinearLayout linear_non_payment;
	private LinearLayout linear_non_use;
	private LinearLayout linear_non_evaluate;
	
	private ViewPager viewPager;
	
	/**
	 * Only their backgrounds change: a selector drawable on the tapped tab, normal drawables on
	 * the rest.
	 */
	private TextView image_orderall;
	private TextView image_ordernonpayment;
	private TextView image_ordernonuse;
	private TextView image_ordernonevaluate;
	
	/**
	 * Tab labels recolored on each tap, text_grey_tuangou for the tapped one and text_grey for the
	 * others.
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
		linear_non_payment = (LinearLayout)findViewById(R.id.ordernonpayment);
		linear_non_use = (LinearLayout)findViewById(R.id.ordernonuse);
		linear_non_evaluate = (LinearLayout)findViewById(R.id.ordernonevaluate);
		image_orderall = (TextView)findViewById(R.id.image_orderall);
		image_ordernonpayment = (TextView)findViewById(R.id.image_ordernonpayment);
		image_ordernonuse = (TextView)findViewById(R.id.image_ordernonuse);
		image_ordernonevaluate = (TextView)findViewById(R.id.image_ordernonevaluate);
		txt_orderall = (TextView)findViewById(R.id.txt_orderall);
		txt_ordernonpayment = (TextView)findViewById(R.id.txt_ordernonpayment);
		txt_ordernonuse = (TextView)findViewById(R.id.txt_ordernonuse);
		txt_ordernonevaluate = (TextView)findViewById(R.id.txt_ordernonevaluate);
		txt_ordertitle = (TextView)findViewById(R.id.ordertitle);
		// Requires extras on the launching Intent; getExtras() is null without them. A missing
		// "titleName" key alone just leaves the title empty.
		Bundle bund = getIntent().getExtras();
		String titlename = bund.getString("titleName");
		txt_ordertitle.setText(titlename);
		// Index 0 lists shop orders with no status filter; tab styles stay as the layout defines
		// them until the first tap.
		viewPager.setAdapter(new orderAdapter(getSupportFragmentManager(), 0));
		linear_all.setOnClickListener(this);
		linear_non_payment.setOnClickListener(this);
		linear_non_use.setOnClickListener(this);
		linear_non_evaluate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case sets one tab's highlighted background and label and resets the other three,
		// then installs a new adapter with that tab's index (0 to 3 in the order the cases
		// appear).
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
			// Replacing the adapter, not editing index, is what forces the pager to request a new
			// fragment with the new query.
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
	 * One-page adapter; index is set once in the constructor and selects the shop_order_list query
	 * for that page.
	 */
	class orderAdapter extends FragmentStatePagerAdapter {
		public int index;

		public orderAdapter(FragmentManager fm, int index) {
			super(fm);
			this.index = index;
		}

		/**
		 * Ignores the position argument and creates a new OrderWaiMaiListFragment per call,
		 * storing the query under "order": no status for index 0, status=-1 for 1, status=1 for 2,
		 * status=2 for 3, each ending in "page=" with no value.
		 */
		@Override
		public Fragment getItem(int arg0) {
			Fragment fragment = null;
			Bundle bundle = new Bundle();
			switch (index) {
			case 0:
				fragment = new OrderWaiMaiListFragment();
				bundle.putString("order", "shop_order_list&page=");
				fragment.setArguments(bundle);
				break;
			case 1:
				fragment = new OrderWaiMaiListFragment();
				bundle.putString("order", "shop_order_list&status=-1&page=");
				fragment.setArguments(bundle);
				break;
			case 2:
				fragment = new OrderWaiMaiListFragment();
				bundle.putString("order", "shop_order_list&status=1&page=");
				fragment.setArguments(bundle);
				break;

			case 3:
				fragment = new OrderWaiMaiListFragment();
				bundle.putString("order", "shop_order_list&status=2&page=");
				fragment.setArguments(bundle);
				break;

			// Any index other than 0 to 3 leaves fragment null, and null is what gets returned.
			default:
				break;
			}
			return fragment;
		}

		/**
		 * Exactly one page, so the tabs are never reached by swiping.
		 */
		@Override
		public int getCount() {
			return 1;
		}

	}
}
