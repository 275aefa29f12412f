/*
 * Shows a paged, pull-to-refresh list of shops for one category passed in through the Intent
 * (cat_id, cat_fid and title), with four sort tabs above it. onCreate wires the list, adapter and
 * tabs and loads page 1, and pull-down, pull-up and each tab all go through getJiaoyiDetail using
 * the shared currentPage and current_paixu fields. getJiaoyiDetail sends a GET with the category,
 * sort type and the stored location and district, turns each array entry into a model object in
 * guessLoveList, and notifies the adapter that displays that list. A failed request shows a toast
 * and, for pull-up pages, steps currentPage back.
 */
package com.meldanix.cst.ui.MallUI;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.IndexGoodGridAdapter;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.domain.GuessLoveGroupItemModel;
import com.meldanix.cst.domain.GuessLoveGroupModel;
import com.meldanix.cst.domain.GuessLoveShopDelivery;
import com.meldanix.cst.domain.GuessLoveShopMinus;
import com.meldanix.cst.domain.GuessLoveShopModel;
import com.meldanix.cst.domain.GuessLoveShopNewuser;
import com.meldanix.cst.ui.MallUI.mallModel.GoodsModel;
import com.meldanix.cst.ui.MallUI.mallModel.ShopItemModel;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShangchaoListActivity extends BaseActivity {

    /**
     * Category ids read from the launching Intent in onCreate and sent unchanged on every request
     * as cat_id and cat_fid; either is null if that extra is absent.
     */
    private  String cat_id;
    private  String cat_fid;
    /**
     * Page of the latest request. When a response arrives and this is 1, the list is replaced;
     * otherwise the response is appended.
     */
    private int currentPage = 1;
    /**
     * Holds shop and group model objects as plain Objects and is handed to goodGridAdapter in
     * onCreate. It is only cleared and appended to, never reassigned, and each change is followed
     * by notifyDataSetChanged.
     */
    private ArrayList<Object> guessLoveList = new ArrayList<>();
    private IndexGoodGridAdapter goodGridAdapter;
    private PullToRefreshListView goodGridView;
    private TextView paixu1,paixu2,paixu3,paixu4;
    /**
     * Selected sort tab, from 1 to 4, sent as the request's type parameter; it starts at 1, the
     * first tab.
     */
    private int current_paixu=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiangoulist);
        StatusBarUtils.setWindowStatusBarColor(getWindow(),getResources().getColor( R.color.mallRede62129));
        cat_id = getIntent().getStringExtra("cat_id");
        cat_fid = getIntent().getStringExtra("cat_fid");
        paixu1 = (TextView)findViewById(R.id.paixu_zh);
        paixu2 = (TextView)findViewById(R.id.paixu_xl);
        paixu3 = (TextView)findViewById(R.id.paixu_zj);
        paixu4 = (TextView)findViewById(R.id.paixu_hd);
        goodGridView = ((PullToRefreshListView) findViewById(R.id.listview));
        // BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page;
        // the listener below handles both gestures.
        goodGridView.setMode(PullToRefreshBase.Mode.BOTH);
        goodGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                getJiaoyiDetail(currentPage,cat_fid, cat_id, current_paixu);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request is sent, and it is rolled back if
                // the request fails, so the next pull-up asks for the same page again.
                currentPage++;
                getJiaoyiDetail(currentPage,cat_fid, cat_id, current_paixu);
            }
        });
        if (goodGridAdapter == null) {
            goodGridAdapter = new IndexGoodGridAdapter(this, guessLoveList);
        }

        goodGridView.setAdapter(goodGridAdapter);
        TextView titleTv = (TextView)findViewById(R.id.title);
        titleTv.setText(getIntent().getStringExtra("title"));
        // Initial load uses page 1 and sort type 1, before any tab has been tapped.
        getJiaoyiDetail(currentPage,cat_fid, cat_id, current_paixu);

        // The tabs map to sort types 1 to 4 in this order: paixu_zh, paixu_xl, paixu_zj, paixu_hd.
        paixu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paixuAction(1);
            }
        });
        paixu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paixuAction(2);
            }
        });
        paixu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paixuAction(3);
            }
        });
        paixu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paixuAction(4);
            }
        });
    }

    /**
     * Switching sort restarts from page 1 so the response replaces the list, then bolds the tapped
     * tab and sets the other three to normal. position must be 1 to 4 because it is matched
     * against index position-1 of the four tabs; for example, position 3 bolds paixu3 only. The
     * request is asynchronous, so the typefaces change before any data arrives.
     */
    private void paixuAction(int position){
        currentPage=1;
        current_paixu=position;
        getJiaoyiDetail(currentPage,cat_fid, cat_id, current_paixu);
        List<TextView> listT = new ArrayList<TextView>();
        listT.add(paixu1);
        listT.add(paixu2);
        listT.add(paixu3);
        listT.add(paixu4);

        for (int i=0; i<listT.size(); i++) {
            if(i==position-1){
                listT.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            }else{
                listT.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            }
        }

    }


    /**
     * Sends the list request. pages is captured for onError, while onSuccess chooses between
     * replacing and appending by reading the currentPage field when the response arrives. The
     * loading dialog shown here is dismissed in both callbacks.
     */
    private void getJiaoyiDetail(final int pages,String catFid,String catId,int currentPaixu) {
        showDialog();
        OkGo.<String>get("https://www.mall.example/wap.php?").params("g", "Wap").params("c", "Interface").params("a", "sort_list").params("page",pages).params("cat_fid",catFid)
                .params("cat_id",catId)
                .params("cst_lat", CstUtils.latitudePreference(ShangchaoListActivity.this))
                .params("cst_long",CstUtils.longitudePreference(ShangchaoListActivity.this))
                .params("district_id",CstUtils.cityPreference(ShangchaoListActivity.this))
                .params("type",currentPaixu)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The pull indicator and dialog are stopped before parsing, so they clear
                        // even when parsing fails.
                        goodGridView.onRefreshComplete();
                        dismissDialog();

                        // Page 1 (first load, pull-down or sort change) replaces the list; later
                        // pages append to it.
                        if (currentPage == 1) {
                            guessLoveList.clear();
                        }
                        try {

                            // The response is expected to be a bare JSON array. Any parse error is
                            // caught below: the list keeps whatever state it has (possibly just
                            // cleared), and the adapter is notified.
                            JSONArray arrayAll = new JSONArray(new String(s));


                            for (int i = 0; i < arrayAll.length(); i++) {
                                JSONObject jsonObject = arrayAll.getJSONObject(i);
                                // every entry is treated as a shop
                                jsonObject.put("store_type","shop");
                                if (jsonObject.getString("store_type").equalsIgnoreCase("shop")) {
                                    // Gson maps the whole entry onto the shop model; the coupon
                                    // details are then filled in by hand from coupon_list.
                                    GuessLoveShopModel loveShopModel = new Gson().fromJson(arrayAll.get(i).toString(),GuessLoveShopModel.class);
                                    // If coupon_count is not positive, the delivery, newuser and
                                    // minus details stay as Gson left them.
                                    if (Integer.valueOf(loveShopModel.getCoupon_count()) >0 ) {
                                        for (int k = 0;k < Integer.valueOf(loveShopModel.getCoupon_count());k++) {
                                            // coupon_list must be a JSON object; any other type
                                            // throws, and the catch below stops parsing with the
                                            // entries added so far kept. Each of delivery, newuser
                                            // and minus is optional, and only the first element of
                                            // each array present is read, with its minus and money
                                            // copied as strings.
                                            JSONObject obj_coupon = (JSONObject)jsonObject.get("coupon_list");
                                            if (obj_coupon.optJSONArray("delivery") != null) {
                                                GuessLoveShopDelivery survice = new GuessLoveShopDelivery();
                                                survice.setMinus("" +((JSONObject)obj_coupon.getJSONArray("delivery").get(0)).getString("minus"));
                                                survice.setMoney("" + ((JSONObject)obj_coupon.getJSONArray("delivery").get(0)).getString("money"));
                                                loveShopModel.setShopDelivery(survice);
                                            }
                                            if (obj_coupon.optJSONArray("newuser") != null){
                                                GuessLoveShopNewuser survice = new GuessLoveShopNewuser();
                                                survice.setMinus("" +((JSONObject)obj_coupon.getJSONArray("newuser").get(0)).getString("minus"));
                                                survice.setMoney("" + ((JSONObject)obj_coupon.getJSONArray("newuser").get(0)).getString("money"));
                                                loveShopModel.setShopNewuser(survice);
                                            }
                                            if (obj_coupon.optJSONArray("minus") != null) {
                                                GuessLoveShopMinus survice = new GuessLoveShopMinus();
                                                survice.setMinus("" + ((JSONObject) obj_coupon.getJSONArray("minus").get(0)).getString("minus"));
                                                survice.setMoney("" + ((JSONObject) obj_coupon.getJSONArray("minus").get(0)).getString("money"));
                                                loveShopModel.setShopMinus(survice);
                                            }
                                        }
                                    }
                                    // The shop is added whether or not it has coupons.
                                    guessLoveList.add(loveShopModel);
                                } else if (jsonObject.getString("store_type").equalsIgnoreCase("group")){

                                    GuessLoveGroupModel guessLoveGroupModel = new Gson().fromJson(arrayAll.get(i).toString(),GuessLoveGroupModel.class);
                                    guessLoveList.add(guessLoveGroupModel);
                                } else if (jsonObject.getString("store_type").equalsIgnoreCase("goods")) {
                                    GoodsModel goodsModel = new Gson().fromJson(arrayAll.get(i).toString(),GoodsModel.class);
                                    if (jsonObject.getJSONArray("shop_list").length() > 0) {
                                        JSONArray shoplist = jsonObject.getJSONArray("shop_list");
                                        if (shoplist.length() > 0) {
                                            for (int shopIndex = 0; shopIndex < shoplist.length(); shopIndex++) {
                                                GuessLoveGroupModel loveGroupModel = new GuessLoveGroupModel();
                                                loveGroupModel.setStore_type("group");
                                                loveGroupModel.setStore_id(goodsModel.getStore_id());
                                                loveGroupModel.setMer_id("");
                                                loveGroupModel.setJuli(goodsModel.getRange());
                                                List<GuessLoveGroupItemModel> guessLoveGroupItemModellist = new ArrayList<>();
                                                ShopItemModel shopItemModel = new Gson().fromJson(shoplist.get(shopIndex).toString(),ShopItemModel.class);
                                                GuessLoveGroupItemModel guessLoveGroupItemModel = new GuessLoveGroupItemModel();
                                                guessLoveGroupItemModel.setList_pic(shopItemModel.getProduct_image());
                                                guessLoveGroupItemModel.setPrice(shopItemModel.getProduct_price()+"");
                                                guessLoveGroupItemModel.setOld_price(shopItemModel.getOld_price()+"");
                                                guessLoveGroupItemModel.setGroup_name(goodsModel.getStore_name());
                                                loveGroupModel.setStore_name(shopItemModel.getProduct_name());
                                                guessLoveGroupItemModel.setSale_count(shopItemModel.getProduct_sale()+"");
                                                loveGroupModel.setUrl("g=Wap&c=Shop&a=index#good-"+ goodsModel.getStore_id() + "-" + shopItemModel.getProduct_id());
                                                shopItemModel.setStore_type("group");
                                                guessLoveGroupItemModellist.add(guessLoveGroupItemModel);
                                                loveGroupModel.setGroup_list(guessLoveGroupItemModellist);
                                                guessLoveList.add(loveGroupModel);
                                            }
                                        }
                                    }
                                }
                            }

                            // The adapter is notified once, after the whole page has been parsed.
                            goodGridAdapter.notifyDataSetChanged();

                            // The click listener is replaced on every successful response. It
                            // looks up the tapped row in guessLoveList at click time, so it sees
                            // the list's current contents.
                            goodGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // position runs one ahead of the list index, so the first row
                                    // (position 1) maps to guessLoveList index 0. Shop and group
                                    // entries both open MallDetailActivity with a store_id extra:
                                    // the shop's id or the group's store_id.
                                    Object model = guessLoveList.get(position-1);
                                    Intent intent = new Intent();
                                    if (model instanceof GuessLoveShopModel){
                                        intent.putExtra("store_id",((GuessLoveShopModel) model).getId());
                                        intent.setClass(ShangchaoListActivity.this,MallDetailActivity.class);
                                    } else if (model instanceof GuessLoveGroupModel){
                                        intent.putExtra("store_id",((GuessLoveGroupModel) model).getStore_id());
                                        intent.setClass(ShangchaoListActivity.this,MallDetailActivity.class);
                                    }
                                    startActivity(intent);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            goodGridAdapter.notifyDataSetChanged();
                            Toast.makeText(ShangchaoListActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Steps back only a pull-up page, and only while currentPage still equals
                        // the page that failed. If page 3 fails, currentPage goes from 3 to 2; if
                        // a pull-down or sort change has reset it to 1 in the meantime, it is left
                        // alone.
                        if (pages > 1 && currentPage == pages) {
                            currentPage--;
                        }
                        goodGridView.onRefreshComplete();
                        dismissDialog();
                        Toast.makeText(ShangchaoListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
