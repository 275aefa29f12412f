/*
 * Shows the user's pending-payment takeaway orders in a pull-to-refresh grid, loaded page by page
 * from the shop server's shop_order_list action with a status filter. onCreate binds the views,
 * init attaches the refresh and item-click listeners, and getOrder then requests page 1. The
 * fields orderList and page are shared by every path: pull-down resets page to 1, pull-up
 * increments it, the success callback clears the list only for page 1 so later pages append, and
 * the error callback steps page back. Tapping an order opens OrderWebView on a detail URL, while
 * querenxiaofei and cdAction send per-order confirm or reminder requests that reload from page 1
 * when the server answers code 1.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.OrderAdapterBack;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.domain.MyOrderModel;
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

public class OrderWaiMaiDFKActivity extends BaseActivity implements View.OnClickListener {



    private TextView titleView;

    private PullToRefreshGridView orderGridView;

    private List<MyOrderModel> orderList = new ArrayList<>();
    /**
     * Page number sent with each list request; starts at 1 and is reset to 1 whenever the list is
     * rebuilt from scratch.
     */
    private int page = 1;
    /**
     * Sent unchanged as the status parameter of every list request.
     */
    private String status = "-1";
    private String order;

    /**
     * Created lazily by getOrder and bound to orderList itself, so it reflects changes to
     * orderList after notifyDataSetChanged.
     */
    private OrderAdapterBack orderAdapterBack;
    private String is_pick_in_store;

    private TextView dfk_tv;
    private TextView wmxx_tv;
    private TextView ddxf_tv;
    private TextView tksh_tv;
    private TextView dpj_tv;

    private LinearLayout dfk_LinearLayout;
    private LinearLayout wmxx_LinearLayout;
    private LinearLayout ddxf_LinearLayout;
    private LinearLayout tksh_LinearLayout;
    private LinearLayout dpj_LinearLayout;

    /**
     * Empty-state layout, shown by the list callback when orderList ends up empty and hidden
     * otherwise.
     */
    private RelativeLayout order_relativelayout;
    private LinearLayout order_linearlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waimaiall_listview);
        StatusBarUtils.setWindowStatusBarColor(getWindow(), getResources().getColor(R.color.mallRede62129));

        initView();
        init();
        getOrder();
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        getOrder();


    }

    public void initView() {
        titleView = (TextView) findViewById(R.id.ordertitle);
        order_relativelayout = (RelativeLayout) findViewById(R.id.order_relativelayout);
        order_linearlayout = (LinearLayout) findViewById(R.id.order_linearlayout);

        dfk_tv = (TextView) findViewById(R.id.dfk_tv);
        wmxx_tv = (TextView) findViewById(R.id.wmxx_tv);
        ddxf_tv = (TextView) findViewById(R.id.ddxf_tv);
        tksh_tv = (TextView) findViewById(R.id.tksh_tv);
        dpj_tv = (TextView) findViewById(R.id.dpj_tv);

        dfk_LinearLayout = (LinearLayout) findViewById(R.id.dfk_LinearLayout);
        wmxx_LinearLayout = (LinearLayout) findViewById(R.id.wmxx_LinearLayout);
        ddxf_LinearLayout = (LinearLayout) findViewById(R.id.ddxf_LinearLayout);
        tksh_LinearLayout = (LinearLayout) findViewById(R.id.tksh_LinearLayout);
        dpj_LinearLayout = (LinearLayout) findViewById(R.id.dpj_LinearLayout);


        // Fixes the title and highlights the pending-payment tab and its layout, since this screen
        // shows only that tab's orders.
        titleView.setText("待付款");
        dfk_tv.setTextColor(getResources().getColor(R.color.mallRede62129));
        dfk_LinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

    }

    private void init() {




        orderGridView = (PullToRefreshGridView) findViewById(R.id.ordergridview);
        orderGridView.setMode(PullToRefreshBase.Mode.BOTH);
        orderGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Clears the list and redraws at once so the grid empties while the first page is
                // being fetched.
                page = 1;
                orderList.clear();
                orderAdapterBack.notifyDataSetChanged();
                getOrder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Requests the next page; if the request fails, onError steps page back so the
                // same page is retried on the next pull.
                page++;
                getOrder();
            }
        });
        orderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The click position is used directly as the index into orderList.
                MyOrderModel entity = orderList.get(position);
                Intent intent = new Intent();
                // Builds the detail URL from the order's merchant, store and order ids plus the
                // stored phone and password; only the password is URL-encoded with Uri.encode.
                intent.putExtra("httpurl", "https://shop.example/wap.php?g=Wap&c=Shop&a=order_detail&mer_id=" + entity.getMer_id() + "&store_id=" + entity.getStore_id() + "&order_id=" + entity.getOrder_id() + "&cst_phone="
                        + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "&cst_pwd=" + Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
                intent.putExtra("title", "详情");
                intent.setClass(OrderWaiMaiDFKActivity.this, OrderWebView.class);
                startActivity(intent);
            }
        });
    }


    //通过用户ID和当前页数获取订单
    private void getOrder() {
        showDialog();
        // The adapter must exist before the request returns, because both callbacks call methods
        // on it and on the grid.
        if (orderAdapterBack == null) {
            orderAdapterBack = new OrderAdapterBack(orderList, this);
            orderGridView.setAdapter(orderAdapterBack);
        }
        GetRequest request = OkGo.get("https://shop.example/wap.php?")
                .params("g", "Wap", new boolean[0])
                .params("c", "My_ajax", new boolean[0])
                .params("a", "shop_order_list", new boolean[0])
                .params("uid", PreferencesUtils.getStringPreference(this, PreferencesUtils.CST_UID, ""), new boolean[0])
                .params("page", page, new boolean[0])
                .params("status", status, new boolean[0]);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Stops the pull indicator and hides the loading dialog before parsing, so they
                // end even if parsing fails.
                orderGridView.onRefreshComplete();
                dismissDialog();
                // Page 1 replaces the list; any later page appends to what is already shown.
                if (page == 1) {
                    orderList.clear();
                }
                try {
                    // The body is expected to be a bare JSON array; each element is turned back
                    // into text and mapped by Gson to a MyOrderModel.
                    JSONArray jsonArray = new JSONArray(new String(s));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Gson gson = new Gson();
                        MyOrderModel entity = gson.fromJson(jsonArray.get(i).toString(), MyOrderModel.class);
                        orderList.add(entity);
                    }
                    if (orderList.size() > 0) {
                        order_relativelayout.setVisibility(View.GONE);
                    } else {
                        order_relativelayout.setVisibility(View.VISIBLE);
                    }
                    orderAdapterBack.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                orderGridView.onRefreshComplete();
                // Rolls back the increment made by pull-up: a failed request for page 3 leaves
                // page at 2, and the next pull-up asks for 3 again; page 1 stays 1.
                if (page > 1) {
                    page--;
                }
                dismissDialog();
                Toast.makeText(OrderWaiMaiDFKActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }


    //代付款确认消费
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
                    // The code field is read as a string and parsed to an int, so it is compared
                    // as a number.
                    if (Integer.valueOf(jsonObject.getString("code")) == 1) {
                        page = 1;
                        orderList.clear();
                        getOrder();
                    }
                    // The server's msg is shown whatever the code, so the user sees the server's
                    // own reason on failure.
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
