/*
 * Shows one filtered order list in a pull-to-refresh grid with the same paging as
 * OrderCanYinListFragment, but with OrderItem rows and OrderGridAdapter. Here the response must
 * already be a JSON object holding an order_list array. A tapped row always opens OrderWebView at
 * the row's own order_url. The branch that matches only picks the title extra.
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
import com.meldanix.cst.adapter.OrderAdapter.OrderGridAdapter;
import com.meldanix.cst.baseactivity.BaseFragment;
import com.meldanix.cst.domain.OrderItem;
import com.meldanix.cst.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListFragment extends BaseFragment {
    private String order;
    private PullToRefreshGridView orderGridView;
    private OrderGridAdapter orderGridAdapter;
    private List<OrderItem> orderList = new ArrayList<>();
    /**
     * The 1-based page appended to the query. onResume and pull-down reset it, pull-up raises it,
     * and a failed request lowers it again.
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

    /********************inner method*************************/
    private void init() {
        orderGridView = (PullToRefreshGridView) getView().findViewById(R.id.ordergridview);
        orderGridView.setMode(PullToRefreshBase.Mode.BOTH);
        orderGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                page = 1;
                orderList.clear();
                getOrder();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Incremented before the request and rolled back when the request fails.
                page++;
                getOrder();
            }
        });
        orderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String titleName;//点击后显示的titlename信息
                OrderItem item = orderList.get(position);
                Intent intent = new Intent();
                // The address comes from the row itself, so every branch below opens the same URL.
                intent.putExtra("httpurl", "https://www.mall.example/" + item.getOrder_url());
                intent.setClass(getContext(), OrderWebView.class);
                // The checks run in order: refund status "3", then unpaid, then offline with no
                // third_id, then a status that is neither empty nor "0", and otherwise 未消费. For
                // example, paid "1" with status "5" passes the first three checks and lands in the
                // status block as 待商家确认退款.
                if (item.getStatus() != null && item.getStatus().trim().equals("3")) {//已退款
                    titleName = "已退款";
                    intent.putExtra("title", titleName);
                } else if (item.getPaid() == null || item.getPaid().trim().equals("") || item.getPaid().trim().equals("0")) {//未付款
                    titleName = "付款";
                    intent.putExtra("title", titleName);
                } else if ((item.getThird_id() == null || item.getThird_id().trim().equals("")) && "offline".equals(item.getPay_type())) {//第三方ID为空，支付编码是offline
                    titleName = "线下未付款";
                    intent.putExtra("title", titleName);
                } else if (item.getStatus() != null && !item.getStatus().trim().equals("0") && !item.getStatus().trim().equals("")) {
                    if (item.getStatus().trim().equals("1")) {//未评价
                        titleName = "未评价";

                        intent.putExtra("title", titleName);
                    } else if (item.getStatus().trim().equals("2")) {//已评价
                        titleName = "已评价";
                        intent.putExtra("title", titleName);
                    } else if (item.getStatus().trim().equals("5")) {//待商家确认退款
                        titleName = "待商家确认退款";
                        intent.putExtra("title", titleName);
                    }
                } else {//未消费
                    // Covers a paid, non-offline order whose status is null, empty or "0".
                    titleName = "未消费";
                    intent.putExtra("title", titleName);
                }
                // Launched for every row, whichever branch matched.
                getContext().startActivity(intent);
            }
        });
    }

    private void getOrder() {
        showDialog();
        if (orderGridAdapter == null) {
            orderGridAdapter = new OrderGridAdapter(getActivity(), orderList);
            orderGridView.setAdapter(orderGridAdapter);
        }
        // Built the same way as the meal list: the a parameter is order followed by page.
        OkGo.get("https://www.mall.example/wap.php?a=" + order + page)
                .params("g", "Wap")
                .params("c", "My_ajax")
                .params("uid", PreferencesUtils.getStringPreference(getActivity(), PreferencesUtils.CST_UID, ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        orderGridView.onRefreshComplete();
                        dismissDialog();
                        // Page 1 replaces the rows and later pages append.
                        if (page == 1) {
                            orderList.clear();
                        }

                        try {
                            // The body is parsed as it comes and must be an object with an
                            // order_list array. Otherwise the exception is printed and the list
                            // keeps whatever it held after the page-1 clear.
                            JSONObject jsonObject = new JSONObject(new String(s));
                            JSONArray jsonArray = jsonObject.getJSONArray("order_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Gson gson = new Gson();
                                OrderItem info = gson.fromJson(jsonArray.get(i).toString(), OrderItem.class);
                                orderList.add(info);
                            }
                            orderGridAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        orderGridView.onRefreshComplete();
                        // page never drops below 1.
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
