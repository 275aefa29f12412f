/*
 * Shows the shop orders for the user id stored in preferences in a pull-to-refresh grid, filtered
 * by a tab whose choice is held in status and is_pick_in_store. The launching intent's
 * order_status picks the first tab in initView, and onClick switches tabs later. Both set the two
 * filter fields, highlight one tab and its underline, then call getOrder to fetch a page.
 * getOrder's callbacks replace or extend orderList, which the adapter shares, and choose between
 * the list and one of three empty-state pages. page is shared by pulls, tab switches and
 * callbacks, and is reset to 1 whenever the list should restart.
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

/**
 *外卖信息、全部、待付款、待评价、退款售后
 */
public class OrderWaiMaiAllActivity extends BaseActivity implements View.OnClickListener{
	private TextView titleView;
	/**
	 * Empty-state pages: order_relativelayout is the general one, refund_page is for status 3 and
	 * evaluate_page is for status 2; getOrder makes at most one of them visible.
	 */
	private RelativeLayout order_relativelayout,refund_page,evaluate_page;//无外卖信息
	private LinearLayout order_linearlayout;//外卖信息
    private PullToRefreshGridView orderGridView;
    /**
     * Backing list handed to OrderAdapterBack by reference; it is cleared and refilled in place,
     * so the adapter shows each change once notifyDataSetChanged runs.
     */
    private List<MyOrderModel> orderList=new ArrayList<MyOrderModel>();
    private OrderAdapterBack orderAdapterBack;
    /**
     * 1-based page number sent with each list request; pull-up increments it before fetching, and
     * onError steps it back.
     */
    private int page=1;
    //外卖newtab相关UI
    private TextView dfk_tv,wmxx_tv,ddxf_tv,ddxf_son_tv,tksh_tv,dpj_tv;
    private LinearLayout dfk_LinearLayout,wmxx_LinearLayout,ddxf_LinearLayout,tksh_LinearLayout,dpj_LinearLayout,ddxf_view;
	/**
	 * Server status filter: null sends no status (all orders); otherwise it is -1, 1, 2 or 3 as
	 * set per tab.
	 */
	private String status=null;//传递外卖退款状态tag
	/**
	 * Only sent when status is "1", where "0" and "2" split that status into two tabs.
	 */
	private String is_pick_in_store;//外卖，点餐，newTab相关tag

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
		// onResume also runs right after onCreate, so each return to the front requests the list
		// again from page 1.
		page=1;
		getOrder();
	}
	public void initView(){
		titleView=(TextView)findViewById(R.id.ordertitle);
		order_relativelayout=(RelativeLayout)findViewById(R.id.order_relativelayout);
		order_linearlayout=(LinearLayout)findViewById(R.id.order_linearlayout);
		refund_page=(RelativeLayout)findViewById(R.id.refund_page);
		evaluate_page=(RelativeLayout)findViewById(R.id.evaluate_page);
        //外卖newTab相关
        dfk_tv=(TextView)findViewById(R.id.dfk_tv);
        wmxx_tv=(TextView)findViewById(R.id.wmxx_tv);
        ddxf_tv=(TextView) findViewById(R.id.ddxf_tv);
        ddxf_son_tv = (TextView) findViewById(R.id.ddxf_son_tv);
        tksh_tv=(TextView) findViewById(R.id.tksh_tv);//退款、售后
        dpj_tv=(TextView) findViewById(R.id.dpj_tv);//待评价
        dfk_tv.setOnClickListener(this);
        wmxx_tv.setOnClickListener(this);
        ddxf_tv.setOnClickListener(this);
        tksh_tv.setOnClickListener(this);
        dpj_tv.setOnClickListener(this);
        dfk_LinearLayout= (LinearLayout) findViewById(R.id.dfk_LinearLayout);
        wmxx_LinearLayout= (LinearLayout) findViewById(R.id.wmxx_LinearLayout);
        ddxf_LinearLayout= (LinearLayout) findViewById(R.id.ddxf_LinearLayout);
        tksh_LinearLayout= (LinearLayout) findViewById(R.id.tksh_LinearLayout);//退款、售后
        dpj_LinearLayout= (LinearLayout) findViewById(R.id.dpj_LinearLayout);//待评价
		ddxf_view= (LinearLayout) findViewById(R.id.ddxf_view);

		Intent intent = getIntent();
		String order_status = intent.getStringExtra("order_status");
		String WTitle= intent.getStringExtra("title");
		titleView.setText(WTitle);
		// String.valueOf turns a missing extra into the text "null", so the switch does not throw
		// and falls to default, leaving both filters null as in case "0".
		switch (String.valueOf(order_status)){
			case "0"://全部
				status=null;
				is_pick_in_store=null;
				break;
			case "1"://待付款
				status="-1";
				is_pick_in_store=null;
				//默认状态显示
				dfk_tv.setTextColor(getResources().getColor(R.color.mallRede62129));
				dfk_LinearLayout.setVisibility(View.VISIBLE);
				break;
			case "2"://外卖信息
				status="1";
				is_pick_in_store="0";
				//默认状态显示
				wmxx_tv.setTextColor(getResources().getColor(R.color.mallRede62129));
				wmxx_LinearLayout.setVisibility(View.VISIBLE);
				break;
			// For example, order_status "3" sends status=1&is_pick_in_store=2 and, when rows come
			// back, also shows ddxf_view.
			case "3":
				status="1";
				is_pick_in_store="2";
				ddxf_tv.setTextColor(getResources().getColor(R.color.mallRede62129));
				ddxf_son_tv.setTextColor(getResources().getColor(R.color.mallRede62129));
				ddxf_LinearLayout.setVisibility(View.VISIBLE);
				break;
			case "4"://退款、售后
				status="3";
				is_pick_in_store=null;
				tksh_tv.setTextColor(getResources().getColor(R.color.mallRede62129));
				tksh_LinearLayout.setVisibility(View.VISIBLE);
				break;
			case "5"://待评价
				status="2";
				is_pick_in_store=null;
				dpj_tv.setTextColor(getResources().getColor(R.color.mallRede62129));
				dpj_LinearLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}
	private void init() {
      	orderGridView=(PullToRefreshGridView)findViewById(R.id.ordergridview);
 	   	// BOTH enables pull-down, which restarts at page 1, and pull-up, which loads the next
 	   	// page.
 	   	orderGridView.setMode(PullToRefreshBase.Mode.BOTH);
 	   	orderGridView.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				page=1;
				// Clearing and notifying before the request empties the grid at once instead of
				// keeping old rows until the response arrives.
				orderList.clear();
				orderAdapterBack.notifyDataSetChanged();
	    		getOrder();
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// If this page fails, onError decrements page so the next pull-up asks for the
				// same number again.
				page++;
				getOrder();
			}
		});

      	orderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// position indexes orderList directly, the same list the adapter draws from.
				MyOrderModel model = orderList.get(position);
				Intent intent =new Intent();
				// Detail URL carries the order's merchant, store and order ids plus the stored
				// phone and password preferences, the latter URL-encoded.
				intent.putExtra("httpurl", "https://www.cstsc.com/wap.php?g=Wap" +
						"&c=Shop&a=order_detail" +
						"&mer_id="+model.getMer_id()+
						"&store_id="+model.getStore_id()+
						"&order_id="+model.getOrder_id()+
						"&cst_phone="+PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)+
						"&cst_pwd="+Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD))
				);
				intent.putExtra("title", "详情");
				intent.setClass(OrderWaiMaiAllActivity.this,OrderWebView.class);
				startActivity(intent);
			}
      	});

	}

	private void getOrder(){
		showDialog();
		// Adapter is created on the first fetch and bound to orderList; later calls reuse it.
		if (orderAdapterBack == null) {
			orderAdapterBack = new OrderAdapterBack(orderList,OrderWaiMaiAllActivity.this);
			orderGridView.setAdapter(orderAdapterBack);
		}
		GetRequest getRequest = OkGo.get("https://www.cstsc.com/wap.php?")
				.params("g","Wap")
				.params("c","My_ajax")
				.params("a","shop_order_list")
				.params("uid", PreferencesUtils.getStringPreference(this, PreferencesUtils.CST_UID, ""))
				.params("page",page)
				;
		// No filter params are sent for all orders; is_pick_in_store only goes with status "1", so
		// the dfk tab, for example, sends status=-1 alone.
		if (status!=null){
			getRequest.params("status", status);
			if ("1".equals(status)){
				getRequest.params("is_pick_in_store",is_pick_in_store);
			}
		}
		getRequest.execute(new StringCallback() {
			@Override
			public void onSuccess(String body, Call call, Response response) {
				orderGridView.onRefreshComplete();
				dismissDialog();
				// A page-1 response replaces the list; later pages append.
				if (page ==1) {//下拉加载，重新加载
					orderList.clear();
				}
				try {
					// Body must be a JSON array whose elements Gson maps to MyOrderModel; anything
					// else lands in the catch, leaving views and adapter as they were.
					JSONArray order_array = new JSONArray(new String(body));
					for (int i = 0; i < order_array.length(); i++) {
						MyOrderModel order_model = new Gson().fromJson(order_array.get(i).toString(), MyOrderModel.class);
						orderList.add(order_model);
					}
					// Visibility is decided on the whole list, so an empty later page still keeps
					// earlier rows shown.
					if (orderList.size()>0){
						order_relativelayout.setVisibility(View.GONE);
						refund_page.setVisibility(View.GONE);
						evaluate_page.setVisibility(View.GONE);
						if ("1".equals(status)&&"2".equals(is_pick_in_store)){
							ddxf_view.setVisibility(View.VISIBLE);
						}else {
							ddxf_view.setVisibility(View.GONE);
						}


					}else {
						order_relativelayout.setVisibility(View.GONE);
						refund_page.setVisibility(View.GONE);
						evaluate_page.setVisibility(View.GONE);
						ddxf_view.setVisibility(View.GONE);
						// Empty page per filter: status 2 shows evaluate_page, 3 shows
						// refund_page, anything else including null shows order_relativelayout.
						if ("2".equals(status)){
							evaluate_page.setVisibility(View.VISIBLE);
						}else if("3".equals(status)) {
							refund_page.setVisibility(View.VISIBLE);
						}else {
							order_relativelayout.setVisibility(View.VISIBLE);
						}
					}
					orderAdapterBack.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Call call, Response response, Exception e) {
				orderGridView.onRefreshComplete();
				// Page 1 is never decremented, so it stays the floor; for example, a failed page 3
				// leaves page at 2.
				if (page > 1) {
					page--;
				}
				dismissDialog();
				Toast.makeText(OrderWaiMaiAllActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
				// Same visibility choice as onSuccess, based on whatever rows are already held.
				if (orderList.size()>0){
					order_relativelayout.setVisibility(View.GONE);
					refund_page.setVisibility(View.GONE);
					evaluate_page.setVisibility(View.GONE);
					if ("1".equals(status)&&"2".equals(is_pick_in_store)){
						ddxf_view.setVisibility(View.VISIBLE);
					}else {
						ddxf_view.setVisibility(View.GONE);
					}


				}else {
					order_relativelayout.setVisibility(View.GONE);
					refund_page.setVisibility(View.GONE);
					evaluate_page.setVisibility(View.GONE);
					ddxf_view.setVisibility(View.GONE);
					if ("2".equals(status)){
						evaluate_page.setVisibility(View.VISIBLE);
					}else if("3".equals(status)) {
						refund_page.setVisibility(View.VISIBLE);
					}else {
						order_relativelayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}
	/**
	 * 确认消费
	 */
	private void querenxiaofei(OrderWaiMaiItem orderWaimai){
		GetRequest getRequest = OkGo.get("https://www.cstsc.com/wap.php?")
				        .params("g", "Wap")
				        .params("c", "My_ajax")
				        .params("a","shop_order_user_gray")
                        .params("order_id",orderWaimai.getOrder_id());
		getRequest.execute(new StringCallback() {
			@Override
			public void onSuccess(String body, Call call, Response response) {
				JSONObject data;
				try {
					data = new JSONObject(new String(body));
					// code arrives as a string and is parsed to an int; 1 means accepted.
					int code=Integer.valueOf(data.getString("code"));
					// On code 1 the list restarts at page 1; the server's msg is toasted whether
					// or not code is 1.
					if(code == 1){
						page=1;
						orderList.clear();
						getOrder();
					}
					showToast(data.getString("msg"));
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

	/**
	 * 判断用户催单
	 */
	private void cdAction(OrderWaiMaiItem orderWaimai){
		GetRequest getRequest = OkGo.get("https://www.cstsc.com/wap.php?")
				.params("g", "Wap")
				.params("c", "My_ajax")
				.params("a","shop_order_cui")
				.params("order_id",orderWaimai.getOrder_id());
		getRequest.execute(new StringCallback() {
			@Override
			public void onSuccess(String body, Call call, Response response) {
				JSONObject data;
				try {
					data = new JSONObject(new String(body));
					int code=Integer.valueOf(data.getString("code"));
					// Only code 1 counts as success and triggers a reload from page 1.
					if(code == 1){
						showToast("催单成功");
						page=1;
						orderList.clear();
						getOrder();
					}else{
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

	@Override
	public void onClick(View view) {
		//外卖new切换
		menuInitView();//默认退成未选中状态
		// Each case mirrors the matching order_status case in initView.
		switch (view.getId()) {
			case R.id.dfk_tv:{
				status="-1";
				is_pick_in_store=null;
				//默认状态显示
				dfk_tv.setTextColor(getResources().getColor(R.color.mallRede62129));
				dfk_LinearLayout.setVisibility(View.VISIBLE);
			}
			break;
			case R.id.wmxx_tv:{
				status="1";
				is_pick_in_store="0";
				//默认状态显示
				wmxx_tv.setTextColor(getResources().getColor(R.color.mallRede62129));
				wmxx_LinearLayout.setVisibility(View.VISIBLE);
			}
			break;
			case R.id.ddxf_tv:{
				status="1";
				is_pick_in_store="2";
				ddxf_tv.setTextColor(getResources().getColor(R.color.mallRede62129));
				ddxf_son_tv.setTextColor(getResources().getColor(R.color.mallRede62129));
				ddxf_LinearLayout.setVisibility(View.VISIBLE);
			}
			break;
			case R.id.tksh_tv:{
				status="3";
				is_pick_in_store=null;
				tksh_tv.setTextColor(getResources().getColor(R.color.mallRede62129));
				tksh_LinearLayout.setVisibility(View.VISIBLE);
			}
			break;
			case R.id.dpj_tv:{
				status="2";
				is_pick_in_store=null;
				dpj_tv.setTextColor(getResources().getColor(R.color.mallRede62129));
				dpj_LinearLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
		// Any tab click restarts the list from page 1 with the new filter.
		page=1;
		orderList.clear();
		getOrder();
		orderAdapterBack.notifyDataSetChanged();
	}

	/**
	 * 外卖newtab
	 * */
	public  void menuInitView(){//切换时恢复未选中状态
		dfk_tv.setTextColor(getResources().getColor(R.color.btn_gray_pressed));
		wmxx_tv.setTextColor(getResources().getColor(R.color.btn_gray_pressed));
		ddxf_tv.setTextColor(getResources().getColor(R.color.btn_gray_pressed));
		ddxf_son_tv .setTextColor(getResources().getColor(R.color.btn_gray_pressed));
		tksh_tv.setTextColor(getResources().getColor(R.color.btn_gray_pressed));
		dpj_tv.setTextColor(getResources().getColor(R.color.btn_gray_pressed));
		dfk_LinearLayout.setVisibility(View.INVISIBLE);
		wmxx_LinearLayout.setVisibility(View.INVISIBLE);
		ddxf_LinearLayout.setVisibility(View.INVISIBLE);
		tksh_LinearLayout.setVisibility(View.INVISIBLE);
		dpj_LinearLayout.setVisibility(View.INVISIBLE);
	}
}
