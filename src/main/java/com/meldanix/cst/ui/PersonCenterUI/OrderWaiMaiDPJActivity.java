/*
 * Shows the user's awaiting-review takeaway orders in a pull-to-refresh grid, using
 * OrderWaiMaiItem rows and an OrderWaiMaiGridAdapter whose button callback triggers
 * confirm-consumption or reminder requests. Unlike the other order screens' query parameters, the
 * action, status and page number are joined into the request URL itself from the order prefix and
 * the page field. Paging follows the same shared-state rule: pull-down resets page to 1 and
 * clears, pull-up increments, success clears only on page 1, and a failed request steps page back.
 * Both button actions reload from page 1 when the server answers code 1.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.OrderAdapter.OrderWaiMaiGridAdapter;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.domain.OrderWaiMaiItem;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderWaiMaiDPJActivity extends BaseActivity {


    private PullToRefreshGridView orderGridView;
    /**
     * Backing list for the adapter; cleared on page 1 and appended to for later pages.
     */
    private List<OrderWaiMaiItem> orderList = new ArrayList<>();
    private int page = 1;
    /**
     * URL tail built in onCreate; getOrder appends the current page number to it.
     */
    private String order;

    private OrderWaiMaiGridAdapter orderGridAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waimaiall_listview);
        StatusBarUtils.setWindowStatusBarColor(getWindow(), getResources().getColor(R.color.mallRede62129));

        // Example: with page 2 the request URL becomes wap.php?a=shop_order_list&status=2&page=2,
        // before the g, c and uid parameters are added.
        order = "shop_order_list&status=2" + "&page=";
        init();
        getOrder();
    }

    @Override
    public void onResume() {
        // Runs after onCreate and on each return to the foreground; page 1 makes the success
        // callback replace the list with fresh data.
        super.onResume();
        page = 1;
        getOrder();
    }


    private void init() {
        TextView textView = (TextView) findViewById(R.id.ordertitle);
        textView.setText("待评价");


        orderGridView = (PullToRefreshGridView) findViewById(R.id.ordergridview);
        orderGridView.setMode(PullToRefreshBase.Mode.BOTH);
        orderGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Empties the grid at once, then fetches the first page again.
                page = 1;
                orderList.clear();
                orderGridAdapter.notifyDataSetChanged();
                getOrder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Asks for the next page; onError undoes this increment if the request fails.
                page++;
                getOrder();
            }
        });
        orderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes orderList directly.
                OrderWaiMaiItem entity = orderList.get(position);
                Intent intent = new Intent();
                intent.putExtra("httpurl", "https://shop.example/wap.php?g=Wap&c=Shop&a=order_detail&mer_id=" + entity.getMer_id() + "&store_id=" + entity.getStore_id() + "&order_id=" + entity.getOrder_id() + "&cst_phone="
                        + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "&cst_pwd=" + Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
                intent.putExtra("title", "详情");
                intent.setClass(OrderWaiMaiDPJActivity.this, OrderWebView.class);
                startActivity(intent);
            }
        });
    }

    private void getOrder() {
        showDialog();
        if (orderGridAdapter == null) {
            // The callback reads the clicked button's tag as an int and uses it as the row index
            // into orderList to pick the order.
            orderGridAdapter = new OrderWaiMaiGridAdapter(this, orderList, new OrderWaiMaiGridAdapter.Callback() {
                @Override
                public void qrxfClick(View v) {
                    querenxiaofei(orderList.get((int) v.getTag()));

                }

                @Override
                public void cdClick(View v) {
                    cdAction(orderList.get((int) v.getTag()));

                }
            });
            orderGridView.setAdapter(orderGridAdapter);
        }
        // The action, status and page are already in the URL, so only g, c and the stored uid are
        // added as parameters.
        GetRequest request = OkGo.get("https://shop.example/wap.php?a=" + order + page)
                .params("g", "Wap", new boolean[0])
                .params("c", "My_ajax", new boolean[0])
                .params("uid", PreferencesUtils.getStringPreference(this, PreferencesUtils.CST_UID, ""), new boolean[0]);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                // Ends the pull indicator and the dialog first, so both stop even if the body
                // cannot be parsed.
                orderGridView.onRefreshComplete();
                dismissDialog();
                if (page == 1) {
                    orderList.clear();
                }
                try {
                    // 返回的是数组，包成对象后再取出列表
                    s = "{\"status\":1,\"order_list\":" + new String(s) + "}";
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("order_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Gson gson = new Gson();
                        OrderWaiMaiItem entity = gson.fromJson(jsonArray.get(i).toString(), OrderWaiMaiItem.class);
                        orderList.add(entity);
                    }
                    // An empty page shows a "no more" toast; the list keeps the earlier pages, but
                    // page stays advanced.
                    if (jsonArray.length() <= 0) {
                        Toast.makeText(OrderWaiMaiDPJActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                    }
                    orderGridAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                orderGridView.onRefreshComplete();
                // Example: a failed request for page 3 sets page back to 2, so the next pull-up
                // requests page 3 again.
                if (page > 1) {
                    page--;
                }
                dismissDialog();
                Toast.makeText(OrderWaiMaiDPJActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }


    //确认消费
    private void querenxiaofei(OrderWaiMaiItem item) {


        GetRequest request = OkGo.get("https://shop.example/wap.php?")
                .params("g", "Wap", new boolean[0])
                .params("c", "My_ajax", new boolean[0])
                .params("a", "shop_order_user_gray", new boolean[0])
                .params("order_id", item.getOrder_id(), new boolean[0]);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                try {
                    JSONObject jsonObject = new JSONObject(new String(s));
                    if (Integer.valueOf(jsonObject.getString("code")) == 1) {
                        page = 1;
                        orderList.clear();
                        getOrder();
                    }
                    showToast(jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                showToast("确认消费失败");


            }
        });
    }


    //代办接单催单
    private void cdAction(OrderWaiMaiItem entity) {

        GetRequest request = OkGo.get("https://shop.example/wap.php?")
                .params("g", "Wap", new boolean[0])
                .params("c", "My_ajax", new boolean[0])
                .params("a", "shop_order_cui", new boolean[0])
                .params("order_id", entity.getOrder_id(), new boolean[0]);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                try {
                    JSONObject jsonObject = new JSONObject(new String(s));
                    if (Integer.valueOf(jsonObject.getString("code")) == 1) {
                        showToast("催单成功");
                        page = 1;
                        orderList.clear();
                        getOrder();
                    } else {
                        showToast("催单失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Call call, Response response, Exception e) {

                showToast("催单失败");
            }
        });


    }


}
