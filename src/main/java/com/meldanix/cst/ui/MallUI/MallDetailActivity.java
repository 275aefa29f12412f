/*
 * Shows a store page with three tabs in one container and switches tabs by hiding and showing
 * fragments, so each tab keeps its state. All three fragments are created up front and share one
 * MallInterface. Through it they show or hide the progress dialog, toggle a gray overlay and
 * deliver the loaded store. When transmitStore is called, the store fills the header and is passed
 * on to BusinessFragment; until then, clicks on the business tab are ignored.
 */
package com.meldanix.cst.ui.MallUI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meldanix.cst.CstApplication;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.bean.MStoreBean;
import com.meldanix.cst.ui.MallUI.mallFragment.BusinessFragment;
import com.meldanix.cst.ui.MallUI.mallFragment.CommodityFragment;
import com.meldanix.cst.ui.MallUI.mallFragment.EvaluateFragment;

/**
 * 店铺详情：商品（购物车）、评价、商家三个标签。extras: store_id，可选 good_id（打开时直接看该商品）
 */
public class MallDetailActivity extends BaseActivity implements View.OnClickListener {

    public interface MallInterface {
        void mallShowDialog();

        void mallDismissDialog();

        void transmitStore(MStoreBean store);

        void controllBg(boolean show);
    }

    private CommodityFragment commodityFragment;
    private EvaluateFragment evaluateFragment;
    private BusinessFragment businessFragment;
    /**
     * The fragment currently shown; null before the first showFragment.
     */
    private Fragment current;
    /**
     * Null until transmitStore runs; it gates the business tab.
     */
    private MStoreBean store;
    private TextView tabCommodity, tabEvaluate, tabBusiness;
    private View grayBg;

    /**
     * One callback object shared by all three fragments; each method works on this activity's own
     * views.
     */
    private final MallInterface mallInterface = new MallInterface() {
        @Override
        public void mallShowDialog() {
            showDialog();
        }

        @Override
        public void mallDismissDialog() {
            dismissDialog();
        }

        @Override
        public void transmitStore(MStoreBean mStore) {
            // Kept so the business tab can be opened later. businessFragment already exists here
            // because onCreate creates it before any fragment is added.
            store = mStore;
            ((TextView) findViewById(R.id.mall_detail_name)).setText(mStore.getName());
            ((TextView) findViewById(R.id.mall_detail_notice)).setText(mStore.getStore_notice());
            ((TextView) findViewById(R.id.mall_detail_delivery_time)).setText(mStore.getDelivery_time());
            Glide.with(MallDetailActivity.this).load(mStore.getImage()).into((ImageView) findViewById(R.id.mall_detail_img));
            businessFragment.setStore(mStore);
        }

        @Override
        public void controllBg(boolean show) {
            grayBg.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_detail);
        String storeId = getIntent().getStringExtra("store_id");
        String goodId = getIntent().getStringExtra("good_id");
        // 购物车记录的是当前店铺列表中的位置，换店时清空
        if (storeId != null && !storeId.equals(CstApplication.getInstance().getCurrentStoreId())) {
            CstApplication.getInstance().getCommodityMenuList().clear();
        }
        grayBg = findViewById(R.id.mall_detail_gray_bg);
        tabCommodity = findViewById(R.id.mall_tab_commodity);
        tabEvaluate = findViewById(R.id.mall_tab_evaluate);
        tabBusiness = findViewById(R.id.mall_tab_business);
        tabCommodity.setOnClickListener(this);
        tabEvaluate.setOnClickListener(this);
        tabBusiness.setOnClickListener(this);

        commodityFragment = new CommodityFragment();
        Bundle args = new Bundle();
        args.putString("store_id", storeId);
        args.putString("good_id", goodId);
        commodityFragment.setArguments(args);
        // Assigned before the fragment is first added, so it is available from the fragment's
        // first lifecycle callback.
        commodityFragment.mallInterface = mallInterface;

        evaluateFragment = new EvaluateFragment();
        Bundle evaluateArgs = new Bundle();
        evaluateArgs.putString("store_id", storeId);
        evaluateFragment.setArguments(evaluateArgs);
        evaluateFragment.mallInterface = mallInterface;
        // EvaluateFragment is given this activity's own evaluate_sum view to update.
        evaluateFragment.evaluate_sum = findViewById(R.id.evaluate_sum);

        // Gets no arguments; its data arrives only through setStore, called from transmitStore.
        businessFragment = new BusinessFragment();
        businessFragment.mallInterface = mallInterface;

        showFragment(commodityFragment, tabCommodity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_tab_commodity:
                showFragment(commodityFragment, tabCommodity);
                break;
            case R.id.mall_tab_evaluate:
                showFragment(evaluateFragment, tabEvaluate);
                break;
            case R.id.mall_tab_business:
                // 商家页依赖店铺数据，数据未到时不切换
                if (store != null) {
                    showFragment(businessFragment, tabBusiness);
                }
                break;
        }
    }

    private void showFragment(Fragment fragment, TextView tab) {
        // Tapping the visible tab again does nothing: no transaction and no colour change.
        if (fragment == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            ft.hide(current);
        }
        // A fragment is added to the container only the first time it is shown. Later it is shown
        // again with its views and loaded data intact.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.mall_detail_container, fragment);
        }
        // Allows a switch after the state has been saved to go through instead of throwing, though
        // that change may then not be restored.
        ft.commitAllowingStateLoss();
        current = fragment;
        // Only the tab passed in gets the highlight colour; the other two get the default colour.
        for (TextView t : new TextView[]{tabCommodity, tabEvaluate, tabBusiness}) {
            t.setTextColor(getResources().getColor(t == tab ? R.color.mallRede62129 : R.color.setColor_616161));
        }
    }
}
