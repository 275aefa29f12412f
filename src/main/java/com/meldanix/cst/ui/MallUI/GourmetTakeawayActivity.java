/*
 * Shows a grid of takeaway shops for a chosen food category and lets the user narrow it by
 * subcategory, sort order and filters. onCreate binds the views, starts two category requests and
 * the first shop request. One category reply fills the horizontal tab bar, and the other fills a
 * two-level left/right category picker. Tabs, picker taps, sort labels, filter toggles and
 * pull-to-refresh all change the shared query fields (cat_id, cat_fid, sort_type, the 0/1 flags,
 * page) and then call getOrder, which reads those fields and fills guessLoveList for the grid
 * adapter. A category is committed only when a right-list item is tapped; left-list taps just
 * preview its subcategories.
 */
package com.meldanix.cst.ui.MallUI;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.GourmetAdapter;
import com.meldanix.cst.adapter.MallAdapter.GourmetLeftAdapter;
import com.meldanix.cst.adapter.MallAdapter.GourmetRightAdapter;
import com.meldanix.cst.adapter.MallAdapter.model.GourmetTakeAwayModel;
import com.meldanix.cst.adapter.MallAdapter.model.NearbyMallModel;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every clickable view in the layout registers this activity as its listener, so onClick sorts the
 * taps out by view id.
 */
public class GourmetTakeawayActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back_img,down_arrow_iv,up_arrow_iv,magnifier_img,paixu_down_img,sx_down_img;
    /**
     * Each filter option exists twice, as sx_xxx and sx_son_xxx; paixuSon styles both copies of a
     * pair together.
     */
    private TextView title,paixu_zh_title,paixu_xl_title,paixu_zj_title,paixu_hd_title,paixu_zh_down,paixu_sdzk_down,paixu_pfzg_down,paixu_qszd_down,paixu_pszd_down,paixu_rjgd_down,paixu_rjdg_down,
            sx_jpsf,sx_mjyh,sx_tcsd,sx_ddzq,sx_son_jpsf,sx_son_mjyh,sx_son_tcsd,sx_son_ddzq,my_sx;
    private LinearLayout transverse_line_layout,drop_down_line_layout,sx_view,
            sx_down_view,paixu_down_view,zhpx_layout;
    private ListView left_listView,right_listView;
    private LinearLayout list_back_line_layout,paixu_layout;
    private GourmetLeftAdapter gourmetLeftAdapter;
    private GourmetRightAdapter gourmetRightAdapter;
    private GourmetAdapter goodGridAdapter;
    private PullToRefreshGridView orderGridView;
    private TabLayout tabLayout;
    private View zhpx_view;
    /**
     * Subcategories behind the tab bar, kept index-aligned with the tabs because the tab listener
     * reads dataList.get(tab position). It is filled by the cat_fid request and replaced from the
     * committed left group on each right-list tap.
     */
    private List<GourmetTakeAwayModel.SubCat> dataList = new ArrayList<>();
    /**
     * Every top-level category from the request sent without cat_fid. Each entry's sub_cat_list
     * feeds the right list and, once committed, the tabs.
     */
    private List<GourmetTakeAwayModel> leftDataList = new ArrayList<>();
    /**
     * List given to gourmetRightAdapter. It is cleared and refilled in place rather than
     * reassigned, so the adapter keeps working on the same object.
     */
    private List<GourmetTakeAwayModel.SubCat> rightDataList = new ArrayList<>();
    /**
     * Index of the committed left group. Left-list taps only move the adapter highlight; this
     * field changes only when a right-list item is tapped, and the down arrow restores the picker
     * to it.
     */
    private Integer leftSelectedPosition = 0;
    /**
     * Index of the committed subcategory within that group, set by right-list taps and by tab
     * selection.
     */
    private Integer rightSelectedPosition = 0;
    /**
     * Page of the shop list to request, starting at 1. Every change of category, sort or filter
     * resets it to 1, pull-up increments it, and a failed request steps it back.
     */
    private int page = 1;
    /**
     * Backing list of goodGridAdapter. getOrder clears it for page 1 and appends parsed shops for
     * later pages.
     */
    private ArrayList<NearbyMallModel.Nearby> guessLoveList = new ArrayList<>();
    /**
     * Start from the intent extras and are overwritten whenever a tab or subcategory is chosen;
     * getStringExtra gives null when an extra is absent.
     */
    private String cat_id = "";
    private String cat_fid = "";
    private String desc = "";
    /**
     * Sort code sent to the server: the number 1 to 10 passed to paixuActionDownView, stored as a
     * string.
     */
    private String sort_type = "1";
    /**
     * Filter flags sent with every shop request as "0" or "1". paixuSon flips four of them:
     * shop_get, deliver_cst, deliver_fee_dec and full_reduce.
     */
    private String shop_get = "0";
    private String base_price = "0";
    private String deliver_cst = "0";
    private String deliver_fee_dec = "0";
    private String full_reduce = "0";
    private String first_reduce = "0";
    /**
     * True while the right-list handler rebuilds the tabs, so the tab listener ignores the
     * auto-select of the first tab.
     */
    private boolean rebuildingTabs = false;

    /**
     * The call order matters. initView must run before initData, whose replies write to title and
     * tabLayout. init must run before getOrder, which sets the adapter on orderGridView. The first
     * getOrder uses the intent's cat_id and cat_fid, before any category reply has come in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gourmet_takeaway);
        StatusBarUtils.setWindowStatusBarColor(getWindow(), getResources().getColor(R.color.setColor_EE3426));
        initView();
        initData();
        init();
        getOrder();
    }

    /**
     * Copies the intent extras into the query fields, then sends two independent category requests
     * whose replies may arrive in either order. For that reason the tab listener and the
     * down-arrow handler each null-check the adapter that the other reply creates.
     */
    public void initData() {
        String title1 = getIntent().getStringExtra("title");
        title.setText(title1);
        cat_id =  getIntent().getStringExtra("cat_id");
        cat_fid =  getIntent().getStringExtra("cat_fid");
        desc =  getIntent().getStringExtra("desc");
        // Subcategories of cat_fid for the tab bar; only the first element of the returned array
        // is used.
        OkGo.get("https://www.mall.example/wap.php?")
                .params("g", "Wap")
                .params("c", "Interface")
                .params("a", "shop_category")
                .params("cat_fid", cat_fid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String weatherNowListBean, Call call, Response response) {
                        try {
                            JSONArray jsonArray = new JSONArray(weatherNowListBean);
                            // org.json's get(0) throws JSONException on an empty array. The catch
                            // below swallows it, leaving the tab bar empty and without a listener.
                            dataList.addAll(new Gson().fromJson(jsonArray.get(0).toString(), GourmetTakeAwayModel.class).getSub_cat_list());
                            for (int i = 0; i < dataList.size(); i++) {
                                tabLayout.addTab(tabLayout.newTab().setText(dataList.get(i).getCat_name()));
                            }
                            // The listener is added after the tabs, so addTab's auto-select of the
                            // first tab does not fire a query here. Later removeAllTabs/addTab
                            // calls from the right-list handler are ignored by the listener while
                            // rebuildingTabs is set.
                            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    if (rebuildingTabs) {
                                        return;
                                    }
                                    int selectedPosition = tab.getPosition();
                                    rightSelectedPosition = selectedPosition;
                                    // gourmetRightAdapter is only created when the second request
                                    // in initData finishes, so it is skipped until that reply
                                    // comes in.
                                    if (gourmetRightAdapter != null) {
                                        gourmetRightAdapter.selectedPosition = selectedPosition;
                                    }
                                    page=1;
                                    // The first entry sends its two ids swapped, and any other
                                    // entry sends them as they are. With cat_id "5" and cat_fid
                                    // "2" on entry 0, the request carries cat_id=2 and cat_fid=5.
                                    if (selectedPosition == 0) {
                                        cat_id = dataList.get(rightSelectedPosition).getCat_fid();
                                        cat_fid = dataList.get(rightSelectedPosition).getCat_id();
                                    } else {
                                        cat_id = dataList.get(rightSelectedPosition).getCat_id();
                                        cat_fid = dataList.get(rightSelectedPosition).getCat_fid();
                                    }
                                    getOrder();
                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {
                                }

                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        Toast.makeText(OkGo.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
        // All top-level categories, requested with no cat_fid, for the left/right picker. The
        // right list starts on the first group's subcategories.
        OkGo.get("https://www.mall.example/wap.php?")
                .params("g", "Wap")
                .params("c", "Interface")
                .params("a", "shop_category")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String weatherNowListBean, Call call, Response response) {
                        try {
                            JSONArray jsonArray = new JSONArray(weatherNowListBean);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                leftDataList.add(new Gson().fromJson(jsonArray.get(i).toString(), GourmetTakeAwayModel.class));
                            }
                            // Guards an empty reply. setLeftRightListView still runs, so both
                            // lists get adapters, just empty ones.
                            if(leftDataList.size()>0){
                                rightDataList.addAll(leftDataList.get(0).getSub_cat_list());
                            }
                            setLeftRightListView();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        Toast.makeText(OkGo.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void initView() {
        back_img = findViewById(R.id.back_img);
        title = findViewById(R.id.title);
        down_arrow_iv = findViewById(R.id.down_arrow_iv);
        up_arrow_iv = findViewById(R.id.up_arrow_iv);
        transverse_line_layout = findViewById(R.id.transverse_line_layout);
        drop_down_line_layout = findViewById(R.id.drop_down_line_layout);
        left_listView = findViewById(R.id.left_listView);
        right_listView = findViewById(R.id.right_listView);
        list_back_line_layout = findViewById(R.id.list_back_line_layout);
        tabLayout = findViewById(R.id.tabLayout);
        magnifier_img = findViewById(R.id.magnifier_img);

        back_img.setOnClickListener(this);
        down_arrow_iv.setOnClickListener(this);
        up_arrow_iv.setOnClickListener(this);
        list_back_line_layout.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.setColor_ffffff));
        magnifier_img.setOnClickListener(this);

        paixu_layout = findViewById(R.id.paixu_layout);
        sx_view = findViewById(R.id.sx_view);
        sx_down_view = findViewById(R.id.sx_down_view);
        paixu_down_view = findViewById(R.id.paixu_down_view);
        zhpx_layout = findViewById(R.id.zhpx_layout);
        zhpx_view = findViewById(R.id.zhpx_view);

        paixu_down_img = findViewById(R.id.paixu_down_img);
        paixu_down_img.setOnClickListener(this);
        sx_down_img = findViewById(R.id.sx_down_img);
        sx_down_img.setOnClickListener(this);

        paixu_zh_title = findViewById(R.id.paixu_zh_title);
        paixu_zh_title.setOnClickListener(this);
        // Starts bold to match the default sort_type of "1"; paixu_zh_down below is bolded for the
        // same reason.
        paixu_zh_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        my_sx=findViewById(R.id.my_sx);
        my_sx.setOnClickListener(this);
        paixu_xl_title = findViewById(R.id.paixu_xl_title);
        paixu_zj_title = findViewById(R.id.paixu_zj_title);
        paixu_hd_title = findViewById(R.id.paixu_hd_title);
        paixu_xl_title.setOnClickListener(this);
        paixu_zj_title.setOnClickListener(this);
        paixu_hd_title.setOnClickListener(this);

        paixu_zh_down = findViewById(R.id.paixu_zh_down);
        paixu_zh_down.setOnClickListener(this);
        paixu_zh_down.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        paixu_sdzk_down = findViewById(R.id.paixu_sdzk_down);
        paixu_sdzk_down.setOnClickListener(this);
        paixu_pfzg_down = findViewById(R.id.paixu_pfzg_down);
        paixu_pfzg_down.setOnClickListener(this);
        paixu_qszd_down = findViewById(R.id.paixu_qszd_down);
        paixu_qszd_down.setOnClickListener(this);
        paixu_pszd_down = findViewById(R.id.paixu_pszd_down);
        paixu_pszd_down.setOnClickListener(this);
        paixu_rjgd_down = findViewById(R.id.paixu_rjgd_down);
        paixu_rjgd_down.setOnClickListener(this);
        paixu_rjdg_down = findViewById(R.id.paixu_rjdg_down);
        paixu_rjdg_down.setOnClickListener(this);

        sx_jpsf= findViewById(R.id.sx_jpsf);
        sx_jpsf.setOnClickListener(this);
        sx_mjyh= findViewById(R.id.sx_mjyh);
        sx_mjyh.setOnClickListener(this);
        sx_tcsd= findViewById(R.id.sx_tcsd);
        sx_tcsd.setOnClickListener(this);
        sx_ddzq= findViewById(R.id.sx_ddzq);
        sx_ddzq.setOnClickListener(this);

        sx_son_jpsf= findViewById(R.id.sx_son_jpsf);
        sx_son_jpsf.setOnClickListener(this);
        sx_son_mjyh= findViewById(R.id.sx_son_mjyh);
        sx_son_mjyh.setOnClickListener(this);
        sx_son_tcsd= findViewById(R.id.sx_son_tcsd);
        sx_son_tcsd.setOnClickListener(this);
        sx_son_ddzq= findViewById(R.id.sx_son_ddzq);
        sx_son_ddzq.setOnClickListener(this);


    }

    /**
     * Builds both picker adapters once, over leftDataList and rightDataList. Left taps preview a
     * group. Right taps commit a group and subcategory, rebuild the tabs and reload shops.
     */
    private void setLeftRightListView() {
        gourmetLeftAdapter = new GourmetLeftAdapter(leftDataList, getApplicationContext(), new GourmetLeftAdapter.Callback() {
            @Override
            public void cdClick(int position) {
                gourmetLeftAdapter.selectedPosition = position;
                gourmetLeftAdapter.notifyDataSetChanged();
                // The right highlight is restored only when the previewed group is the committed
                // one. In any other group it is set to -1 rather than carrying over the committed
                // index.
                if (leftSelectedPosition == position) {
                    gourmetRightAdapter.selectedPosition = rightSelectedPosition;
                } else {
                    gourmetRightAdapter.selectedPosition = -1;
                }
                // Swaps the right list to the previewed group without touching
                // leftSelectedPosition, so nothing is committed yet.
                rightDataList.clear();
                rightDataList.addAll(leftDataList.get(position).getSub_cat_list());
                gourmetRightAdapter.notifyDataSetChanged();
            }
        });
        gourmetRightAdapter = new GourmetRightAdapter(rightDataList, getApplicationContext(), new GourmetRightAdapter.Callback() {
            @Override
            public void cdClick(int position) {
                // Commits the previewed group: whatever the left adapter highlights becomes
                // leftSelectedPosition. rightDataList, which was filled from that group, and
                // dataList now refer to the same sub_cat_list.
                leftSelectedPosition = gourmetLeftAdapter.selectedPosition;
                gourmetRightAdapter.selectedPosition = position;
                rightSelectedPosition = position;
                gourmetRightAdapter.notifyDataSetChanged();
                dataList.clear();
                // The tabs are rebuilt from the committed left group, so tab index i stands for
                // the same entry as dataList index i; the tab listener reads dataList by tab position.
                dataList.addAll(leftDataList.get(leftSelectedPosition).getSub_cat_list());
                rebuildingTabs = true;
                tabLayout.removeAllTabs();
                for (int i = 0; i < dataList.size(); i++) {
                    tabLayout.addTab(tabLayout.newTab().setText(dataList.get(i).getCat_name()));
                }
                rebuildingTabs = false;
                // Runs 100 ms later on the UI thread, after rebuildingTabs has been cleared, so
                // the listener sees it. addTab has already selected tab 0, so for position 0
                // select() only reaches the empty onTabReselected. For any other position,
                // onTabSelected runs, resets page and calls getOrder with the ids from dataList.
                tabLayout.postDelayed(new Runnable() {
                    public void run() {
                        tabLayout.getTabAt(position).select();
                    }
                }, 100);
                // Collapses the picker back to the tab bar.
                transverse_line_layout.setVisibility(View.VISIBLE);
                drop_down_line_layout.setVisibility(View.GONE);
                page=1;
                // Same rule as the tab listener: entry 0 sends its fid as cat_id and its id as
                // cat_fid.
                if (position == 0) {
                    cat_id = rightDataList.get(rightSelectedPosition).getCat_fid();
                    cat_fid = rightDataList.get(rightSelectedPosition).getCat_id();
                } else {
                    cat_id = rightDataList.get(rightSelectedPosition).getCat_id();
                    cat_fid = rightDataList.get(rightSelectedPosition).getCat_fid();
                }
                getOrder();
            }
        });

        left_listView.setAdapter(gourmetLeftAdapter);
        right_listView.setAdapter(gourmetRightAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets up the shop grid: pulling from either end reloads, and scrolling swaps the sort bar
     * between zhpx_layout and zhpx_view.
     */
    private void init() {
        orderGridView = (PullToRefreshGridView) findViewById(R.id.ordergridview);
        orderGridView.setMode(PullToRefreshBase.Mode.BOTH);
        orderGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Clears before the request so the grid is empty while it loads; the page-1 reply
                // clears again before filling.
                page = 1;
                guessLoveList.clear();
                goodGridAdapter.notifyDataSetChanged();
                getOrder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Requests the next page. onError steps page back, so a failed load-more asks for
                // the same page next time.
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
                // zhpx_layout comes back only when the first row sits exactly at the top. While
                // that row is partly scrolled, neither branch runs and the previous visibility
                // stays.
                if (firstVisibleItem == 0) {
                    View firstVisibleItemView = view.getChildAt(0);
                    if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                        zhpx_layout.setVisibility(View.VISIBLE);
                        zhpx_view.setVisibility(View.GONE);
                    }
                }
                if (firstVisibleItem > 0) {
                    zhpx_layout.setVisibility(View.GONE);
                    zhpx_view.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sends the shop query built from the current fields. Callers set page, and sometimes clear
     * guessLoveList, beforehand. The reply replaces the list for page 1 and appends to it
     * otherwise.
     */
    private void getOrder() {
        showDialog();
        // The adapter is created on the first call, which onCreate makes. That is why the sort and
        // filter handlers can call notifyDataSetChanged on it without a null check.
        if (goodGridAdapter == null) {
            goodGridAdapter = new GourmetAdapter(guessLoveList, OkGo.getContext());
            orderGridView.setAdapter(goodGridAdapter);
        }
        OkGo.get("https://www.mall.example/wap.php?")
                .params("g", "Wap")
                .params("c", "Interface")
                .params("a", "sort_list")
                .params("page", page)
                .params("cat_fid", cat_fid)    //二级分类
                .params("cat_id", cat_id)
                .params("cst_lat", CstUtils.latitudePreference(this))
                .params("cst_long", CstUtils.longitudePreference(this))
                .params("district_id", CstUtils.cityPreference(this))    //地区ID 或者 用 经纬度也是行。。。
                .params("desc", desc)
                .params("shop_get", shop_get)    //是否支持到店自取
                .params("base_price", base_price)    //起送价
                .params("deliver_cst", deliver_cst)    //是否指定配送
                .params("deliver_fee_dec", deliver_fee_dec)    //配送是否减价
                .params("full_reduce", full_reduce)    //是否满减
                .params("first_reduce", first_reduce)    //满期第一次优惠
                .params("sort_type", sort_type)        //排序：综合排序：1
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String weatherNowListBean, Call call, Response response) {
                        // Ends the pull-to-refresh animation and the loading dialog first,
                        // whatever the body holds.
                        orderGridView.onRefreshComplete();
                        dismissDialog();
                        // Clears again here so a page-1 reply replaces earlier rows. The sort and
                        // filter handlers and pull-down clear before sending, but a tab or
                        // subcategory change does not.
                        if (page == 1) {
                            guessLoveList.clear();
                        }
                        // An empty body or "[]" appends nothing, and page keeps the value that was
                        // requested.
                        if(weatherNowListBean!=null&&!"".equals(weatherNowListBean) && !"[]".equals(weatherNowListBean)){
                            try {
                                JSONArray jsonArray = new JSONArray(weatherNowListBean);
                                // Parsing into a local list first means a failure midway adds none
                                // of this reply's items.
                                List<NearbyMallModel.Nearby> list = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    list.add(new Gson().fromJson(jsonArray.get(i).toString(), NearbyMallModel.Nearby.class));
                                }
                                guessLoveList.addAll(list);
                                goodGridAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        goodGridAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        orderGridView.onRefreshComplete();
                        // Example: a pull-up moves page from 2 to 3; if that fails, page returns
                        // to 2, so the next pull-up asks for 3 again. Page 1 is never decremented.
                        if (page > 1) {
                            page--;
                        }
                        dismissDialog();
                        Toast.makeText(GourmetTakeawayActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Uses a separate if per view id rather than an else-if chain.
        if (view.getId() == R.id.back_img) {
            finish();
        }
        // Opens the picker on the committed selection, discarding any left-list browsing that was
        // not followed by a right-list tap.
        if (view.getId() == R.id.down_arrow_iv) {
            transverse_line_layout.setVisibility(View.GONE);
            drop_down_line_layout.setVisibility(View.VISIBLE);
            // gourmetLeftAdapter exists only once the category request has finished, so the lists
            // are left as they are until that reply comes in.
            if (gourmetLeftAdapter != null) {
                gourmetLeftAdapter.selectedPosition = leftSelectedPosition;
                gourmetLeftAdapter.notifyDataSetChanged();
                left_listView.setSelection(leftSelectedPosition);
                gourmetRightAdapter.selectedPosition = rightSelectedPosition;
                // Refills the right list from the committed group, since a previewed group may
                // have replaced its contents.
                rightDataList.clear();
                rightDataList.addAll(leftDataList.get(leftSelectedPosition).getSub_cat_list());
                gourmetRightAdapter.notifyDataSetChanged();
                right_listView.setSelection(rightSelectedPosition);
            }
            paixu_layout.setVisibility(View.GONE);
        }
        if (view.getId() == R.id.up_arrow_iv) {
            // Closes the picker and shows the sort bar again.
            transverse_line_layout.setVisibility(View.VISIBLE);
            drop_down_line_layout.setVisibility(View.GONE);
            paixu_layout.setVisibility(View.VISIBLE);
        }
        if(view.getId()==R.id.magnifier_img){
            Intent intent = new Intent(); intent.setClass(this, SearchActivity.class);
            this.startActivity(intent);
        }

        // Toggles the sort drop-down. init_sx_view first collapses both drop-downs, so opening one
        // closes the other. If it was already open, the collapse is all that happens.
        if(view.getId()==R.id.paixu_down_img||view.getId() == R.id.paixu_zh_title){
            if (paixu_down_view.getVisibility() == View.GONE) {
                init_sx_view();
                sx_view.setVisibility(View.GONE);
                paixu_down_img.setImageResource(R.drawable.bottom_v_top);
                paixu_down_view.setVisibility(View.VISIBLE);
            }else{
                init_sx_view();
            }
        }
        // Same toggle for the filter drop-down, which leaves the sort arrow image at its default.
        if(view.getId()==R.id.sx_down_img||view.getId() == R.id.my_sx){
            if (sx_down_view.getVisibility() == View.GONE) {
                init_sx_view();
                sx_view.setVisibility(View.GONE);
                sx_down_view.setVisibility(View.VISIBLE);
            }else{
                init_sx_view();
            }
        }

        // Each sort view maps to a fixed code: paixu_zh_down 1, the three other header labels 2 to
        // 4, and the remaining drop-down entries 5 to 10. The drop-down stays open after a choice.
        if(view.getId() == R.id.paixu_zh_down){
            paixuActionDownView(1,paixu_zh_down);
        }
        if(view.getId() == R.id.paixu_xl_title){
            paixuActionDownView(2,paixu_xl_title);
        }
        if(view.getId() == R.id.paixu_zj_title){
            paixuActionDownView(3,paixu_zj_title);
        }
        if(view.getId() == R.id.paixu_hd_title){
            paixuActionDownView(4,paixu_hd_title);
        }
        if(view.getId() == R.id.paixu_sdzk_down){
            paixuActionDownView(5,paixu_sdzk_down);
        }
        if(view.getId() == R.id.paixu_pfzg_down){
            paixuActionDownView(6,paixu_pfzg_down);
        }
        if(view.getId() == R.id.paixu_qszd_down){
            paixuActionDownView(7,paixu_qszd_down);
        }
        if(view.getId() == R.id.paixu_pszd_down){
            paixuActionDownView(8,paixu_pszd_down);
        }
        if(view.getId() == R.id.paixu_rjgd_down){
            paixuActionDownView(9,paixu_rjgd_down);
        }
        if(view.getId() == R.id.paixu_rjdg_down){
            paixuActionDownView(10,paixu_rjdg_down);
        }
        //paixuSon
        if(view.getId() == R.id.sx_jpsf){
            paixuSon(R.id.sx_jpsf);
        }
        if(view.getId() == R.id.sx_mjyh){
            paixuSon(R.id.sx_mjyh);
        }
        if(view.getId() == R.id.sx_tcsd){
            paixuSon(R.id.sx_tcsd);
        }
        if(view.getId() == R.id.sx_ddzq){
            paixuSon(R.id.sx_ddzq);
        }
        // Both rows of a filter pair reach the same id check in paixuSon, so a tap on either one
        // toggles a single shared flag.
        if(view.getId() == R.id.sx_son_jpsf){
            paixuSon(R.id.sx_son_jpsf);
        }
        if(view.getId() == R.id.sx_son_mjyh){
            paixuSon(R.id.sx_son_mjyh);
        }
        if(view.getId() == R.id.sx_son_tcsd){
            paixuSon(R.id.sx_son_tcsd);
        }
        if(view.getId() == R.id.sx_son_ddzq){
            paixuSon(R.id.sx_son_ddzq);
        }
    }
    /**
     * Returns the bar to its collapsed state: filter bar shown, both drop-downs hidden, arrow
     * reset.
     */
    public void init_sx_view() {
        sx_view.setVisibility(View.VISIBLE);
        sx_down_view.setVisibility(View.GONE);
        paixu_down_view.setVisibility(View.GONE);
        paixu_down_img.setImageResource(R.drawable.bottom_v);
    }
    /**
     * Stores the code as the string sent in sort_type, makes only the tapped label bold, then
     * restarts the list at page 1. Example: tapping paixu_rjdg_down sends sort_type "10".
     */
    private void paixuActionDownView(int action_code,TextView action_view){
        sort_type = action_code + "";
        // There are eleven labels in all. Each is reset to normal, so only the tapped label stays
        // bold, plus the header label for code 1.
        List<TextView> actionView = new ArrayList<TextView>();
        actionView.add(paixu_zh_down);
        actionView.add(paixu_sdzk_down);
        actionView.add(paixu_pfzg_down);
        actionView.add(paixu_qszd_down);
        actionView.add(paixu_pszd_down);
        actionView.add(paixu_rjgd_down);
        actionView.add(paixu_rjdg_down);
        actionView.add(paixu_zh_title);
        actionView.add(paixu_xl_title);
        actionView.add(paixu_zj_title);
        actionView.add(paixu_hd_title);
        for (int i = 0; i < actionView.size(); i++) {
            actionView.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        action_view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // For code 1, the header label paixu_zh_title is bolded alongside its drop-down entry
        // paixu_zh_down.
        if(action_code==1){
            paixu_zh_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // Clears before reloading so the grid empties at once rather than waiting for the page-1
        // reply.
        guessLoveList.clear();
        goodGridAdapter.notifyDataSetChanged();
        page = 1;
        getOrder();
    }

    /**
     * Flips one 0/1 flag per tap and restyles both copies of the pair, so the two filter rows
     * agree. Example: the first tap on sx_son_mjyh sets full_reduce to "1" and highlights sx_mjyh
     * and sx_son_mjyh. A second tap on either sets it back to "0".
     */
    public void paixuSon(int viewId) {
        if ((viewId == R.id.sx_jpsf) || (viewId == R.id.sx_son_jpsf)) {
            if ("0".equals(deliver_fee_dec)) {
                sxFontBold(sx_jpsf);
                sxFontBold(sx_son_jpsf);
                deliver_fee_dec = "1";
            } else {
                sxFontNormal(sx_jpsf);
                sxFontNormal(sx_son_jpsf);
                deliver_fee_dec = "0";
            }
        }
        if ((viewId == R.id.sx_mjyh) || (viewId == R.id.sx_son_mjyh)) {
            if ("0".equals(full_reduce)) {
                sxFontBold(sx_mjyh);
                sxFontBold(sx_son_mjyh);
                full_reduce = "1";
            } else {
                sxFontNormal(sx_mjyh);
                sxFontNormal(sx_son_mjyh);
                full_reduce = "0";
            }
        }
        if ((viewId == R.id.sx_tcsd) || (viewId == R.id.sx_son_tcsd)) {
            if ("0".equals(deliver_cst)) {
                sxFontBold(sx_tcsd);
                sxFontBold(sx_son_tcsd);
                deliver_cst = "1";
            } else {
                sxFontNormal(sx_tcsd);
                sxFontNormal(sx_son_tcsd);
                deliver_cst = "0";
            }
        }
        if ((viewId == R.id.sx_ddzq) || (viewId == R.id.sx_son_ddzq)) {
            if ("0".equals(shop_get)) {
                sxFontBold(sx_ddzq);
                sxFontBold(sx_son_ddzq);
                shop_get = "1";
            } else {
                sxFontNormal(sx_ddzq);
                sxFontNormal(sx_son_ddzq);
                shop_get = "0";
            }
        }
        // Flags combine: each toggle leaves the others as they were, and the list restarts at page
        // 1 with all of them sent.
        guessLoveList.clear();
        goodGridAdapter.notifyDataSetChanged();
        page = 1;
        getOrder();
    }

    /**
     * Marks a filter as on through background and text colour only; the typeface is left as it is.
     */
    public void sxFontBold(TextView view) {
        view.setBackgroundColor(getResources().getColor(R.color.mallf0cbcc));
        view.setTextColor(getResources().getColor(R.color.malld32c25));
    }

    /**
     * Restores the colours used for a filter that is not set.
     */
    public void sxFontNormal(TextView view) {
        view.setBackgroundColor(getResources().getColor(R.color.malleeeeef));
        view.setTextColor(getResources().getColor(R.color.mall5c5c5c));
    }

}
