/*
 * Lets the user pick one option from each spec group of a product, looks up the price of the
 * chosen combination and hands the result to an add listener on confirm. updateList must run
 * before any option is tapped, because it stores the price map that setPrice reads, and it resets
 * every group to its first option. Both updateList and the adapter's click callback rebuild the
 * shared fields productParam, keyStr, nameStr and price. The confirm button reads those fields
 * when it is pressed.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.CommodityRightAdapter;
import com.meldanix.cst.adapter.MallAdapter.ShopChartListAdapter;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoFormatListChildBean;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoFormatListFartherBean;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoProductParamBean;

import java.util.ArrayList;
import java.util.List;

public class ShopChartPopupwindow extends PopupWindow {
    private View contentView;
    private ListView guiGeFartherList;
    private List<SoFormatListFartherBean> shopChartListBeans;
    /**
     * Price map, keyed by combination key, whose values are JSON strings holding price and
     * discount_price; it stays null until updateList stores it.
     */
    private JSONObject jsonObject;
    private ShopChartListAdapter shopChartListAdapter;
    private TextView priceTv;
    private TextView sumTv;

    // 最后传出去的
    private String price;
    private String nameStr;
    private String keyStr;
    /**
     * Holds one entry per spec group, in group order, and is cleared and refilled by every
     * setPrice or updateList call.
     */
    private List<SoProductParamBean> productParam = new ArrayList<>();
    /**
     * Position supplied by the caller of updateList and passed back unchanged to the add listener.
     */
    private int pos;
    private String discount_price;

    public ShopChartPopupwindow(Context context, List<SoFormatListFartherBean> shopChartListBeans, CommodityRightAdapter.AddClickListener addClickListener) {
        super(context);
        this.shopChartListBeans = shopChartListBeans;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // ARGB colour, black at alpha 0xb0, used as the popup's background.
        ColorDrawable drawable = new ColorDrawable(0xb0000000);
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.pop_di_yong_jing_anim);
        setBackgroundDrawable(drawable);
        contentView = LayoutInflater.from(context).inflate(R.layout.shop_cart_pop_layout, null, false);
        priceTv = (TextView) contentView.findViewById(R.id.gui_ge_price);
        sumTv = (TextView) contentView.findViewById(R.id.gui_ge_sum_name);
        contentView.findViewById(R.id.gui_ge_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A combination without an entry in the price map has no price and is not added.
                if ("".equals(price)) {
                    return;
                }
                // A copy is passed so the listener's list is not emptied when a later setPrice or
                // updateList clears productParam.
                List<SoProductParamBean> params = new ArrayList<>(productParam);
                addClickListener.add(view, pos, price, params, keyStr, nameStr);
            }
        });

        shopChartListAdapter = new ShopChartListAdapter(context, shopChartListBeans, R.layout.shop_chart_list);
        shopChartListAdapter.setOnmItemClickListener(new ShopChartListAdapter.onmItemClickListener() {
            @Override
            public void onClick(SoFormatListChildBean soFormatListChildBean, String addImg) {
                // The adapter's arguments are ignored; setPrice recomputes everything from the
                // isSelected flags of all groups.
                setPrice();
            }
        });


        initView();
        initData();


        setContentView(contentView);

    }

    /**
     * Recomputes the key, the display name and the price from the current isSelected flags. For
     * example, selected ids 12 and 34 give key "12_34", while names are concatenated with no
     * separator. A group with no selected option still adds a bean, with a null id and name, and
     * adds nothing to the key.
     */
    private void setPrice() {
        productParam.clear();
        String nameStr = "";
        String keyStr = "";
        for (int i = 0; i < shopChartListBeans.size(); i++) {
            List<SoFormatListChildBean> list = shopChartListBeans.get(i).list;
            SoProductParamBean productParamBean = new SoProductParamBean();
            productParamBean.spec_id = shopChartListBeans.get(i).id;
            productParamBean.type = "spec";
            for (SoFormatListChildBean soFormatListChildBean : list) {
                if (soFormatListChildBean.isSelected) {
                    // the price key is the selected option ids joined with "_"
                    if (i == 0) {
                        keyStr = soFormatListChildBean.id;
                    } else {
                        keyStr += "_" + soFormatListChildBean.id;
                    }
                    nameStr += soFormatListChildBean.name;
                    productParamBean.id = soFormatListChildBean.id;
                    productParamBean.name = soFormatListChildBean.name;
                }
            }
            productParam.add(productParamBean);
        }
        // The key is looked up in the whole price map held by the field; the local variable
        // declared below shadows that field only from this point on.
        String str = jsonObject.getString(keyStr);
        this.keyStr = keyStr;
        this.nameStr = nameStr;
        JSONObject jsonObject = (JSONObject) JSONObject.parse(str);
        if (jsonObject != null) {
            String discount = jsonObject.getString("discount_price");
            // A discount of "0" means there is no discount, so the regular price is used. Any
            // other value, even a missing one, becomes the price:
            // {"price":"99","discount_price":"79"} gives 79, and a discount of "0" gives 99.
            if (!"0".equals(discount)) {
                price = discount;
            } else {
                price = jsonObject.getString("price");
            }
        } else {
            price = "";
        }
        priceTv.setText(String.format("￥%s", price));
        sumTv.setText(String.format("（%s）", nameStr));
    }

    private void initView() {
        guiGeFartherList = (ListView) contentView.findViewById(R.id.gui_ge_farther_list);
        guiGeFartherList.setAdapter(shopChartListAdapter);

    }

    /**
     * Called when the popup is opened for a product: it sets the HTML title, stores the price map
     * and position, resets the selections and computes the key, name and price in the same way as
     * setPrice. Every group's option list must be non-empty, because element 0 is read without a
     * check.
     */
    public void updateList(String being_ordered, JSONObject jsonObject, int pos) {
        productParam.clear();
        this.pos = pos;
        ((TextView) contentView.findViewById(R.id.gui_ge_title)).setText(Html.fromHtml(being_ordered));
        this.jsonObject = jsonObject;
        String nameStr = "";
        String keyStr = "";
        for (int i = 0; i < shopChartListBeans.size(); i++) {
            List<SoFormatListChildBean> list = shopChartListBeans.get(i).list;
            SoProductParamBean productParamBean = new SoProductParamBean();
            productParamBean.spec_id = shopChartListBeans.get(i).id;
            productParamBean.type = "spec";
            productParamBean.id = list.get(0).id;
            productParamBean.name = list.get(0).name;
            // select the first option of each spec by default
            for (int j = 0; j < list.size(); j++) {
                // Other options are cleared explicitly so that selections left over from a
                // previous product do not carry into this one.
                list.get(j).isSelected = j == 0;
            }

            if (i == 0) {
                keyStr += list.get(0).id;
            } else {
                keyStr += "_" + list.get(0).id;
            }
            nameStr += list.get(0).name;
            productParam.add(productParamBean);
        }

        String str = jsonObject.getString(keyStr);
        this.keyStr = keyStr;
        this.nameStr = nameStr;
        JSONObject jsonObject1 = (JSONObject) JSONObject.parse(str);
        if (jsonObject1 != null) {
            String discount = jsonObject1.getString("discount_price");
            if (!"0".equals(discount)) {
                price = discount;
            } else {
                price = jsonObject1.getString("price");
            }
        } else {
            price = "";
        }
        priceTv.setText(String.format("￥%s", price));
        sumTv.setText(String.format("（%s）", nameStr));
        // Redraws the list so that the reset selections become visible.
        shopChartListAdapter.notifyDataSetChanged();
    }

    private void initData() {

    }


}
