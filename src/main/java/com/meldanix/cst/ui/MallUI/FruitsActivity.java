/*
 * Shows a paged grid of shops for one category, fetched from a server endpoint as a JSON array and
 * parsed with Gson into NearbyMallModel.Nearby items. The title and the category ids come from the
 * launching Intent, and the sort and filter fields, kept as strings, are sent with every request.
 * A pull down, a sort choice or a filter toggle clears the shared list, resets page to 1 and calls
 * getOrder(), while a pull up requests the next page and appends to the list. onCreate's order
 * matters: initView binds the views that initData and init use, and init finds orderGridView
 * before getOrder sets the adapter on it.
 */
package com.meldanix.cst.ui.MallUI;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.GourmetAdapter;
import com.meldanix.cst.adapter.MallAdapter.model.NearbyMallModel;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

//二级页面商铺
public class FruitsActivity extends BaseActivity implements View.OnClickListener{

        /**
         * The page number sent to the server starts at 1, and onError steps it back after a failed
         * load-more.
         */
        private int page = 1;//接口页数
        /**
         * The adapter holds this same list, so it is cleared and appended in place and each change
         * is followed by notifyDataSetChanged.
         */
        private ArrayList<NearbyMallModel.Nearby> guessLoveList = new ArrayList<>();
        /**
         * The adapter is created on the first getOrder() call, which onCreate makes, so later
         * handlers can use it directly.
         */
        private GourmetAdapter goodGridAdapter;
        private PullToRefreshGridView orderGridView;

        private TextView title,paixu_zh_title,paixu_xl_title,paixu_zj_title,paixu_hd_title,paixu_zh_down,paixu_sdzk_down,my_sx,
                         paixu_pfzg_down,paixu_qszd_down,paixu_pszd_down,paixu_rjgd_down,paixu_rjdg_down,sx_son_jpsf,sx_son_mjyh,sx_son_tcsd,sx_son_ddzq;
        private ImageView back_img,sx_down_img,paixu_down_img;
        private LinearLayout  zhpx_layout,sx_down_view,paixu_layout,paixu_down_view;
        private View zhpx_view;
        /**
         * The filter flags hold "0" or "1" and sort_type holds "1" to "10". base_price and
         * first_reduce keep their initial "0" in this class and are sent as they are.
         */
        private String cat_id = "",cat_fid="",desc="",sort_type="1",shop_get="0",base_price="0",deliver_cst="0",deliver_fee_dec="0",full_reduce="0",first_reduce="0";
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_fruits);
            int setColor = getResources().getColor(R.color.setColor_EE3426);
            StatusBarUtils.setWindowStatusBarColor(getWindow(),setColor);
            // initView must come first, since initData writes to title and onClick relies on the
            // listeners it sets.
            initView();
            initData();
            init();
            getOrder();
        }

        public void initData() {
            // getStringExtra returns null for a missing extra, so cat_id, cat_fid and desc can
            // replace their "" defaults with null.
            String t = getIntent().getStringExtra("title");
            title.setText(t);
            cat_id = getIntent().getStringExtra("cat_id");
            cat_fid = getIntent().getStringExtra("cat_fid");
            desc = getIntent().getStringExtra("desc");
        }

        public void initView() {
            back_img = (ImageView) findViewById(R.id.back_img);
            title = (TextView) findViewById(R.id.title);
            back_img.setOnClickListener(this);
            findViewById(R.id.magnifier_img).setOnClickListener(this);

            paixu_layout = (LinearLayout) findViewById(R.id.paixu_layout) ;
            sx_down_view = (LinearLayout) findViewById(R.id.sx_down_view) ;
            paixu_down_view = (LinearLayout) findViewById(R.id.paixu_down_view);  //排序展开view

            zhpx_layout = (LinearLayout) findViewById(R.id.zhpx_layout);
            zhpx_view = (View) findViewById(R.id.zhpx_view);
            paixu_down_img = (ImageView) findViewById(R.id.paixu_down_img);
            paixu_down_img.setOnClickListener(this);
            sx_down_img = (ImageView) findViewById(R.id.sx_down_img);
            sx_down_img.setOnClickListener(this);

            paixu_zh_title = (TextView) findViewById(R.id.paixu_zh_title);
            paixu_zh_title.setOnClickListener(this);
            // The header title starts bold to match the initial sort_type of "1".
            paixu_zh_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            my_sx = (TextView) findViewById(R.id.my_sx);
            my_sx.setOnClickListener(this);

            paixu_xl_title = (TextView) findViewById(R.id.paixu_xl_title);
            paixu_zj_title = (TextView) findViewById(R.id.paixu_zj_title);
            paixu_hd_title = (TextView) findViewById(R.id.paixu_hd_title);
            paixu_xl_title.setOnClickListener(this);
            paixu_zj_title.setOnClickListener(this);
            paixu_hd_title.setOnClickListener(this);

            paixu_zh_down = (TextView) findViewById(R.id.paixu_zh_down);
            paixu_zh_down.setOnClickListener(this);
            paixu_zh_down.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            paixu_sdzk_down = (TextView) findViewById(R.id.paixu_sdzk_down);
            paixu_sdzk_down.setOnClickListener(this);

            paixu_pfzg_down = (TextView) findViewById(R.id.paixu_pfzg_down);
            paixu_pfzg_down.setOnClickListener(this);

            paixu_qszd_down = (TextView) findViewById(R.id.paixu_qszd_down);
            paixu_qszd_down.setOnClickListener(this);

            paixu_pszd_down = (TextView) findViewById(R.id.paixu_pszd_down);
            paixu_pszd_down.setOnClickListener(this);

            paixu_rjgd_down = (TextView) findViewById(R.id.paixu_rjgd_down);
            paixu_rjgd_down.setOnClickListener(this);

            paixu_rjdg_down = (TextView) findViewById(R.id.paixu_rjdg_down);
            paixu_rjdg_down.setOnClickListener(this);

            sx_son_jpsf = (TextView) findViewById(R.id.sx_son_jpsf);
            sx_son_jpsf.setOnClickListener(this);

            sx_son_mjyh = (TextView) findViewById(R.id.sx_son_mjyh);
            sx_son_mjyh.setOnClickListener(this);

            sx_son_tcsd = (TextView) findViewById(R.id.sx_son_tcsd);
            sx_son_tcsd.setOnClickListener(this);

            sx_son_ddzq = (TextView) findViewById(R.id.sx_son_ddzq);
            sx_son_ddzq.setOnClickListener(this);

        }

        @Override
        protected void onResume() {
            super.onResume();



        };

        @Override
        protected void onPause() {

            super.onPause();
        };

        @Override
        protected void onDestroy() {

            super.onDestroy();
        };


        private void init() {

            orderGridView = (PullToRefreshGridView) findViewById(R.id.ordergridview);
            // BOTH turns on both gestures, and each one calls one of the two methods below.
            orderGridView.setMode(PullToRefreshBase.Mode.BOTH);
            orderGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                    // Pull down resets to the first page and empties the grid right away, before
                    // the reply arrives.
                    page = 1;
                    guessLoveList.clear();
                    goodGridAdapter.notifyDataSetChanged();
                    getOrder();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                    // page is advanced before the request and rolled back in onError, so a failed
                    // load-more is retried on the next pull.
                    page++;
                    getOrder();
                }
            });
            orderGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (firstVisibleItem == 0) {
                        View firstVisibleItemView = view.getChildAt(0);
                        if (firstVisibleItemView != null) {
                            firstVisibleItemView.getTop();
                        }
                    }
                }
            });

        }




        private void getOrder() {
            // showDialog is paired with dismissDialog in both onSuccess and onError.
            showDialog();
            // The adapter is built once over guessLoveList, and later calls reuse it.
            if (goodGridAdapter == null) {
                goodGridAdapter = new GourmetAdapter(guessLoveList,OkGo.getContext());
                orderGridView.setAdapter(goodGridAdapter);
            }
            // Every request sends the current page, the category, the stored location and city
            // preferences, and every sort and filter field, so each change to these fields needs a
            // new getOrder() call to take effect.
            OkGo.<String>get("https://www.mall.example/wap.php?")
                    .params("g", "Wap")
                    .params("c", "Interface")
                    .params("a", "sort_list")
                    .params("page", page)
                    .params("cat_fid", cat_fid)
                    .params("cat_id",cat_id)
                    .params("cst_lat", PreferencesUtils.getStringPreference(PreferencesUtils.CST_LATITUDE ))
                    .params("cst_long", PreferencesUtils.getStringPreference( PreferencesUtils.CST_LONGITUDE ))
                    .params("district_id",PreferencesUtils.getStringPreference(PreferencesUtils.CST_CITY ))
                    .params("desc",desc)
                    .params("shop_get",shop_get)//自提到店 1有 0 没有
                    .params("base_price",base_price)
                    .params("deliver_cst",deliver_cst)//同城速递 1:有 0：没有
                    .params("deliver_fee_dec",deliver_fee_dec)//节配省费 1:有 0：没有
                    .params("full_reduce",full_reduce)//满减优惠 1:有 0：没有
                    .params("first_reduce",first_reduce)//首单特惠 1:有 0：没有
                    .params("sort_type",sort_type)//排序方式 1-10，见onClick
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // onRefreshComplete ends the pull gesture whether or not the body
                            // parses.
                            orderGridView.onRefreshComplete();
                            dismissDialog();
                            // On page 1 the reply replaces the list rather than adding to it, even
                            // if older items are still present.
                            if (page == 1) {
                                guessLoveList.clear();
                            }
                            try {
                                // An empty body or "[]" adds nothing and leaves the current list
                                // as it is.
                                if (s != null &&!"".equals(s)&&!"[]".equals(s)) {
                                    try {
                                        JSONArray ja = new JSONArray(s);
                                        List<NearbyMallModel.Nearby> newsList = new ArrayList<>();
                                        for (int i = 0; i < ja.length(); i++) {
                                            Gson gson = new Gson();
                                            // Each element is turned back into a string and parsed
                                            // on its own. addAll runs only after the loop, so an
                                            // error on any element drops the whole page.
                                            NearbyMallModel.Nearby model = gson.fromJson(ja.get(i).toString(), NearbyMallModel.Nearby.class);
                                            newsList.add(model);
                                        }
                                        guessLoveList.addAll(newsList);
                                        goodGridAdapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            goodGridAdapter.notifyDataSetChanged();

                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            orderGridView.onRefreshComplete();
                            dismissDialog();
                            // Rolling page back means the next pull up asks for the same page
                            // again, and page 1 is never lowered.
                            if (page > 1) {
                                page--;
                            }
                            Toast.makeText(FruitsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    });
        }


        /**
         * The ids are checked with separate ifs, and each clicked view matches only one of them.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.back_img) {
                finish();
            }
            if (view.getId() == R.id.magnifier_img) {
                Intent intent = new Intent();
                intent.setClass(this, SearchActivity.class);
                startActivity(intent);
            }
            if (view.getId() == R.id.paixu_down_img||view.getId()==R.id.paixu_zh_title) {//综合排序下拉展开数据
                // init_sx_view first closes both panels, so only one panel is open at a time, and
                // a click on an open panel just closes it.
                if (paixu_down_view .getVisibility()==View.GONE){
                    init_sx_view();
                    paixu_down_img.setImageResource(R.drawable.bottom_v_top);
                    paixu_down_view .setVisibility(View.VISIBLE);
                }else{
                    init_sx_view();
                }
            }
            if (view.getId() == R.id.sx_down_img||view.getId()==R.id.my_sx) {//筛选下拉展开数据
                // The same toggle applies to the filter panel, again closing both panels before
                // opening this one.
                if (sx_down_view .getVisibility()==View.GONE){
                    init_sx_view();
                    sx_down_img.setImageResource(R.drawable.bottom_v_top);
                    sx_down_view .setVisibility(View.VISIBLE);
                }else{
                    init_sx_view();
                }
            }
            if (view.getId() ==R.id.paixu_zh_down) {//综合排序
                // Sort codes 1 to 10 map to the header titles and dropdown items below and become
                // sort_type on the next request.
                paixuActionDownView(1,paixu_zh_down);
            }
            if (view.getId() ==R.id.paixu_xl_title) {//销量优先
                paixuActionDownView(2,paixu_xl_title);
            }
            if (view.getId() ==R.id.paixu_zj_title) {//距离优先
                paixuActionDownView(3,paixu_zj_title);
            }
            if (view.getId() ==R.id.paixu_hd_title) {//好评优先
                paixuActionDownView(4,paixu_hd_title);
            }
            if (view.getId() ==R.id.paixu_sdzk_down) {//折扣优惠
                paixuActionDownView(5,paixu_sdzk_down);
            }
            if (view.getId() ==R.id.paixu_pfzg_down) {//点评最高
                paixuActionDownView(6,paixu_pfzg_down);
            }
            if (view.getId() ==R.id.paixu_qszd_down) {//起送最低
                paixuActionDownView(7,paixu_qszd_down);
            }
            if (view.getId() ==R.id.paixu_pszd_down) {//配送最低
                paixuActionDownView(8,paixu_pszd_down);
            }
            if (view.getId() ==R.id.paixu_rjgd_down) {//人均更高
                paixuActionDownView(9,paixu_rjgd_down);
            }
            if (view.getId() ==R.id.paixu_rjdg_down) {
                paixuActionDownView(10,paixu_rjdg_down);
            }
            if (view.getId() ==R.id.sx_son_jpsf) {//节配省费
                // Each filter item toggles its own flag through paixuSon and reloads the list.
                paixuSon(R.id.sx_son_jpsf);
            }
            if (view.getId() ==R.id.sx_son_mjyh) {//满减优惠

                paixuSon(R.id.sx_son_mjyh);
            }
            if (view.getId() ==R.id.sx_son_tcsd) {//同城速递
                paixuSon(R.id.sx_son_tcsd);
            }
            if (view.getId() ==R.id.sx_son_ddzq) {//到店自取
                paixuSon(R.id.sx_son_ddzq);
            }
        }

        public void  init_sx_view(){
            // Both panels are hidden and only the sort arrow icon is reset.
            sx_down_view.setVisibility(View.GONE);
            paixu_down_view.setVisibility(View.GONE);
            paixu_down_img.setImageResource(R.drawable.bottom_v);
        }
        private void  paixuActionDownView(int val_c,TextView theTextView){
            // The code is kept as a string because it is sent directly as the sort_type parameter.
            sort_type = val_c+"";

            // The list covers both the dropdown items and the header titles, so exactly one sort
            // label is left bold after the loop, or two when the code is 1.
            List<TextView> tv_v = new ArrayList<>();
            tv_v.add(paixu_zh_down);
            tv_v.add(paixu_sdzk_down);
            tv_v.add(paixu_pfzg_down);
            tv_v.add(paixu_qszd_down);
            tv_v.add(paixu_pszd_down);
            tv_v.add(paixu_rjgd_down);
            tv_v.add(paixu_rjdg_down);
            tv_v.add(paixu_zh_title);
            tv_v.add(paixu_xl_title);
            tv_v.add(paixu_zj_title);
            tv_v.add(paixu_hd_title);
//    控制字体
            for(int i=0;i<tv_v.size();i++){
                tv_v.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            theTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Choosing code 1 from the dropdown also bolds the header title, so the header marks
            // the default sort as well.
            if(val_c==1){
                paixu_zh_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
//    页码重 1

            guessLoveList.clear();
            // The grid is emptied before the request, and page 1 makes onSuccess treat the reply
            // as a fresh list.
            goodGridAdapter.notifyDataSetChanged();
            page = 1;
            getOrder();
        }
        public  void  paixuSon(int id){
            // Each flag flips between "0" and "1" and restyles its item. For example,
            // deliver_fee_dec at "0" becomes "1" and its item gets the highlight colors.
            if(id==R.id.sx_son_jpsf){//节配省费
                if("0".equals(deliver_fee_dec)){
                    sxFontBold(sx_son_jpsf);
                    deliver_fee_dec="1";
                }else{
                    sxFontNormal(sx_son_jpsf);
                    deliver_fee_dec="0";
                }
            }
            if(id==R.id.sx_son_mjyh){//满减优惠
                if("0".equals(full_reduce)){
                    sxFontBold(sx_son_mjyh);
                    full_reduce="1";
                }else{
                    sxFontNormal(sx_son_mjyh);
                    full_reduce="0";
                }
            }
            if(id==R.id.sx_son_tcsd){//同城速递
                if("0".equals(deliver_cst)){
                    sxFontBold(sx_son_tcsd);
                    deliver_cst="1";
                }else{
                    sxFontNormal(sx_son_tcsd);
                    deliver_cst="0";
                }
            }
            if(id==R.id.sx_son_ddzq){//到店自取
                if("0".equals(shop_get)){
                    sxFontBold(sx_son_ddzq);
                    shop_get="1";
                }else{
                    sxFontNormal(sx_son_ddzq);
                    shop_get="0";
                }
            }
            // Any filter change reloads from page 1 with all the current flags.
            guessLoveList.clear();
            goodGridAdapter.notifyDataSetChanged();
            page = 1;
            getOrder();
        }

        /**
         * Marks a filter as on by its background and text color, not by its typeface.
         */
        public void sxFontBold(TextView obj){
            obj.setBackgroundColor(getResources().getColor(R.color.mallf0cbcc));
            obj.setTextColor(getResources().getColor(R.color.malld32c25));
        }
        /**
         * Restores the plain colors for a filter that is off.
         */
        public void sxFontNormal(TextView obj){
            obj.setBackgroundColor(getResources().getColor(R.color.malleeeeef));
            obj.setTextColor(getResources().getColor(R.color.mall5c5c5c));
        }
    }
