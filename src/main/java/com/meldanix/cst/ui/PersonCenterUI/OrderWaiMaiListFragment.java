/*
 * Shows the user's takeaway orders in a pull-to-refresh grid, loaded page by page from a web
 * endpoint and bound through one adapter to the shared orderList. onViewCreated wires the grid and
 * starts the first load, onResume reloads from page 1, pull-down restarts from page 1 and pull-up
 * asks for the next page, all through getOrder. The adapter's callbacks hand a tapped item to
 * cdAction or querenxiaofei, each of which sends one request with the item's order id and, on a
 * reply with code 1, reloads the list from page 1. The page field is the state shared by all these
 * paths.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.OrderAdapter.OrderWaiMaiGridAdapter;
import com.meldanix.cst.baseactivity.BaseFragment;
import com.meldanix.cst.domain.OrderWaiMaiItem;
import com.meldanix.cst.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//外卖订单列表界面
public class OrderWaiMaiListFragment extends BaseFragment {

  /**
   * Query fragment taken from the "order" argument; it stays null when the fragment has no
   * arguments.
   */
  private  String order;

    private PullToRefreshGridView orderGridView;

    /**
     * The same list instance is handed to the adapter, so clearing or appending here followed by
     * notifyDataSetChanged is what updates the grid.
     */
    private  List<OrderWaiMaiItem> orderList=new ArrayList<>();
    private OrderWaiMaiGridAdapter orderGridAdapter;

    /**
     * Next page to request, counting from 1; a reply for page 1 replaces the list rather than
     * appending to it.
     */
    private int page=1;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.orderfragment_listview, container,false);
      if (getArguments()!=null){
          order=getArguments().getString("order");
      }
        return  view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // init reads the grid through getView(), so it can only run here, after onCreateView has
        // returned the inflated layout.
        super.onViewCreated(view, savedInstanceState);
        init();
        getOrder();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets to the first page each time the screen returns; the old items are cleared only
        // once the reply arrives.
        page=1;
        getOrder();
    }

    private void init() {
        orderGridView=(PullToRefreshGridView)getView().findViewById(R.id.ordergridview);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page.
        orderGridView.setMode(PullToRefreshBase.Mode.BOTH);
        orderGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                page=1;
                orderList.clear();
                getOrder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page counter rises before the request and falls back if it fails, so the
                // next pull-up asks for the same page again.
                page++;
                getOrder();
            }
        });

    }

    private void getOrder() {
        // Each call shows the progress dialog; both the success and the error path dismiss it.
        showDialog();
        // The adapter is built on the first call only and keeps its reference to orderList, so
        // later loads reuse it.
        if (orderGridAdapter==null){
            orderGridAdapter=new OrderWaiMaiGridAdapter(getActivity(), orderList, new OrderWaiMaiGridAdapter.Callback() {
                @Override
                public void qrxfClick(View v) {
                    // The tapped view's tag must hold the item's position in orderList as an
                    // Integer; any other tag type makes the cast throw.
                    querenxiaofei(orderList.get((Integer) v.getTag()));
                }

                @Override
                public void cdClick(View v) {
                    cdAction(orderList.get((Integer) v.getTag()));
                }
            });
            orderGridView.setAdapter(orderGridAdapter);
        }
        // The "order" argument is a query fragment ending in "page=". It goes into the address
        // as it is with the page number appended, so "x&status=1&page=" and page 2 ask for action
        // "x" with status 1 and page 2.
        OkGo.<String>get("https://www.shop.example/wap.php?a="+order+page)
                .params("g","Wap")
                .params("c", "My_ajax")
                .params("uid", PreferencesUtils.getStringPreference(getActivity(),PreferencesUtils.CST_UID,""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Ends the pull indicator; the error path does the same before adjusting
                        // the page.
                        orderGridView.onRefreshComplete();
                        dismissDialog();
                        // A first-page reply replaces the list, which matters when onResume reset
                        // the page without clearing; later pages append.
                        if (page==1){
                            orderList.clear();
                        }
                        try {
                            // The body is expected to be a bare JSON array, and wrapping it under
                            // "order_list" lets JSONObject parse it. If parsing fails the stack
                            // trace is printed and the list keeps what it held, which is empty for
                            // page 1.
                            s="{\"status\":1,\"order_list\":"+new String (s)+"}";
                            JSONArray jsonArray =new JSONObject(s).getJSONArray("order_list");
                            for (int i=0;i<jsonArray.length();i++){
                                // Each element is mapped to OrderWaiMaiItem by Gson using its
                                // field names.
                                OrderWaiMaiItem orderItem=new Gson().fromJson(jsonArray.get(i).toString(),OrderWaiMaiItem.class);
                                orderList.add(orderItem);
                            }
                            orderGridAdapter.notifyDataSetChanged();

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        orderGridView.onRefreshComplete();
                        if (page > 1) {
                            page--;
                        }
                        dismissDialog();
                        showToast("网络异常");
                    }
                });
    }

    //催单
    private void cdAction(OrderWaiMaiItem orderWaiMaiItem){
        // Here the action goes in the "a" parameter, unlike getOrder, which puts it into the
        // address itself.
        OkGo.<String>get("https://www.shop.example/wap.php?")
                .params("g","Wap")
                .params("c", "My_ajax")
                .params("a","shop_order_cui")
                .params("order_id",orderWaiMaiItem.getOrder_id())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            String json = new String(s);
                            JSONObject jsonObject = new JSONObject(json);
                            int code = Integer.valueOf(jsonObject.getString("code"));
                            // Code 1 means the request was accepted; the list then reloads from
                            // page 1 to show the new order state.
                            if (code == 1) {
                                showToast("催单成功");
                                page=1;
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

    //确认消费
    private   void querenxiaofei(OrderWaiMaiItem orderWaiMaiItem){
        // Same request shape as cdAction, with a different action value.
        OkGo.<String>get("https://www.shop.example/wap.php?")
                .params("g","Wap")
                .params("c", "My_ajax")
                .params("a","shop_order_user_gray")
                .params("order_id",orderWaiMaiItem.getOrder_id())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // Success is reported only when the body carries code 1.
                            if (new JSONObject(s).optInt("code") != 1) {
                                showToast("确认消费失败");
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast("确认消费失败");
                            return;
                        }
                            // Reached only after code 1, so the list reloads from page 1 to show
                            // the confirmed order.
                            showToast("确认消费成功");
                            page=1;
                            orderList.clear();
                            getOrder();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showToast("确认消费失败");
                    }
                });
    }


    /**
     * Left empty; loading is driven by onViewCreated and onResume instead.
     */
    @Override
    protected void lazyLoad() {

    }
}
