/*
 * Shows one order pushed as a message, keyed by the "orderid", "type" and "money" intent extras.
 * onCreate fills in the order number and total from the intent, then picks one of two GET requests
 * by type: "group" for group-buy orders and "shop" for shop orders. Each request shows a loading
 * dialog, dismisses it on success or error, and fills the remaining text views from the JSON
 * reply. Nothing is parsed unless the reply's status is 1.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.StringUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**消息推送
 */

public class MegTuisongDetailActivity extends BaseActivity {

    /**
     * Fields are bound once in onCreate and written only on the main thread, by onCreate and the
     * request callbacks.
     */
    private TextView mesddhtx;//订单号
    private ImageView mallicon;//商品icon
    private TextView mesjydxtx;//交易对象
    private TextView mesjysjtx;//交易时间
    private TextView mesmallnametx;//商品名
    private TextView mesmoneytx;//总价
    private TextView messtatustx;//状态

    private TextView zffstx;//支付方式
    private TextView sltx;//数量

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagetuisongdetail);

        mesddhtx = (TextView) findViewById(R.id.ddhcontent);
        mallicon = (ImageView) findViewById(R.id.mesicon);
        mesjydxtx = (TextView) findViewById(R.id.jydxcontent);
        mesjysjtx = (TextView) findViewById(R.id.cjsjcontent);
        mesmallnametx = (TextView) findViewById(R.id.mesmallname);
        mesmoneytx = (TextView) findViewById(R.id.mesmoney);
        messtatustx = (TextView) findViewById(R.id.messtatus);
        zffstx = (TextView) findViewById(R.id.zffscontent);
        sltx = (TextView) findViewById(R.id.slcontent);

        // A missing or empty order id skips both requests and only shows a toast.
        String ddh = getIntent().getStringExtra("orderid");
        String orderType = getIntent().getStringExtra("type");//类型 团购与商城

        if (StringUtils.isNotEmpty(ddh)){
            mesddhtx.setText(ddh);
            // The total comes from the intent, not the server, so it is shown before any request
            // returns. An empty or missing value shows "0.00元", and "12.5" shows "总价:12.5元".
            mesmoneytx.setText("总价:" + (StringUtils.isNotEmpty(getIntent().getStringExtra("money"))?(getIntent().getStringExtra("money") + "元"):"0.00元"));
            // The type check ignores case. A type that is neither "group" nor "shop" leaves only
            // the order number and total filled.
            if (StringUtils.equalsIgnoreCase("group", orderType)){
                getGroupDetail(ddh);
            }
            if (StringUtils.equalsIgnoreCase("shop", orderType)){
                getShopDetail(ddh);
            }
        }else{
            showToast("订单号异常");
        }
    }

    private void getShopDetail(String ddh) {
        showDialog();
        // The query parameters g, c and a select the shop order-detail action on the server;
        // order_id identifies the order.
        OkGo.get("https://www.shop.example/wap.php?")
                .params("g", "Wap")
                .params("c", "Shop")
                .params("a", "ajax_order_detail")
                .params("order_id", ddh)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissDialog();
                        try{
                            // Any missing key or wrong type in the reply throws and is caught
                            // below, which leaves the fields empty with no message to the user.
                            JSONObject jsonObject = new JSONObject(new String(s));
                            if (jsonObject.getInt("status") == 1){
                                // 缺少店铺信息时按解析失败处理
                                jsonObject.getJSONObject("store");
                                JSONObject orderObj = jsonObject.getJSONObject("order");
                                JSONArray infoArray = orderObj.getJSONArray("info");
                                // Each item adds one line of the form name*num, three spaces,
                                // price and 元. For example, two items give "Tea*2   3.00元\nCake*1
                                // 8.00元\n".
                                String goodsNameBuff = "";
                                for (int i = 0; i < infoArray.length(); i++) {
                                    goodsNameBuff += (infoArray.getJSONObject(i).getString("name") + "*" + infoArray.getJSONObject(i).getString("num") + "   " + infoArray.getJSONObject(i).getString("price") + "元\n");
                                }
                                mesmallnametx.setText(goodsNameBuff);
                                mesjydxtx.setText(orderObj.getString("userphone"));
                                mesjysjtx.setText(orderObj.getString("date"));
                                messtatustx.setText(orderObj.getString("pay_status"));
                                // The shop reply carries no quantity, so the quantity field stays
                                // empty for shop orders.
                                zffstx.setText(orderObj.getString("pay_type_str"));

                            }
                        } catch (Exception e) {
                            // A parse failure is only logged. The dialog is already dismissed, so
                            // the screen just stays partly filled.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        dismissDialog();
                        // Both failure paths dismiss the dialog first, so it never stays open
                        // after a request ends.
                        Toast.makeText(MegTuisongDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Follows the same pattern as getShopDetail, but reads the "now_group" object for the product
     * name and "now_order" for everything else.
     */
    private void getGroupDetail(String ddh) {
        showDialog();
        OkGo.get("https://www.shop.example/wap.php?")
                .params("g", "Wap")
                .params("c", "My_ajax")
                .params("a", "group_order")
                .params("order_id", ddh)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissDialog();
                        try{
                            JSONObject jsonObject = new JSONObject(new String(s));
                            if (jsonObject.getInt("status") == 1){
                                JSONObject groupObj = jsonObject.getJSONObject("now_group");
                                JSONObject orderObj = jsonObject.getJSONObject("now_order");
                                mesmallnametx.setText(groupObj.getString("name"));
                                mesjydxtx.setText(orderObj.getString("phone"));
                                // pay_time arrives as a numeric string and is parsed with
                                // Long.valueOf, so a non-numeric value throws and skips the
                                // remaining fields. It then passes through CstUtils, with the same
                                // pattern on both sides, into a "yyyy-MM-dd HH:mm:ss" text.
                                mesjysjtx.setText(CstUtils.dateToString(CstUtils.longToDate(Long.valueOf(orderObj.getString("pay_time")), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
                                zffstx.setText(orderObj.getString("pay_type_txt"));
                                // Only group orders fill the quantity field.
                                sltx.setText(orderObj.getString("num"));
                                messtatustx.setText(orderObj.getString("status_txt"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        dismissDialog();
                        Toast.makeText(MegTuisongDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
