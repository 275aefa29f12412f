/*
 * Shows one store's goods as a two-pane menu, with categories on the left and goods on the right,
 * plus a cart bar and a slide-up cart list at the bottom. initData fetches the store by id and
 * location. It parses the reply into model, hands a store summary to the host through
 * mallInterface and builds the full-reduction tier list, then loadData flattens the categories
 * into goodList. The add and remove callbacks edit the cart list held by the application object,
 * adjust per-category counts and call changeMenu, which recomputes totals, the minimum-order state
 * and the tier tip. initView and initListView must run before the reply arrives, because loadData
 * uses their views and adapters.
 */
package com.meldanix.cst.ui.MallUI.mallFragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Html;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.meldanix.cst.CstApplication;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.CommodityLeftAdapter;
import com.meldanix.cst.adapter.MallAdapter.CommodityMenuAdapter;
import com.meldanix.cst.adapter.MallAdapter.CommodityRightAdapter;
import com.meldanix.cst.adapter.MallAdapter.model.CommodityMenu;
import com.meldanix.cst.adapter.MallAdapter.model.MallDetailModel;
import com.meldanix.cst.bean.MStoreBean;
import com.meldanix.cst.bean.SelectItemUiBean;
import com.meldanix.cst.ui.LoginUI.LoginActivity;
import com.meldanix.cst.ui.MallUI.ListViewForScrollView;
import com.meldanix.cst.ui.MallUI.MallDetailActivity;
import com.meldanix.cst.ui.MallUI.MallGoodDetailActivity;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.ManJianBean;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoProductParamBean;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoTemParamBean;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SubmitOrderActivity;
import com.meldanix.cst.utils.AnimationUtil;
import com.meldanix.cst.utils.CommonUtils;
import com.meldanix.cst.utils.MoveImageView;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.SelfImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CommodityFragment extends Fragment implements View.OnClickListener {

    /**
     * Minimum order amount as text, filled from the store in loadData. changeMenu parses it with
     * Double.valueOf, so it has to hold a numeric string, which is why it starts as "0".
     */
    private String delivery_price_str = "0";
    /**
     * Set only by initData's success callback. While it is null, changeMenu returns at once, so
     * the cart bar is not updated.
     */
    private MallDetailModel model;
    private MallDetailModel.Store store;
    ListViewForScrollView menu_listView;
    CommodityMenuAdapter commodityMenuAdapter;
    private String store_id;
    private String good_id;
    LinearLayout menu_line_layout;
    LinearLayout clear_line_layout;
    LinearLayout settlement_line_layout;
    //底部导航栏
    TextView delivery_money;
    LinearLayout bottom_line_layout;
    TextView weixuangou;
    TextView price_sum;
    TextView dikou_money_sum;
    TextView grayBg;
    SelfImageView mall_count;

    private TextView shopClose;
    private RelativeLayout gouwucheLayout;


    CommodityRightAdapter commodityRightAdapter;
    RelativeLayout listLayout;
    /**
     * Goods, deduction and packing totals are written only by the non-empty-cart branch of
     * changeMenu. They are read when the order screen is opened.
     */
    private Double price_sum_dou;
    private Double dikou_money_sum_dou;
    private Double pack_sum_dou;
    /**
     * 打包费
     */
    TextView packing_charges;

    RelativeLayout mall_relative_layout;

    private View mRootView;
    private TextView currentListName;

    /**
     * Holds the left-row views that are currently highlighted, so the next tap can restore their
     * colours. It is created once in onCreate and passed to the left adapter.
     */
    private SelectItemUiBean selectItemUiBean;

    /**
     * Host callbacks for the loading dialog, the store header and the background dimming. They are
     * called without a null check, so the host must assign this before the fragment's view is
     * created.
     */
    public MallDetailActivity.MallInterface mallInterface;

    /**
     * Text of the store's coupon_list, which initManJian parses. manjianFlag is set false when it
     * is an empty JSON array.
     */
    private String couponJson;

    /**
     * Marker entry that joins the real tiers in manJianBeans. setManjian gives it the current
     * total and sorts it in, so its index shows which tier has been reached.
     */
    private ManJianBean manJianBeanShop;

    /**
     * Captured once when the fragment is built. It is used only by onClick to decide whether the
     * cart menu may open.
     */
    private List<CommodityMenu> commodityMenus = CstApplication.getInstance().getCommodityMenuList();

    /**
     * Tier list. After initManJian, the marker sits at index 0 and the parsed tiers follow it.
     */
    private List<ManJianBean> manJianBeans = new ArrayList<>();

    private SparseIntArray groupSelect;

    /**
     * 满减部分一些控件
     */
    LinearLayout man_jian_layout;
    private TextView man_jian_tips;

    //是否显示满减
    private boolean manjianFlag = true;
    //标识是否有特殊商品折扣
    private boolean hasDiscount = false;


    /**
     * Created here so that initListView, which runs later from onCreateView, can hand a non-null
     * holder to the left adapter.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (selectItemUiBean == null) {
            selectItemUiBean = new SelectItemUiBean();
        }
    }


    /**
     * Sends a GET with the store id and coordinates. The host's loading dialog is shown before the
     * request and dismissed in both callbacks. On success, parsing, tier setup and loadData run in
     * that order, and any exception stops the chain after printing its trace.
     */
    public void initData(String lat, String lon) {
        mallInterface.mallShowDialog();
        OkGo.get("https://www.mall.example/wap.php?").params("g", "Wap", new boolean[0]).
                params("c", "Interface", new boolean[0]).
                params("a", "ajax_shop_info", new boolean[0]).
                params("store_id", store_id, new boolean[0]).
                params("cst_long", lon, new boolean[0])
                .params("cst_lat", lat, new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        mallInterface.mallDismissDialog();
                        if (s != null) {
                            try {
                                // An empty body or an empty JSON array is ignored, so model stays
                                // null and changeMenu keeps returning early.
                                if (!"".equals(s) && !"[]".equals(s)) {
                                    try {
                                        // Parses the body with fastjson. A failure here, or a
                                        // NumberFormatException from the tier parsing, lands in
                                        // the catch below and skips loadData.
                                        model = JSONObject.parseObject(s, MallDetailModel.class);
                                        store = model.getStore();
                                        // Copies the store fields into a separate bean for the
                                        // host's header display.
                                        MStoreBean mStoreBean = new MStoreBean(store.getId(), store.getStatus(),
                                                store.getName(), store.getStore_notice(), store.getImage(),
                                                store.getDelivery_time(), store.getBg_picture(), store.getPhone(),
                                                store.getAdress(), store.getTime(), store.getLicence_image1(),
                                                store.getLicence_image2(), store.getLicence_image3(), store.getCoupon_list());
                                        mallInterface.transmitStore(mStoreBean);
                                        //解析满减优惠对象
                                        couponJson = store.getCoupon_list().toString();
                                        //满减优惠不为空且有满减优惠时才显示
                                        if (couponJson != null) {
                                            manjianFlag = !couponJson.equals("[]");
                                        }
                                        // initManJian always inserts the marker, so a list size
                                        // above one means at least one real tier was parsed.
                                        if (manjianFlag) {
                                            initManJian();
                                            // 只有新人/配送优惠而无满减档位时不显示满减
                                            manjianFlag = manJianBeans.size() > 1;
                                        }
                                        // Runs after the tier setup, because loadData ends with
                                        // changeMenu, which reads manjianFlag and manJianBeans.
                                        loadData();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // getContext is null once the fragment has detached, so the toast is
                        // skipped in that case.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        mallInterface.mallDismissDialog();
                    }
                });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and kept for later onCreateView calls, so lists,
        // scroll state and adapters survive view recreation.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.activity_commodity_fragment, container, false);
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        // An empty store_id marks the first creation. Only then are views bound, adapters attached
        // and the request sent; later calls just return the cached view.
        if (store_id == null || "".equals(store_id)) {
            store_id = getArguments().getString("store_id");
            initView();
            initListView();
            //调用oKgo获取数据
            String lat = PreferencesUtils.getStringPreference(getContext(), PreferencesUtils.CST_LATITUDE, "33.72007");
            String lon = PreferencesUtils.getStringPreference(getContext(), PreferencesUtils.CST_LONGITUDE, "118.688096");
            initData(lat, lon);
        }
        good_id = getArguments().getString("good_id");
        // A good id other than empty or "0" opens that good's detail screen directly. The argument
        // is then cleared to "", so recreating the view does not open it again.
        if (good_id != null && !"".equals(good_id) && !"0".equals(good_id)) {
            Intent intent = new Intent(getActivity(), MallGoodDetailActivity.class);
            intent.putExtra("store_id", store_id);
            intent.putExtra("good_id", good_id);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
            getArguments().putString("good_id", "");
        }
        return mRootView;
    }

    /**
     * Goods total plus packing, without delivery. changeMenu writes it and setManjian compares it
     * against the tier thresholds.
     */
    double sumPirce = 0;//商品总价满足满减条件使用

    private int fragmentVisible = 0;

    /**
     * Reads only the "minus" array; each entry's "money" becomes the threshold and its "minus" the
     * discount, and sortParam equals the threshold. For
     * {"minus":[{"money":"30","minus":"5"},{"money":"50","minus":"10"}]} the result is [marker(0),
     * 30/5, 50/10]. The marker is added last, at index 0, in every case.
     */
    private void initManJian() {
        manJianBeanShop = new ManJianBean();
        manJianBeanShop.manPrice = 0.0;
        if (!"".equals(couponJson) && !"[]".equals(couponJson)) {
            manJianBeans = new ArrayList<>();
            //解析满减优惠数据
            JSONObject jsonObject = JSONObject.parseObject(couponJson);
            for (String key : jsonObject.keySet()) {
                if ("minus".equals(key)) {
                    JSONArray jsonArray = jsonObject.getJSONArray(key);
                    for (int i = 0; i < jsonArray.size(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        String manprice = jsonObject.getString("money");
                        String jianprice = jsonObject.getString("minus");
                        ManJianBean manJianBean = new ManJianBean();
                        manJianBean.manPrice = Double.parseDouble(manprice);
                        manJianBean.jianPrice = Double.parseDouble(jianprice);
                        manJianBean.sortParam = Double.parseDouble(manprice);
                        manJianBeans.add(manJianBean);
                    }
                }
            }
        }

        manJianBeans.add(0, manJianBeanShop);
    }

    /**
     * Gives the marker the current total and a sortParam of total + 0.001, so a total exactly on a
     * threshold sorts after that tier and counts as reaching it. With tiers 30 and 50, a total of
     * 30 gives [30, marker, 50]: position 1 reports 5 off and says 20 more earns 10 off. A total
     * of 60 puts the marker last, and the tier at size-2, the 50 tier, applies.
     */
    private void setManjian() {
        //检测一下当前商品列表中是否含有折扣商品
        if (hasDiscount) {
            man_jian_tips.setText("含有折扣商品不享受满减");
        } else {
            manJianBeanShop.manPrice = sumPirce;
            manJianBeanShop.sortParam = sumPirce + 0.001;
            // Sorts by sortParam in ascending order, so the tier order follows the thresholds
            // whatever order the server sent them in.
            Collections.sort(manJianBeans, new Comparator<ManJianBean>() {
                @Override
                public int compare(ManJianBean o1, ManJianBean o2) {
                    return Double.compare(o1.sortParam, o2.sortParam);
                }
            });
            //获取当前manJianBeanShop的位置
            int position = manJianBeans.indexOf(manJianBeanShop);
            String toHtml = "";
            // At position 0 no tier is reached yet. The next tier is at index 1, and the text
            // shows how much more must be bought. With tiers at 30 and 50 and a total of 12, it
            // says 18 more is needed. No tier is reached, so manPrice and jianPrice stay null.
            if (position == 0) {
                toHtml = "再买<font color='#e62129' size='12'>" + CommonUtils.subBigDimal(manJianBeans.get(1).manPrice, manJianBeanShop.manPrice) + "元</font>可减免<font color='#e62129' size='12'>" + manJianBeans.get(1).jianPrice + "元</font>（在线支付专享）";
            } else if (position == manJianBeans.size() - 1) {
                toHtml = "下单可减免<font color='#e62129' size='12'>" + manJianBeans.get(manJianBeans.size() - 2).jianPrice + "元</font>（在线支付专享）";
                manPrice = manJianBeans.get(manJianBeans.size() - 2).manPrice;
                jianPrice = manJianBeans.get(manJianBeans.size() - 2).jianPrice;
            } else {
                toHtml = "下单可减免<font color='#e62129' size='12'>" + manJianBeans.get(position - 1).jianPrice + "元</font>，再买<font color='#e62129' size='12'>" + CommonUtils.subBigDimal(manJianBeans.get(position + 1).manPrice, manJianBeanShop.manPrice) + "元</font>可减免<font color='#e62129' size='12'>" + manJianBeans.get(position + 1).jianPrice + "元</font>（在线支付专享）";
                manPrice = manJianBeans.get(position - 1).manPrice;
                jianPrice = manJianBeans.get(position - 1).jianPrice;
            }
            // Html.fromHtml is needed so the font colour tags in the tip are rendered instead of
            // shown as text.
            man_jian_tips.setText(Html.fromHtml(toHtml));
        }

    }

    /**
     * Binds every view the fragment uses and routes taps on the cart icon, the clear button, the
     * settle button and the grey overlay to onClick. It must run before initListView and loadData,
     * which use these fields.
     */
    public void initView() {
        left_listView = mRootView.findViewById(R.id.left_listView);
        shopClose = mRootView.findViewById(R.id.shop_close_tv);
        gouwucheLayout = mRootView.findViewById(R.id.gouwuche_layout);
        right_listView = mRootView.findViewById(R.id.right_listView);
        listLayout = mRootView.findViewById(R.id.list_layout);
        currentListName = mRootView.findViewById(R.id.current_list_name);
        mall_relative_layout = mRootView.findViewById(R.id.mall_relative_layout);
        grayBg = mRootView.findViewById(R.id.mall_relative_layout_gray_bg);
        shop_img = mRootView.findViewById(R.id.shop_img);
        shop_img.setOnClickListener(this);

        delivery_price = mRootView.findViewById(R.id.delivery_price);
        menu_line_layout = mRootView.findViewById(R.id.menu_line_layout);
        menu_listView = mRootView.findViewById(R.id.menu_listView);

        packing_charges = mRootView.findViewById(R.id.packing_charges);

        clear_line_layout = mRootView.findViewById(R.id.clear_line_layout);
        clear_line_layout.setOnClickListener(this);

        bottom_line_layout = mRootView.findViewById(R.id.bottom_line_layout);
        settlement_line_layout = mRootView.findViewById(R.id.settlement_line_layout);
        settlement_line_layout.setOnClickListener(this);
        delivery_money = mRootView.findViewById(R.id.delivery_money);
        weixuangou = mRootView.findViewById(R.id.weixuangou);
        price_sum = mRootView.findViewById(R.id.price_sum);
        dikou_money_sum = mRootView.findViewById(R.id.dikou_money_sum);
        mall_count = mRootView.findViewById(R.id.mall_count);
        man_jian_layout = mRootView.findViewById(R.id.so_shop_info_tips_layout);
        man_jian_tips = mRootView.findViewById(R.id.man_jian_tips);

        grayBg.setOnClickListener(this);
    }

    /**
     * Every good of every category in display order, so an index here equals a row position in the
     * right list. loadData appends to it, and the cart entries store these positions as
     * rightPosition.
     */
    private List<MallDetailModel.Product.ProductSon> goodList = new ArrayList<>();

    CommodityLeftAdapter commodityLeftAdapter;
    ListView left_listView;
    ListView right_listView;
    ImageView shop_img;
    TextView delivery_price;

    /**
     * Flattens the categories. Each category's selectionIndex is the running count of goods before
     * it: category sizes 3, 2 and 4 give indexes 0, 3 and 5. Only a category's first good gets
     * list_name, which drives the floating header. Every good gets list_name_f, which is used to
     * detect special-price categories, and leftIndex, which links it back to its category.
     */
    public void loadData() {
        List<MallDetailModel.Product> product_list = model.getProduct_list();
        commodityLeftAdapter.clearAddItemAll(product_list);
        for (int i = 0; i < product_list.size(); i++) {
            List<MallDetailModel.Product.ProductSon> butListSon = product_list.get(i).getProduct_list();
            int productCount = butListSon.size();
            if (i == 0) {
                product_list.get(i).setSelectionIndex(0);
            } else {
                product_list.get(i).setSelectionIndex(product_list.get(i - 1).getSelectionIndex() + product_list.get(i - 1).getProduct_list().size());
            }
            for (int j = 0; j < productCount; j++) {
                MallDetailModel.Product.ProductSon productSon = butListSon.get(j);
                if (j == 0) {
                    productSon.setList_name(product_list.get(i).getCat_name());
                }
                //天加数据到悬浮列表名称
                productSon.setList_name_f(product_list.get(i).getCat_name());
                productSon.setLeftIndex(i);
                goodList.add(productSon);
            }
        }
        commodityRightAdapter.setlist(goodList);
        commodityRightAdapter.notifyDataSetChanged();
        // Ordering is allowed only when is_close is "0" and status is "1". Otherwise the cart bar
        // is hidden and the cart icon becomes invisible and unclickable.
        if ("0".equals(store.getIs_close()) && "1".equals(store.getStatus())) {
            shopClose.setVisibility(View.GONE);
            bottom_line_layout.setVisibility(View.VISIBLE);
            settlement_line_layout.setVisibility(View.VISIBLE);
            gouwucheLayout.setVisibility(View.VISIBLE);
            gouwucheLayout.setClickable(true);
        } else {
            shopClose.setVisibility(View.VISIBLE);
            bottom_line_layout.setVisibility(View.GONE);
            settlement_line_layout.setVisibility(View.GONE);
            gouwucheLayout.setVisibility(View.INVISIBLE);
            gouwucheLayout.setClickable(false);
        }
        if (product_list.size() > 0) {
            currentListName.setText(product_list.get(0).getCat_name());
        }
        //设置起送价
        delivery_price_str = model.getStore().getDelivery_price();
        // Initial minimum-order text. changeMenu replaces it once the cart is not empty.
        delivery_price.setText("￥ " + delivery_price_str + "元起送");
        //设置配送费

        delivery_money.setText("另需配送费" + model.getStore().getDelivery_money() + "元");
        //初始化底部菜单内容
        changeMenu();
    }


    /**
     * Shows the grey overlay while the cart menu is open and hides it otherwise. The overlay and
     * the list layout are clickable only while it is shown, so a tap on the overlay reaches
     * onClick and closes the menu.
     */
    private void backgroundAlpha(boolean entient) {
        if (entient) {
            grayBg.setVisibility(View.VISIBLE);
        } else {
            grayBg.setVisibility(View.GONE);
        }
        grayBg.setClickable(entient);
        listLayout.setClickable(entient);
    }

    /**
     * Adapters are created once and kept, so recreating the view reattaches the same adapters with
     * their data. This must follow initView, since it uses the list views found there.
     */
    public void initListView() {

        if (commodityLeftAdapter == null) {
            commodityLeftAdapter = new CommodityLeftAdapter(getContext(), selectItemUiBean);
        }
        left_listView.setAdapter(commodityLeftAdapter);

        //菜单栏监听
        left_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Restores the colours of the previously highlighted left row, highlights the
                // tapped row, then jumps the right list to the category's first good through its
                // selectionIndex.
                commodityLeftAdapter.selectPosition = position;
                //设置被选中的颜色值
                if (selectItemUiBean.currentRelativeLayout != null) {
                    selectItemUiBean.currentRelativeLayout.setBackgroundColor(getContext().getResources().getColor(R.color.setColor_f8f8f8));
                }
                if (selectItemUiBean.currentTv != null) {
                    selectItemUiBean.currentTv.setTextColor(getContext().getResources().getColor(R.color.setColor_616161));
                }
                //找到父布局并改变它的颜色
                selectItemUiBean.currentRelativeLayout = view.findViewById(R.id.my_line_layout);
                selectItemUiBean.currentTv = view.findViewById(R.id.title);

                selectItemUiBean.currentRelativeLayout.setBackgroundColor(getContext().getResources().getColor(R.color.setColor_ffffff));
                selectItemUiBean.currentTv.setTextColor(getContext().getResources().getColor(R.color.mallRede62129));

                int selectIndex = commodityLeftAdapter.list.get(position).getSelectionIndex();
                right_listView.setSelection(selectIndex);
            }
        });
        left_listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });
        if (commodityRightAdapter == null) {
            commodityRightAdapter = new CommodityRightAdapter(getContext(), new CommodityRightAdapter.AddClickListener() {
                @Override
                public void add(View view, int position) {
                    addAnimation(view);
                    MallDetailModel.Product.ProductSon productSon = commodityRightAdapter.getItem(position);

                    String product_id = productSon.getProduct_id();
                    String name = productSon.getProduct_name();
                    Double price = Double.valueOf(productSon.getProduct_price());
                    Double dikou_money = Double.valueOf(productSon.getDikou_money());
                    Double box_price = Double.valueOf(productSon.getBox_price());
                    String guige = "(份)";
                    // A good counts as special when its category name contains either marker word.
                    // changeMenu then sets hasDiscount, which disables the tiers.
                    boolean isTeshu = productSon.getList_name_f().contains("限时商品") || productSon.getList_name_f().contains("折扣") ? true : false;
                    List<CommodityMenu> menuList = CstApplication.getInstance().getCommodityMenuList();
                    boolean isHave = false;
                    for (int i = 0; i < menuList.size(); i++) {
                        CommodityMenu commodityMenu = menuList.get(i);
                        if (commodityMenu.getProduct_id().equals(product_id)) {
                            CommodityMenu currentCommodityMenu = menuList.get(i);
                            currentCommodityMenu.setSum(currentCommodityMenu.getSum() + 1);
                            isHave = true;
                            break;
                        }
                    }
                    if (!isHave) {
                        CommodityMenu commodityMenu = new CommodityMenu(product_id, name, guige, price, dikou_money, 1, box_price, productSon.getProduct_image(), isTeshu);
                        commodityMenu.leftPositon = productSon.getLeftIndex();
                        commodityMenu.rightPosition = position;
                        CstApplication.getInstance().getCommodityMenuList().add(commodityMenu);
                        CstApplication.getInstance().setCurrentStoreId(store_id);
                    }
                    int leftIndex = productSon.getLeftIndex();
                    MallDetailModel.Product product = model.getProduct_list().get(leftIndex);
                    product.setSelectSum(product.getSelectSum() + 1);
                    commodityLeftAdapter.notifyDataSetChanged();
                    changeMenu();
                }

                @Override
                public void mimusClick(int position) {
                    MallDetailModel.Product.ProductSon productSon = commodityRightAdapter.getItem(position);
                    String product_id = productSon.getProduct_id();
                    List<CommodityMenu> commodityMenuList = CstApplication.getInstance().getCommodityMenuList();
                    Iterator<CommodityMenu> it = commodityMenuList.iterator();
                    while (it.hasNext()) {
                        CommodityMenu commodityMenu = it.next();
                        if (commodityMenu.getProduct_id().equals(product_id)) {
                            int i = commodityMenu.getSum() - 1;
                            commodityMenu.setSum(i);
                            if (commodityMenu.getSum() == 0) {
                                it.remove();
                            }
                        }
                    }
                    int leftIndex = productSon.getLeftIndex();
                    MallDetailModel.Product product = model.getProduct_list().get(leftIndex);
                    product.setSelectSum(product.getSelectSum() - 1);
                    commodityLeftAdapter.notifyDataSetChanged();
                    changeMenu();
                }

                @Override
                public void add(View view, int position, String price, List<SoProductParamBean> toppings, String guige, String guigeStr) {
                    addAnimation(view);
                    MallDetailModel.Product.ProductSon productSon = commodityRightAdapter.getItem(position);

                    String product_id = productSon.getProduct_id();
                    Double priceD = Double.valueOf(price);
                    Double dikou_money = Double.valueOf(productSon.getDikou_money());
                    Double box_price = Double.valueOf(productSon.getBox_price());

                    List<CommodityMenu> menuList = CstApplication.getInstance().getCommodityMenuList();
                    boolean isHave = false;
                    for (int i = 0; i < menuList.size(); i++) {
                        CommodityMenu commodityMenu = menuList.get(i);
                        if (commodityMenu.getProduct_id().equals(product_id) && commodityMenu.getGuigeStr().equals(guige)) {
                            CommodityMenu currentCommodityMenu = menuList.get(i);
                            currentCommodityMenu.setSum(currentCommodityMenu.getSum() + 1);
                            isHave = true;
                            break;
                        }
                    }
                    boolean isTeshu = productSon.getList_name_f().contains("限时商品") || productSon.getList_name_f().contains("折扣") ? true : false;
                    String name_desp = productSon.getProduct_name() + "(" + guigeStr + ")";
                    if (!isHave) {
                        CommodityMenu commodityMenu = new CommodityMenu(product_id, name_desp, "(份)", priceD, dikou_money, 1, box_price, productSon.getProduct_image(), toppings, guige, isTeshu);
                        commodityMenu.leftPositon = productSon.getLeftIndex();
                        commodityMenu.rightPosition = position;
                        CstApplication.getInstance().getCommodityMenuList().add(commodityMenu);
                        CstApplication.getInstance().setCurrentStoreId(store_id);
                    }
                    int leftIndex = productSon.getLeftIndex();
                    MallDetailModel.Product product = model.getProduct_list().get(leftIndex);
                    product.setSelectSum(product.getSelectSum() + 1);
                    commodityLeftAdapter.notifyDataSetChanged();
                    changeMenu();

                }
            }, store_id, getActivity(), store, couponJson);
        }
        right_listView.setAdapter(commodityRightAdapter);
        right_listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });
        //监听右侧列表滑动事件
        right_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Acts only when the top row changes. list_name is non-empty only on a category's
                // first good, so the header text and the left highlight switch when that good
                // reaches the top. The left list is then scrolled so the selected category sits
                // three rows below its top.
                if (CommodityFragment.this.firstVisibleItem != firstVisibleItem) {
                    if (goodList.size() > 0) {
                        String list_name = goodList.get(firstVisibleItem).getList_name();
                        if (list_name != null && !"".equals(list_name)) {
                            currentListName.setText(Html.fromHtml(list_name));
                            commodityLeftAdapter.selectPosition = goodList.get(firstVisibleItem).getLeftIndex();
                            commodityLeftAdapter.notifyDataSetChanged();
                            left_listView.setSelection((goodList.get(firstVisibleItem).getLeftIndex()) - 3);
                        }
                    }
                }
                CommodityFragment.this.firstVisibleItem = firstVisibleItem;
            }
        });
        if (commodityMenuAdapter == null) {
            // Callbacks from the cart list. reduce and addClick adjust the category total and the
            // good's row count using the positions stored in the cart entry, while change
            // recalculates the bar.
            commodityMenuAdapter = new CommodityMenuAdapter(getContext(), new CommodityMenuAdapter.MenuClickListener() {
                @Override
                public void change(View view) {
                    changeMenu();
                }

                @Override
                public void dismiss() {
                    menu_line_layout.startAnimation(AnimationUtil.moveToViewBottom(200));
                    menu_line_layout.setVisibility(View.GONE);
                    backgroundAlpha(false);
                    mallInterface.controllBg(false);
                }

                @Override
                public void reduce(int leftIndex, int rightIndex) {
                    MallDetailModel.Product product = commodityLeftAdapter.list.get(leftIndex);
                    product.setSelectSum(product.getSelectSum() - 1);
                    MallDetailModel.Product.ProductSon productSon = goodList.get(rightIndex);
                    productSon.setSelectCount(productSon.getSelectCount() - 1);
                    commodityRightAdapter.notifyDataSetChanged();
                    commodityLeftAdapter.notifyDataSetChanged();
                }

                @Override
                public void addClick(int leftIndex, int rightIndex) {
                    MallDetailModel.Product product = commodityLeftAdapter.list.get(leftIndex);
                    product.setSelectSum(product.getSelectSum() + 1);
                    MallDetailModel.Product.ProductSon productSon = goodList.get(rightIndex);
                    productSon.setSelectCount(productSon.getSelectCount() + 1);
                    commodityRightAdapter.notifyDataSetChanged();
                    commodityLeftAdapter.notifyDataSetChanged();
                }
            });
        }
        menu_listView.setAdapter(commodityMenuAdapter);
        // Loads the current cart into the cart list adapter so the slide-up menu shows existing
        // entries.
        commodityMenuAdapter.clearAddItemAll(CstApplication.getInstance().getCommodityMenuList());

    }

    private int firstVisibleItem = 0;

    /**
     * The cart lives on the application object rather than in this fragment, so the bar, the
     * per-row counts and the cart list are rebuilt from it each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        changeMenu();
        initGouWuChe();
        commodityMenuAdapter.clearAddItemAll(CstApplication.getInstance().getCommodityMenuList());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            //用户可见
            fragmentVisible = 1;
        } else {
            //用户不可见
            fragmentVisible = 0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 添加动画
     */
    public void addAnimation(View view) {
        int[] addLoc = new int[2];
        int[] listLoc = new int[2];
        int[] shopLoc = new int[2];
        view.getLocationInWindow(addLoc);
        mall_relative_layout.getLocationInWindow(listLoc);
        shop_img.getLocationInWindow(shopLoc);
        MoveImageView newImageView = new MoveImageView(getContext());
        newImageView.setImageResource(R.drawable.mall_shop_add);
        newImageView.setX(addLoc[0] - listLoc[0]);
        newImageView.setY(addLoc[1] - listLoc[1]);
        mall_relative_layout.addView(newImageView);
        PointF pointF = new PointF();
        PointF pointF1 = new PointF();
        PointF pointF2 = new PointF();
        pointF.x = addLoc[0] - listLoc[0];
        pointF.y = addLoc[1] - listLoc[1];
        pointF1.x = shopLoc[0] - listLoc[0];
        pointF1.y = shopLoc[1] - listLoc[1];
        // The control point takes the cart's x and the start's y, so the path bends toward the
        // cart. With start (100,400), end (20,900) and control (20,400), t=0.5 gives x=25+10+5=40
        // and y=100+200+225=525.
        pointF2.x = pointF1.x;
        pointF2.y = pointF.y;
        // ObjectAnimator drives the "mPointF" property, so it calls a setMPointF setter on the
        // image for each evaluated point over 700 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofObject(newImageView, "mPointF", new PointFTypeEvaluator(pointF2), pointF, pointF1);
        objectAnimator.setDuration(700);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                View view = (View) ((ObjectAnimator) animation).getTarget();
                mall_relative_layout.removeView(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();

    }

    /**
     * Evaluates a quadratic Bezier curve through a fixed control point. The same PointF instance
     * is returned every frame, so each value must be used before the next evaluation.
     */
    public class PointFTypeEvaluator implements TypeEvaluator<PointF> {
        PointF mPointF = new PointF();
        PointF control;

        public PointFTypeEvaluator(PointF pointF) {
            super();
            control = pointF;
        }

        @Override
        public PointF evaluate(float t, PointF startPointF, PointF endPointF) {

            return getBezierPoint(startPointF, endPointF, control, t);
        }

        // 获取一个二阶贝塞尔曲线的点
        private PointF getBezierPoint(PointF startPointF, PointF endPointF, PointF controlPointF, float t) {
            PointF pointF = mPointF;
            pointF.x = (1 - t) * (1 - t) * startPointF.x + 2 * t * (1 - t) * controlPointF.x + t * t * endPointF.x;
            pointF.y = (1 - t) * (1 - t) * startPointF.y + 2 * t * (1 - t) * controlPointF.y + t * t * endPointF.y;
            return pointF;
        }
    }

    /**
     * Slides the cart list in or out, toggles the overlay and the host's background, then
     * refreshes the bar.
     */
    public void showMenu(boolean action) {
        if (action) {
            menu_line_layout.startAnimation(AnimationUtil.moveToViewLocation(200));
            menu_line_layout.setVisibility(View.VISIBLE);
        } else {
            menu_line_layout.startAnimation(AnimationUtil.moveToViewBottom(200));
            menu_line_layout.setVisibility(View.GONE);
        }
        backgroundAlpha(action);
        mallInterface.controllBg(action);
        changeMenu();
    }


    /**
     * 改变底部布局对应的状态值
     */
    public void changeMenu() {
        // hasDiscount and the reached tier are reset on every call and then set again from the
        // current cart, so removing discounted items or dropping below a tier clears them.
        hasDiscount = false;
        manPrice = null;
        jianPrice = null;
        if (model == null) {
            return;
        }
        if (CstApplication.getInstance().getCommodityMenuList().size() > 0) { //当有数据时改变
            List<CommodityMenu> commodityMenuList = CstApplication.getInstance().getCommodityMenuList();
            int a = 0;
            for (int i = 0; i < commodityMenuList.size(); i++) {
                // The badge counts units, not lines: one line with quantity 3 shows 3.
                a += commodityMenuList.get(i).getSum();
            }
            mall_count.setNum(a);
            mall_count.setBackColor(getResources().getColor(R.color.setColor_fef492));
            mall_count.setFontColor(getResources().getColor(R.color.setColor_231c2a));
            shop_img.setImageResource(R.drawable.mall_shop_red);
            bottom_line_layout.setBackgroundResource(R.color.setColor_31302e);

            weixuangou.setVisibility(View.GONE);
            price_sum.setVisibility(View.VISIBLE);
            price_sum_dou = 0.00;
            dikou_money_sum_dou = 0.00;
            //打包费
            pack_sum_dou = 0.0;
            for (int i = 0; i < commodityMenuList.size(); i++) {
                double price = commodityMenuList.get(i).getPrice();
                int sum = commodityMenuList.get(i).getSum();
                double add = CommonUtils.mulBigDimal(price, sum);
                price_sum_dou = CommonUtils.addBigDimal(price_sum_dou, add);
                double addDikouMoney = CommonUtils.mulBigDimal(commodityMenuList.get(i).getDikou_money(), commodityMenuList.get(i).getSum());
                dikou_money_sum_dou = CommonUtils.addBigDimal(dikou_money_sum_dou, addDikouMoney);

                double pack = CommonUtils.mulBigDimal(commodityMenuList.get(i).getBox_price(), commodityMenuList.get(i).getSum());
                pack_sum_dou = CommonUtils.addBigDimal(pack_sum_dou, pack);

                //判断是否有折扣商品
                if (commodityMenuList.get(i).isTeshu()) {
                    hasDiscount = true;
                }
            }
            Double start_money = Double.valueOf(delivery_price_str);
            // Only the goods total is compared with the minimum order; packing and delivery do not
            // count toward it.
            if (price_sum_dou >= start_money) {
                //背景显示红色,去结算
                settlement_line_layout.setBackgroundResource(R.color.setColor_e62129);
                settlement_line_layout.setClickable(true);
                delivery_price.setText("去结算");
                delivery_price.setTextColor(getResources().getColor(R.color.setColorFFFFFF));
                delivery_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                settlement_line_layout.setBackgroundResource(R.color.setColor_696969);
                settlement_line_layout.setClickable(false);
                double substart = CommonUtils.subBigDimal(start_money, price_sum_dou);
                delivery_price.setText(String.format("还差%s可送", String.valueOf(substart)));
                delivery_price.setTextColor(getResources().getColor(R.color.setColor_c9c9c9));
                //显示差*元可送
            }
            packing_charges.setText(String.valueOf(pack_sum_dou));

            Double delivery_money_d = Double.valueOf(model.getStore().getDelivery_money());

            // The displayed total adds packing and delivery. Goods 17, packing 2 and delivery 3
            // give sumPirce 19 and show ￥22.0.
            sumPirce = CommonUtils.addBigDimal(price_sum_dou, pack_sum_dou);
            double sumPirce_last = CommonUtils.addBigDimal(sumPirce, delivery_money_d);
            price_sum.setText(String.format("￥%s", sumPirce_last));
            if (manjianFlag) {
                setManjian();
            } else {
                man_jian_tips.setText("该商家无满减优惠");
            }

        } else {//当无数据时恢复默认值
            // An empty cart restores the grey, unclickable state and the minimum-order text.
            packing_charges.setText("0");//打包费
            mall_count.setNum(0);
            shop_img.setImageResource(R.drawable.mall_shop_gray);
            bottom_line_layout.setBackgroundResource(R.color.setColor_585858);
            settlement_line_layout.setBackgroundResource(R.color.setColor_696969);
            settlement_line_layout.setClickable(false);
            //未选购灰底色（+灰色文字）
            //设置起送价
            delivery_price.setText("￥ " + delivery_price_str + "元起送");
            delivery_price.setTextColor(getResources().getColor(R.color.setColor_c9c9c9));
            delivery_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            weixuangou.setVisibility(View.VISIBLE);
            price_sum.setVisibility(View.GONE);
        }
    }

    /**
     * Threshold and discount of the tier reached, or null when none is reached. They are passed to
     * the order screen as intent extras.
     */
    private Double manPrice;
    private Double jianPrice;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_relative_layout_gray_bg:
                // The overlay and the cart icon both toggle the cart list, which opens only when
                // the cart is not empty.
                if (menu_line_layout.getVisibility() == View.GONE) {
                    //判断数据是否为空
                    if (commodityMenus != null && commodityMenus.size() > 0) {
                        commodityMenuAdapter.notifyDataSetChanged();
                        showMenu(true);
                    }
                } else {
                    showMenu(false);
                }

                break;
            case R.id.shop_img:
                if (menu_line_layout.getVisibility() == View.GONE) {
                    //判断数据是否为空
                    if (commodityMenus != null && commodityMenus.size() > 0) {
                        commodityMenuAdapter.notifyDataSetChanged();
                        showMenu(true);
                    }
                } else {
                    showMenu(false);
                }
                break;
            case R.id.clear_line_layout://清空选择点击事件
                // clearPoint runs before the cart is cleared, because it needs the cart entries'
                // stored positions to reset the row counts.
                clearPoint();
                CstApplication.getInstance().getCommodityMenuList().clear();
                commodityMenuAdapter.notifyDataSetChanged();
                showMenu(false);
                break;
            case R.id.settlement_line_layout: //去结算点击事件
                //判断是否登录
                String phone = PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE);
                String pwd = PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD);
                // The user counts as logged in only when both the stored phone and password are
                // non-empty; otherwise a dialog offers the login screen.
                if (phone != null && !"".equals(phone) && pwd != null && !"".equals(pwd)) {
                    boolean beBidefnd = isBidian();
                    if (beBidefnd) {
                        // Carries the store details and totals to the order screen. sumPrice is
                        // the goods total only, without packing or delivery.
                        SoTemParamBean soTemParamBean = new SoTemParamBean();
                        soTemParamBean.peiSongPrice = store.getDelivery_money();
                        soTemParamBean.shopName = store.getName();
                        soTemParamBean.arriveTime = store.getDelivery_time();
                        soTemParamBean.packPrice = pack_sum_dou;
                        soTemParamBean.diyongPrice = dikou_money_sum_dou;
                        soTemParamBean.sumPrice = price_sum_dou;
                        soTemParamBean.shopAddress = store.getAdress();
                        soTemParamBean.shopId = store.getId();
                        Intent intent = new Intent(getActivity(), SubmitOrderActivity.class);
                        intent.putExtra("soTemParamBean", soTemParamBean);
                        intent.putExtra("manPrice", manPrice);
                        intent.putExtra("jianPrice", jianPrice);
                        intent.putExtra("hasDiscount", hasDiscount);
                        startActivity(intent);
                    } else {
                        // Shows a toast naming the category that must be ordered.
                        for (MallDetailModel.Product product : commodityLeftAdapter.list) {
                            if (product.getCat_id().equals(store.getBidian_cat_id())) {
                                Toast.makeText(getActivity(), product.getCat_name() + "必点", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Theme_Transparent)).setTitle("提示").setMessage("检测到您未登录，是否跳转登录？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.putExtra("flag", "shop");
                            startActivity(intent);
                        }
                    }).show();
                }
                break;

        }
    }

    /**
     * 是否必点
     *
     * @return
     */
    private boolean isBidian() {
        // A required category id of "0" means none is required. Otherwise this returns true once
        // any cart entry's category, found through its stored leftPositon, has that id.
        if ("0".equals(store.getBidian_cat_id())) {
            return true;
        }
        List<CommodityMenu> menuList = CstApplication.getInstance().getCommodityMenuList();
        for (CommodityMenu commodityMenu : menuList) {
            MallDetailModel.Product product = commodityLeftAdapter.list.get(commodityMenu.leftPositon);
            if (store.getBidian_cat_id().equals(product.getCat_id())) {

                return true;
            }
        }
        return false;
    }

    /**
     * 清除所有商品时 更改数据
     */
    private void clearPoint() {
        // Resets to zero only the category and row counts that cart entries point to, then redraws
        // both lists.
        List<CommodityMenu> commodityMenuList = CstApplication.getInstance().getCommodityMenuList();
        for (CommodityMenu commodityMenu : commodityMenuList) {
            int leftPositon = commodityMenu.leftPositon;
            MallDetailModel.Product product = commodityLeftAdapter.list.get(leftPositon);
            product.setSelectSum(0);
            int rightPosition = commodityMenu.rightPosition;
            MallDetailModel.Product.ProductSon productSon = goodList.get(rightPosition);
            productSon.setSelectCount(0);
        }
        commodityLeftAdapter.notifyDataSetChanged();
        commodityRightAdapter.notifyDataSetChanged();
    }


    /**
     * 当回到当前商店的列表页面是更新购物车状态
     */
    private void initGouWuChe() {
        // Rebuilds every row count from the cart. A good's count is the sum over all cart entries
        // with its id, so spec lines are added together: quantities 1 and 2 show 3. A category's
        // count is the sum of its goods' counts.
        List<CommodityMenu> commodityMenuList = CstApplication.getInstance().getCommodityMenuList();
        if (commodityMenuList.size() > 0) {
            //如果商品数大于0
            for (MallDetailModel.Product product : commodityLeftAdapter.list) {//遍历所有种类
                int sum = 0;
                for (MallDetailModel.Product.ProductSon productSon : product.getProduct_list()) {//遍历每个种类里的商品
                    int count = 0;
                    for (CommodityMenu commodityMenu : commodityMenuList) {//只要购物车存在当前商品就把选中数量设为购物车里的数量
                        if (productSon.getProduct_id().equals(commodityMenu.getProduct_id())) {//判断商品id相等
                            count += commodityMenu.getSum();
                            //把购物车里所有商品的数量相加，就是点的数量
                            sum += commodityMenu.getSum();
                        }


                    }
                    productSon.setSelectCount(count);
                }
                product.setSelectSum(sum);
            }


        } else {
            //商品数为0时，查看点的数量都设为0
            for (MallDetailModel.Product product : commodityLeftAdapter.list) {
                product.setSelectSum(0);
            }
            for (MallDetailModel.Product.ProductSon productSon : goodList) {
                productSon.setSelectCount(0);
            }
        }
        commodityLeftAdapter.notifyDataSetChanged();
        commodityRightAdapter.notifyDataSetChanged();
    }

}
