/*
 * Shows the checkout for the shared cart held in CstApplication's commodity menu list, which is
 * both listed on screen and sent as goods. onCreate reads the shop and price bundle SoTemParamBean
 * plus optional threshold-discount extras, computes the discount and total once, and fills the
 * price texts. The address chooser returns through onActivityResult into chooseAddress, which
 * submit requires before posting. A successful order opens SoPayBillActivity with the returned
 * order info and closes this screen.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.CstApplication;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.model.CommodityMenu;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.MallUI.DiYongJingMsgPopupWindow;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOAdapter.SoSelectedMenuAdapter;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoAddressBean;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoOrderBean;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoProductBean;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoTemParamBean;
import com.meldanix.cst.utils.CommonUtils;
import com.meldanix.cst.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 提交订单: the cart of CommodityFragment with address, tableware, invoice and remark; submitting
 * creates the order and opens SoPayBillActivity.
 */
public class SubmitOrderActivity extends BaseActivity {

    /**
     * Request code for the address chooser; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_ADDRESS = 1;

    /**
     * Required extra: onCreate dereferences it at once, so starting this screen without
     * soTemParamBean throws.
     */
    private SoTemParamBean soTemParamBean;
    /**
     * Stays null until the chooser returns an address; submit refuses to post while it is null.
     */
    private SoAddressBean chooseAddress;
    private TextView addressTv;
    private TextView contactTv;
    private TextView tablewareTv;
    private EditText remarkEt;
    /**
     * Threshold discount actually applied: 0 unless the conditions in onCreate are met. It is
     * subtracted in sum and sent as jian_price.
     */
    private double jian;
    /**
     * Total shown to the user, computed once in onCreate; later changes to address or tableware do
     * not recompute it.
     */
    private double sum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        Intent intent = getIntent();
        soTemParamBean = intent.getParcelableExtra("soTemParamBean");
        // Boxed Double so a missing extra reads as null and turns the threshold discount off
        // instead of comparing against 0.
        Double manPrice = (Double) intent.getSerializableExtra("manPrice");
        Double jianPrice = (Double) intent.getSerializableExtra("jianPrice");
        boolean hasDiscount = intent.getBooleanExtra("hasDiscount", false);

        // Goods plus packing, via CommonUtils.addBigDimal, as is the total below, rather than
        // plain double addition.
        double goodsAndPack = CommonUtils.addBigDimal(soTemParamBean.sumPrice, soTemParamBean.packPrice);
        // Applies only without another discount and with both extras present, e.g. manPrice 30,
        // jianPrice 5, goods 28 plus packing 2 gives 30 >= 30, so jian becomes 5; with goods 27 it
        // stays 0.
        if (!hasDiscount && manPrice != null && jianPrice != null && goodsAndPack >= manPrice) {
            jian = jianPrice;
        }
        // sum = goods + packing + delivery − jian, e.g. 28 + 2 + 4 − 5 = 29; diyongPrice is
        // displayed and sent but not subtracted here.
        sum = CommonUtils.subBigDimal(CommonUtils.addBigDimal(goodsAndPack, deliveryPrice()), jian);

        addressTv = (TextView) findViewById(R.id.submit_order_address_tv);
        contactTv = (TextView) findViewById(R.id.submit_order_contact_tv);
        tablewareTv = (TextView) findViewById(R.id.submit_order_tableware_tv);
        remarkEt = (EditText) findViewById(R.id.submit_order_remark_et);
        ((TextView) findViewById(R.id.submit_order_shop_name)).setText(soTemParamBean.shopName);
        ((TextView) findViewById(R.id.submit_order_arrive_time)).setText(soTemParamBean.arriveTime);
        ((TextView) findViewById(R.id.submit_order_pack_price)).setText(String.format("\uffe5%s", soTemParamBean.packPrice));
        ((TextView) findViewById(R.id.submit_order_delivery_price)).setText(String.format("\uffe5%s", deliveryPrice()));
        ((TextView) findViewById(R.id.submit_order_jian_price)).setText(String.format("-\uffe5%s", jian));
        ((TextView) findViewById(R.id.submit_order_diyong_price)).setText(String.format("\uffe5%s", soTemParamBean.diyongPrice));
        ((TextView) findViewById(R.id.submit_order_sum_price)).setText(String.format("\uffe5%s", sum));
        ((ListView) findViewById(R.id.submit_order_goods_lv)).setAdapter(new SoSelectedMenuAdapter(this,
                CstApplication.getInstance().getCommodityMenuList(), R.layout.so_selected_menu_item));

        findViewById(R.id.submit_order_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Passes the current address id, or an empty string before one is chosen; the choice comes
        // back through onActivityResult with REQUEST_ADDRESS.
        findViewById(R.id.submit_order_address_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent choose = new Intent(SubmitOrderActivity.this, SoAddressChooseActivity.class);
                choose.putExtra("addressId", chooseAddress == null ? "" : chooseAddress.adress_id);
                startActivityForResult(choose, REQUEST_ADDRESS);
            }
        });
        findViewById(R.id.submit_order_tableware_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup on every tap; the chosen text replaces tablewareTv and is sent
                // unchanged as tableware in submit.
                final SubmitOrderTabelWarePopupWindow pop = new SubmitOrderTabelWarePopupWindow(SubmitOrderActivity.this);
                pop.setMitemClickListner(new SubmitOrderTabelWarePopupWindow.mItemClickListner() {
                    @Override
                    public void click(String str) {
                        tablewareTv.setText(str);
                        pop.dismiss();
                    }
                });
                pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        findViewById(R.id.submit_order_diyong_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows information only; nothing from this popup affects the totals.
                new DiYongJingMsgPopupWindow(SubmitOrderActivity.this).showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });
        findViewById(R.id.submit_order_bill_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result request, so nothing from the invoice screen flows back
                // into submit.
                startActivity(new Intent(SubmitOrderActivity.this, SoNewBillActivity.class));
            }
        });
        findViewById(R.id.submit_order_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * The delivery fee arrives as a String; null, empty or non-numeric text is caught and counts
     * as 0, while "3.5" gives 3.5. Both the total and submit call this, so the displayed and sent
     * fees always match.
     */
    private double deliveryPrice() {
        try {
            return Double.parseDouble(soTemParamBean.peiSongPrice);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 is what this screen treats as an address chosen; any other code, such as a
        // plain back press, keeps the previous choice.
        if (requestCode == REQUEST_ADDRESS && resultCode == 2 && data != null) {
            chooseAddress = data.getParcelableExtra("chooseAddress");
            // A null detail is shown as empty; name and phone are concatenated as they arrive.
            addressTv.setText(chooseAddress.adress + " " + (chooseAddress.detail == null ? "" : chooseAddress.detail));
            contactTv.setText(chooseAddress.name + " " + chooseAddress.phone);
        }
    }

    private void submit() {
        if (chooseAddress == null) {
            showToast("请选择收货地址");
            return;
        }
        // Goods are rebuilt from the shared cart on every submit, so the posted items match what
        // the list adapter shows; count is the menu item's sum as a string.
        List<SoProductBean> goods = new ArrayList<>();
        for (CommodityMenu menu : CstApplication.getInstance().getCommodityMenuList()) {
            SoProductBean product = new SoProductBean();
            product.productId = menu.getProduct_id();
            product.productName = menu.getName();
            product.count = String.valueOf(menu.getSum());
            if (menu.getProductParam() != null) {
                product.productParam.addAll(menu.getProductParam());
            }
            goods.add(product);
        }
        showDialog();
        // Posts the stored uid, phone and password preferences with the shop, address id, goods as
        // a JSON array string, and the same price parts used for the total: goods, packing,
        // delivery, jian and dikou.
        OkGo.<String>post("https://www.shop.example/wap.php?g=Wap&c=Shop&a=save_order")
                .params("uid", PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID))
                .params("cst_phone", PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE))
                .params("cst_pwd", PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD))
                .params("store_id", soTemParamBean.shopId)
                .params("store_name", soTemParamBean.shopName)
                .params("adress_id", chooseAddress.adress_id)
                .params("goods", JSONObject.toJSONString(goods))
                .params("goods_price", String.valueOf(soTemParamBean.sumPrice))
                .params("pack_price", String.valueOf(soTemParamBean.packPrice))
                .params("delivery_money", String.valueOf(deliveryPrice()))
                .params("jian_price", String.valueOf(jian))
                .params("dikou", String.valueOf(soTemParamBean.diyongPrice))
                .params("tableware", tablewareTv.getText().toString())
                .params("remark", remarkEt.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissDialog();
                        // An order counts as created only when code is "1" and order_info is
                        // present; then the pay screen gets the order info and shop name, and
                        // finish removes this screen so back skips it. Otherwise the server's msg
                        // is shown and the form stays.
                        SoOrderBean order = JSONObject.parseObject(s, SoOrderBean.class);
                        if ("1".equals(order.code) && order.order_info != null) {
                            Intent intent = new Intent(SubmitOrderActivity.this, SoPayBillActivity.class);
                            intent.putExtra("SoOrderInfoBean", order.order_info);
                            intent.putExtra("shopName", soTemParamBean.shopName);
                            startActivity(intent);
                            finish();
                        } else {
                            showToast(order.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The loading dialog is closed on failure too; the cart and form stay
                        // unchanged, so the user can submit again.
                        dismissDialog();
                        showToast("网络异常");
                    }
                });
    }
}
