/*
 * Requests one product of one store from the mall web interface and fills the header views and a
 * review list from the JSON reply. A loading dialog covers the request and is dismissed first on
 * both success and error. The review list is tied to evaluates through the adapter, and the parsed
 * reply_list replaces its contents.
 */
package com.meldanix.cst.ui.MallUI;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.MallGoodEvaluateAdapter;
import com.meldanix.cst.adapter.MallAdapter.model.GoodEvaluateModel;
import com.meldanix.cst.baseactivity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 商品详情：图片、名称、价格、月售、描述和该商品的评价。extras: store_id, good_id
 */
public class MallGoodDetailActivity extends BaseActivity {

    /**
     * List handed to the adapter. This class changes it only through adapter.clearAddItemAll.
     */
    private final List<GoodEvaluateModel> evaluates = new ArrayList<>();
    private MallGoodEvaluateAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_good_detail);
        adapter = new MallGoodEvaluateAdapter(evaluates, this);
        ((ListView) findViewById(R.id.good_detail_evaluate_list)).setAdapter(adapter);
        showDialog();
        OkGo.get("https://www.mall.example/wap.php?").params("g", "Wap").params("c", "Interface")
                .params("a", "ajax_good_detail")
                .params("store_id", getIntent().getStringExtra("store_id"))
                .params("good_id", getIntent().getStringExtra("good_id"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissDialog();
                        // An empty body or "[]" means the product does not exist: only a toast is
                        // shown, and the views stay empty.
                        if (s == null || "".equals(s) || "[]".equals(s)) {
                            showToast("商品不存在");
                            return;
                        }
                        JSONObject json = JSON.parseObject(s);
                        JSONObject good = json.getJSONObject("good");
                        ((TextView) findViewById(R.id.good_detail_name)).setText(good.getString("product_name"));
                        ((TextView) findViewById(R.id.good_detail_price)).setText(String.format("￥%s", good.getString("product_price")));
                        ((TextView) findViewById(R.id.good_detail_sale)).setText(good.getString("product_sale"));
                        ((TextView) findViewById(R.id.good_detail_desc)).setText(good.getString("desc"));
                        Glide.with(MallGoodDetailActivity.this).load(good.getString("product_image"))
                                .into((ImageView) findViewById(R.id.good_detail_img));
                        // reply_list is read as a JSON array of GoodEvaluateModel and replaces the
                        // reviews shown so far.
                        adapter.clearAddItemAll(JSON.parseArray(json.getString("reply_list"), GoodEvaluateModel.class));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On a network failure the dialog closes, a toast appears and the views
                        // stay empty.
                        dismissDialog();
                        showToast("网络异常");
                    }
                });
    }
}
