/*
 * Loads one filtered list of meal orders into a pull-to-refresh grid, page by page, and opens an
 * OrderWebView page for a tapped order. onCreateView reads the "order" argument, a query prefix
 * ending in page=. onViewCreated wires the grid and loads, and onResume resets to page 1 and loads
 * again. orderList is shared by the grid adapter, the refresh listeners and the network callback.
 * Page 1 replaces its contents, later pages append to it, and a failed request rolls page back.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.OrderAdapter.OrderGrid2Adapter;
import com.meldanix.cst.baseactivity.BaseFragment;
import com.meldanix.cst.domain.OrderCanYinItem;
import com.meldanix.cst.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderCanYinListFragment extends BaseFragment {
    /**
     * Query prefix from the arguments. It stays null when the fragment has no arguments.
     */
    private String order;
    private PullToRefreshGridView orderGridView;
    private OrderGrid2Adapter orderGridAdapter;
    private List<OrderCanYinItem> orderList = new ArrayList<>();
    /**
     * The 1-based page number appended to order in each request. onResume and pull-down reset it
     * to 1, and pull-up advances it.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.orderfragment_listview, container, false);
        if (getArguments() != null) {
            order = getArguments().getString("order");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        getOrder();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on returning to this screen and reloads from page 1. onSuccess clears the list
        // for page 1, so rows are replaced rather than doubled.
        page = 1;
        getOrder();
    }

    private void init() {
        orderGridView = (PullToRefreshGridView) getView().findViewById(R.id.ordergridview);
        // BOTH turns on pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        orderGridView.setMode(PullToRefreshBase.Mode.BOTH);
        orderGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                page = 1;
                // The list is emptied here before the request as well as in onSuccess.
                orderList.clear();
                getOrder();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Page is advanced before the request. On a failed request the counter is rolled
                // back, and the next pull-up asks for the same page again.
                page++;
                getOrder();
            }
        });
        orderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes orderList directly, because the adapter was built on that same
                // list.
                OrderCanYinItem item = orderList.get(position);
                // The branches are tested in order and only the first match acts, so status "3"
                // wins over any paid value. For example, paid "1" with status "2" fails every
                // earlier test: it is not refunded, is paid, is not paid "2", its status is not
                // empty or "0", and its status is not "1". It reaches the last branch, which opens
                // the order detail page titled 已消费.
                if (item.getStatus() != null && item.getStatus().trim().equals("3")) {//已退款

                    Intent intent = new Intent();
                    intent.putExtra("httpurl", "https://www.mall.example/wap.php?g=Wap&c=Food&a=order_detail&mer_id=" + item.getMer_id() + "&store_id=" + item.getStore_id() + "&order_id=" + item.getOrder_id());
                    intent.putExtra("title", "已取消并退款");
                    intent.setClass(getContext(), OrderWebView.class);
                    getContext().startActivity(intent);
                } else if (item.getPaid() == null || item.getPaid().trim().equals("") || item.getPaid().trim().equals("0")) {//未付款
                    // An unpaid order opens the payment page only when pay_type is "1". Other pay
                    // types open nothing.
                    if (item.getPay_type().trim().equals("1")) {
                        Intent intent = new Intent();
                        intent.putExtra("httpurl", "https://www.mall.example/wap.php?g=Wap&c=Pay&a=check&order_id=" + item.getOrder_id() + "&type=food");
                        intent.putExtra("title", "付款");
                        intent.setClass(getContext(), OrderWebView.class);
                        getContext().startActivity(intent);
                    }
                } else if ((item.getThird_id() == null || item.getThird_id().trim().equals("")) && item.getPay_type().equals("offline") ) {
                    //第三方ID为空，支付编码是offline
                } else if (item.getPaid().trim().equals("2")) {
                    // paid "2" opens the same payment page as an unpaid order with pay_type "1".
                    Intent intent = new Intent();
                    intent.putExtra("httpurl", "https://www.mall.example/wap.php?g=Wap&c=Pay&a=check&order_id=" + item.getOrder_id() + "&type=food");
                    intent.putExtra("title", "付款");
                    intent.setClass(getContext(), OrderWebView.class);
                    getContext().startActivity(intent);
                } else if (item.getPaid().trim().equals("1") && (item.getStatus()==null || item.getStatus().trim().equals("") || item.getStatus().equals("0"))) {//未消费
                    // A paid order with no status yet opens the store page, with the store id
                    // appended after the # fragment.
                    Intent intent = new Intent();
                    intent.putExtra("httpurl", "https://www.mall.example/wap.php?g=Wap&c=Shop&a=index#shop-" + item.getStore_id());
                    intent.putExtra("title", "未消费");
                    intent.setClass(getContext(), OrderWebView.class);
                    getContext().startActivity(intent);
                } else if (item.getStatus().trim().equals("1")) {//未评价
                    Intent intent = new Intent();
                    intent.putExtra("httpurl", "https://www.mall.example/wap.php?g=Wap&c=My&a=meal_feedback&order_id=" + item.getOrder_id());
                    intent.putExtra("title", "未评价");
                    intent.setClass(getContext(), OrderWebView.class);
                    getContext().startActivity(intent);
                } else if (item.getPaid().trim().equals("1") && Integer.valueOf(item.getStatus().trim()) > 0) {//已消费
                    // Reached only when status is neither "1" nor "3". Integer.valueOf needs a
                    // numeric status, and any value above 0 opens the order detail page.
                    Intent intent = new Intent();
                    intent.putExtra("httpurl", "https://www.mall.example/wap.php?g=Wap&c=Food&a=order_detail&mer_id=" + item.getMer_id() + "&store_id=" + item.getStore_id() + "&order_id=" + item.getOrder_id());
                    intent.putExtra("title", "已消费");
                    intent.setClass(getContext(), OrderWebView.class);
                    getContext().startActivity(intent);
                }


            }
        });
    }

    private void getOrder() {
        // Both callbacks dismiss this loading dialog.
        showDialog();
        // The adapter is set once, so later loads keep the grid's position.
        if (orderGridAdapter == null) {
            orderGridAdapter = new OrderGrid2Adapter(getActivity(), orderList);
            orderGridView.setAdapter(orderGridAdapter);
        }
        // The page number is joined onto the prefix. With order "meal_order_list&status=-1&page="
        // and page 3, the a parameter reads meal_order_list&status=-1&page=3. OkGo adds g, c and
        // the stored uid as further query parameters.
        OkGo.get("https://www.mall.example/wap.php?a=" + order + page)
                .params("g", "Wap")
                .params("c", "My_ajax")
                .params("uid", PreferencesUtils.getStringPreference(getActivity(), PreferencesUtils.CST_UID, ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Ends the pull animation whether or not the request came from a pull.
                        orderGridView.onRefreshComplete();
                        dismissDialog();
                        // Page 1 replaces the list. This covers onResume, which resets page
                        // without clearing. Later pages append.
                        if (page == 1) {
                            orderList.clear();
                        }

                        try {
                            //json中没有根节点，所以这里手动加一个根节点。
                            String json = "{\"status\":1,\"order_list\":" + new String(s) + "}";
                            JSONObject jsonObject = new JSONObject(json);
                            JSONArray jsonArray = jsonObject.getJSONArray("order_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Gson gson = new Gson();
                                OrderCanYinItem info = gson.fromJson(jsonArray.get(i).toString(), OrderCanYinItem.class);
                                orderList.add(info);
                            }
                            orderGridAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            // A parse failure is only printed. No toast is shown, page stays where
                            // it was, and rows added before the failure remain in orderList.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        orderGridView.onRefreshComplete();
                        // Only pages above 1 are rolled back, so page never falls below 1.
                        if (page > 1) {
                            page--;
                        }
                        dismissDialog();
                        showToast("网络异常");
                    }
                });
    }

    @Override
    protected void lazyLoad() {

    }
}
