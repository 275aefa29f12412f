/*
 * Shows a store's products as list rows, works out each row's displayed price, and handles the add
 * and minus controls. getView fills a recycled ViewHolder from the ProductSon at that position. It
 * picks a flash-sale (seckill), discount or plain price and strips trailing zeros before display.
 * For a plain product, add raises the model's selectCount and calls AddClickListener.add, and
 * minus lowers it and calls mimusClick, so the row count and the model stay in step. A product
 * whose has_format is "true" instead loads its formats into the list shared with
 * ShopChartPopupwindow, shows that popup, and dims the host activity's window until the popup is
 * dismissed.
 */
package com.meldanix.cst.adapter.MallAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.model.MallDetailModel;
import com.meldanix.cst.ui.MallUI.MallGoodDetailActivity;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoFormatListFartherBean;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoProductParamBean;
import com.meldanix.cst.ui.MallUI.SubmitOrder.ShopChartPopupwindow;
import com.meldanix.cst.utils.CommonString;
import com.meldanix.cst.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CommodityRightAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Backing rows, read by position in getCount, getItem and every click handler; the add methods
     * mutate it and setlist replaces it.
     */
    public List<MallDetailModel.Product.ProductSon> list = new ArrayList<>();
    public AddClickListener mListener;

    private ShopChartPopupwindow shopChartPopupwindow;
    /**
     * The longer constructors pass this same list object to ShopChartPopupwindow. The add handler
     * clears and refills it instead of reassigning the field, so the object given to the popup is
     * the one that holds the tapped product's formats.
     */
    private List<SoFormatListFartherBean> soFormatListFartherBeans = new ArrayList<>();
    public String store_id;
    private Activity activity;
    private MallDetailModel.Store store;
    private String couponJson;


    /**
     * Leaves shopChartPopupwindow and activity null, while the add handler for a has_format "true"
     * row calls both. Formatted products therefore need one of the longer constructors.
     */
    public CommodityRightAdapter(Context context, AddClickListener mAddClickListener, String store_id) {
        this.context = context;
        this.mListener = mAddClickListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.store_id = store_id;
    }

    public CommodityRightAdapter(Context context, AddClickListener mAddClickListener, String store_id, Activity activity) {
        this.context = context;
        this.mListener = mAddClickListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        shopChartPopupwindow = new ShopChartPopupwindow(context, soFormatListFartherBeans, mAddClickListener);
        this.store_id = store_id;
        this.activity = activity;
    }

    public CommodityRightAdapter(Context context, AddClickListener mAddClickListener, String store_id, Activity activity,
                                 MallDetailModel.Store store, String priceCoupon) {
        this.context = context;
        this.mListener = mAddClickListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        shopChartPopupwindow = new ShopChartPopupwindow(context, soFormatListFartherBeans, mAddClickListener);
        this.store_id = store_id;
        this.activity = activity;
        this.store = store;
        this.couponJson = priceCoupon;
    }


    public int getCount() {
        return list.size();
    }


    public MallDetailModel.Product.ProductSon getItem(int position) {
        return list.get(position);
    }


    /**
     * The position doubles as the id, so ids follow list order and change when rows are inserted
     * or removed.
     */
    public long getItemId(int position) {
        return position;
    }


    public void addItem(MallDetailModel.Product.ProductSon m) {
        list.add(m);
        notifyDataSetChanged();
    }

    public void addItemAll(List<MallDetailModel.Product.ProductSon> m) {
        list.addAll(m);
        notifyDataSetChanged();
    }

    public void clearAddItemAll(List<MallDetailModel.Product.ProductSon> m) {
        list.clear();
        list.addAll(m);
        notifyDataSetChanged();
    }

    /**
     * Unlike the add methods this only swaps the reference and does not call notifyDataSetChanged,
     * so the caller must notify for the view to refresh.
     */
    public void setlist(List<MallDetailModel.Product.ProductSon> list) {
        this.list = list;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        //根据设置的ID找到对应的控件   赋值给view
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.iteam_commodity_right, null);
            vh = new ViewHolder();
            vh.mall_img = convertView.findViewById(R.id.mall_img);
            vh.mall_name = convertView.findViewById(R.id.mall_name);
            vh.month_sale = convertView.findViewById(R.id.month_sale);
            vh.good_comment = convertView.findViewById(R.id.good_comment);
            vh.present_price = convertView.findViewById(R.id.present_price);
            vh.deduction_price = convertView.findViewById(R.id.deduction_price);
            vh.original_price = convertView.findViewById(R.id.original_price);
            vh.add_mall = convertView.findViewById(R.id.add_mall);
            vh.selectCount = convertView.findViewById(R.id.shop_list_right_count_tv);
            vh.minus_mall = convertView.findViewById(R.id.minus_mall);
            vh.detail_click_layout1 = convertView.findViewById(R.id.detail_click_layout1);
            vh.detail_click_layout2 = convertView.findViewById(R.id.detail_click_layout2);
            vh.add_click_layout = convertView.findViewById(R.id.add_mall_layout);
            vh.minus_click_layout = convertView.findViewById(R.id.minus_mall_layout);
            vh.guige_iv = convertView.findViewById(R.id.choose_gui_add);
            vh.list_name = convertView.findViewById(R.id.good_list_name);
            vh.discountTv = convertView.findViewById(R.id.discount_tv);//是否折扣
            vh.seckill_tv = convertView.findViewById(R.id.seckill_tv);//是否秒杀
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final MallDetailModel.Product.ProductSon model = getItem(position);
        // A null or empty group name hides the label; otherwise the label shows the name parsed as
        // HTML.
        if (model.getList_name() == null || "".equals(model.getList_name())) {
            vh.list_name.setVisibility(View.GONE);
        } else {
            vh.list_name.setVisibility(View.VISIBLE);
            vh.list_name.setText(Html.fromHtml(model.getList_name()));
        }
        String mPhoto = model.getProduct_image();
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.bg_light_grey)
                .error(R.color.bg_light_grey);
        Glide.with(context).load(mPhoto).apply(options).into(vh.mall_img);
        vh.mall_name.setText(Html.fromHtml(model.getProduct_name()));
        vh.month_sale.setText(model.getProduct_sale());
        // This is only a starting value, because each branch below assigns its own price.
        String discountPrice = "0";
        // A flash-sale item takes priority over a discount even when both flags are "1", and it
        // shows product_price. A stock of "-1" gets the fixed unlimited-quantity label, and any
        // other stock value is inserted into the purchase-limit label.
        if ("1".equals(model.getIs_seckill())) {
            discountPrice = model.getProduct_price();
            vh.discountTv.setVisibility(View.INVISIBLE);
            vh.seckill_tv.setVisibility(View.VISIBLE);
            if ("-1".equals(model.getSeckill_stock())) {
                vh.seckill_tv.setText("（限时价 无限量）");
            } else {
                vh.seckill_tv.setText(String.format("（限时价 限购%s份）", model.getSeckill_stock()));
            }
        } else if ("1".equals(model.getIs_discount())) {
            vh.discountTv.setVisibility(View.VISIBLE);
            vh.seckill_tv.setVisibility(View.GONE);
            discountPrice = model.getProduct_price();
            // Produces a tenths-style discount figure: product_price divided by old_price, times
            // 10. For example, 8 over 10 gives 0.8, times 10 gives 8 for the label. Double.valueOf
            // throws NumberFormatException if either string is not numeric.
            String discount = String.valueOf(CommonUtils.mulBigDimal(
                    CommonUtils.divide(
                            Double.valueOf(model.getProduct_price()),
                            Double.valueOf(model.getOld_price())), 10));
            vh.discountTv.setText(String.format("（%s折 限购1份）", discount));
        } else {
            vh.discountTv.setVisibility(View.INVISIBLE);
            vh.seckill_tv.setVisibility(View.GONE);
            // A plain product shows old_price minus the deduction amount, for example 20 − 5 = 15.
            discountPrice = String.valueOf(CommonUtils.subBigDimal(Double.valueOf(model.getOld_price()), Double.valueOf(model.getDikou_money())));
        }
        // Trims only when a decimal point follows at least one digit: "12.50" becomes "12.5", and
        // "12.00" becomes "12." and then "12". Without the guard, a whole number such as "100"
        // would lose its zeros and become "1".
        if (discountPrice.indexOf(".") > 0) {
            discountPrice = discountPrice.replaceAll("0+?$", "");//去掉多余的0
            discountPrice = discountPrice.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        vh.present_price.setText(String.format("￥%s", discountPrice));
        vh.deduction_price.setText(model.getDikou_money());
        vh.original_price.setText(model.getOld_price());


        // Exactly the string "true" counts as having formats. The value is captured final for the
        // click handlers below.
        final String has_format = model.getHas_format();
        if ("true".equals(has_format)) {//有规格
            vh.guige_iv.setVisibility(View.VISIBLE);
            vh.add_mall.setVisibility(View.GONE);
        } else {//没有规格
            vh.guige_iv.setVisibility(View.GONE);
            vh.add_mall.setVisibility(View.VISIBLE);
        }

        // The listener is set again on every bind because rows are recycled. Each closure captures
        // this bind's model, position and holder.
        vh.add_click_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("true".equals(has_format)) {
                    // The product's format_list_detail string is parsed into a JSONObject and
                    // handed to the popup together with the name and row position.
                    JSONObject jsonObject = (JSONObject) JSONObject.parse(model.getFormat_list_detail());
                    soFormatListFartherBeans.clear();
                    soFormatListFartherBeans.addAll(model.getFormat_list());
                    shopChartPopupwindow.updateList(model.getProduct_name(), jsonObject, position);
                    shopChartPopupwindow.showAtLocation(vh.add_mall, Gravity.CENTER, 0, 0);
                    // Dims the host activity's window while the popup is open. The dismiss
                    // listener below restores it, so both calls need a non-null activity.
                    backgroundAlpha(CommonString.BG_F_SHOW, activity);
                    //监听
                    shopChartPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            backgroundAlpha(CommonString.BG_F_DISMISS, activity);
                        }
                    });
                } else {
                    // The first tap from 0 reveals the count and the minus controls. The model is
                    // updated before mListener.add, so the listener sees the new count in the
                    // list.
                    int selectCount = model.getSelectCount();
                    if (0 == selectCount) {
                        vh.selectCount.setVisibility(View.VISIBLE);
                        vh.minus_mall.setVisibility(View.VISIBLE);
                        vh.minus_click_layout.setVisibility(View.VISIBLE);
                    }
                    selectCount++;
                    list.get(position).setSelectCount(selectCount);
                    vh.selectCount.setText(String.valueOf(selectCount));
                    mListener.add(v, position);
                }
            }
        });


        vh.detail_click_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the product from the list at the captured position. FLAG_ACTIVITY_NEW_TASK
                // lets the start succeed when context is not an Activity.
                MallDetailModel.Product.ProductSon son = list.get(position);
                Intent i = new Intent(context, MallGoodDetailActivity.class);
                i.putExtra("store_id", store_id);
                i.putExtra("good_id", son.getProduct_id());
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });
        vh.detail_click_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MallDetailModel.Product.ProductSon son = list.get(position);
                Intent i = new Intent(context, MallGoodDetailActivity.class);
                i.putExtra("store_id", store_id);
                i.putExtra("good_id", son.getProduct_id());
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });


        // Every branch sets visibility, because a recycled row may still show another product's
        // count. Formatted products never show a count or minus control in the row.
        if ("true".equals(has_format)) {
            vh.selectCount.setVisibility(View.GONE);
            vh.minus_mall.setVisibility(View.GONE);
            vh.minus_click_layout.setVisibility(View.GONE);
        } else if (Integer.valueOf(model.getSelectCount()) > 0) {
            Integer selectCount = model.getSelectCount();

            vh.selectCount.setVisibility(View.VISIBLE);    //设置可见
            vh.minus_mall.setVisibility(View.VISIBLE);
            vh.minus_click_layout.setVisibility(View.VISIBLE);

            vh.selectCount.setText(String.valueOf(selectCount));      //设置选中的数量
        } else {
            vh.selectCount.setVisibility(View.GONE);
            vh.minus_mall.setVisibility(View.GONE);
            vh.minus_click_layout.setVisibility(View.GONE);
        }


        vh.minus_click_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current count is read back from the TextView, which the bind and the add
                // handler keep equal to the model's selectCount. Minus is only visible at 1 or
                // more, so a tap at 1 yields 0 and hides the controls again.
                int selectCount = Integer.valueOf(vh.selectCount.getText().toString());
                selectCount--;
                vh.selectCount.setText(String.valueOf(selectCount));
                list.get(position).setSelectCount(selectCount);
                if (selectCount == 0) {      //如果选中商品的数量为0那么让“减”按钮和数量隐藏
                    vh.selectCount.setVisibility(View.GONE);
                    vh.minus_mall.setVisibility(View.GONE);
                    vh.minus_click_layout.setVisibility(View.GONE);
                }
                mListener.mimusClick(position);
            }
        });

        return convertView;
    }


    /**
     * Views are found once per inflated row and held here through the row's tag.
     */
    public class ViewHolder {

        private RoundedImageView mall_img;
        private ImageView minus_mall, add_mall, guige_iv;
        private TextView mall_name, month_sale, good_comment, present_price, deduction_price, original_price, mall_describe;
        private TextView selectCount;            //商品被选中的数量
        private RelativeLayout detail_click_layout1;
        private LinearLayout detail_click_layout2;
        private RelativeLayout add_click_layout;
        private LinearLayout minus_click_layout;
        private TextView list_name;
        private TextView discountTv, seckill_tv;
    }

    /**
     * add(View, int) is called after a plain product's count goes up, and mimusClick after it goes
     * down. In both cases the model already holds the new count.
     */
    public interface AddClickListener {

        void add(View view, int position);

        void add(View view, int position, String format_price, List<SoProductParamBean> params, String productId, String skuId);

        void mimusClick(int position);
    }

    /**
     * Sets the alpha attribute on the given activity's window, which dims the whole screen behind
     * a popup.
     */
    public void backgroundAlpha(float bgAlpha, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

}
