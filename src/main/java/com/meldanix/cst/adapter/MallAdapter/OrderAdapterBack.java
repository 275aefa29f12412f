/*
 * Binds a list of mall orders to list rows and turns each order's server-sent button codes into
 * visible action buttons with click handlers. getView resets every action view to hidden, parses
 * the order's button JSON, and then shows and wires one view per recognised code. Each action does
 * one of three things: it opens an in-app web page, sends a GET request to wap.php, or opens a
 * dialog or phone call. Requests that succeed remove the order from the shared list and refresh
 * the adapter. The stored phone and password preferences go into every authenticated URL or query.
 */
package com.meldanix.cst.adapter.MallAdapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.model.NearbyMallModel;
import com.meldanix.cst.domain.MyOrderModel;
import com.meldanix.cst.ui.MallUI.SubmitOrder.CommentActivity;
import com.meldanix.cst.ui.PersonCenterUI.CstRefundSchedule;
import com.meldanix.cst.ui.PersonCenterUI.OrderWebView;
import com.meldanix.cst.utils.PreferencesUtils;
import com.squareup.picasso.Picasso;
import com.tencent.smtt.sdk.WebSettings;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城订单列表
 */
public class OrderAdapterBack extends BaseAdapter {

    /**
     * Backing list for the rows. The constructor stores the caller's list reference, so addItem,
     * the clear-and-add method and the success callbacks that remove rows all change that same
     * list.
     */
    List<MyOrderModel> list;

    /**
     * Used for inflating, toasts, dialogs and starting activities. request_Call_Phone_Permission
     * casts it to Activity, so on API 23+ the "contact merchant" action needs an Activity here.
     */
    Context context;
    LayoutInflater inflater;

    public OrderAdapterBack(List<MyOrderModel> list, Context context) {
        this.list = list;
        this.context = context;
        // Inflater obtained once from the context and reused for every row that getView creates.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Row count follows the current list size, so each removal followed by notifyDataSetChanged
     * shrinks the list view by one row.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MyOrderModel getItem(int i) {
        return list.get(i);
    }

    /**
     * The position itself is the id. After a removal, the ids of later rows shift down by one.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Appends one order and refreshes the list right away so the new row appears.
     */
    public void addItem(MyOrderModel model) {
        list.add(model);
        notifyDataSetChanged();
    }

    /**
     * Appends a page of orders at the end, keeping the existing rows.
     */
    public void addItemAll(List<MyOrderModel> models) {
        list.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole contents with the given orders and refreshes once, rather than once per
     * item.
     */
    public void clearAddItemAll(List<MyOrderModel> models) {
        list.clear();
        list.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * Builds or reuses a row, then fills in the image, shop name, status, goods, price, action
     * buttons, closed marker and up to three reduction labels. Every view whose visibility depends
     * on the order is set on each call, because a recycled row would otherwise keep the state of
     * the order it showed before.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A null view means there is no row to recycle. A new one is inflated and its child
        // lookups are cached once in a ViewHolder.
        if (view == null) {
            view = inflater.inflate(R.layout.order_mall_item, null);
            holder = new ViewHolder();

            holder.nearby_layout = (LinearLayout) view.findViewById(R.id.nearby_layout);
            holder.nearby_img = (ImageView) view.findViewById(R.id.nearby_img);
            holder.nearby_sleep = (TextView) view.findViewById(R.id.nearby_sleep);
            holder.nearby_mall_name = (TextView) view.findViewById(R.id.nearby_mall_name);
            holder.order_status = (TextView) view.findViewById(R.id.order_status);
            holder.nearby_goods_name = (TextView) view.findViewById(R.id.nearby_goods_name);
            holder.nearby_goods_sum = (TextView) view.findViewById(R.id.nearby_goods_sum);
            holder.nearby_goods_price = (TextView) view.findViewById(R.id.nearby_goods_price);
            holder.to_pay = (TextView) view.findViewById(R.id.to_pay);//去付款
            holder.cancel_order = (TextView) view.findViewById(R.id.cancel_order);//取消订单
            holder.apply_for_refund = (TextView) view.findViewById(R.id.apply_for_refund);//申请退款
            holder.cancel_refund = (TextView) view.findViewById(R.id.cancel_refund);// 取消退款
            holder.re_apply_for_refund = (TextView) view.findViewById(R.id.re_apply_for_refund);// 重新申请退款
            holder.go_evaluate = (TextView) view.findViewById(R.id.go_evaluate);//评价
            holder.again_order = (TextView) view.findViewById(R.id.again_order);//再来一单
            holder.delete_order = (TextView) view.findViewById(R.id.delete_order);//删除订单
            holder.consumption_code = (ImageView)view.findViewById(R.id.consumption_code);//消费码
            holder.tkjd_tkz = (TextView) view.findViewById(R.id.tkjd_tkz);//退款进度(退款中)
            holder.tkjd_ytk = (TextView) view.findViewById(R.id.tkjd_ytk);// 退款进度(已退款)
            holder.mall_tel_num = (LinearLayout)view.findViewById(R.id.mall_tel_num);//联系商家
            holder.reduction_1 = (TextView) view.findViewById(R.id.reduction_1);
            holder.reduction_2 = (TextView) view.findViewById(R.id.reduction_2);
            holder.reduction_3 = (TextView) view.findViewById(R.id.reduction_3);

            // The holder is kept in the row's tag so recycled rows skip the findViewById calls in
            // the else branch.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final MyOrderModel model = getItem(position);

        // The same icon is used both while loading and on failure. RGB_565 uses 2 bytes per pixel
        // instead of 4 for ARGB_8888, halving bitmap memory.
        Picasso.with(context)
                .load(model.getImage())
                .placeholder(R.drawable.icon)
                .error(R.drawable.icon)
                .config(Bitmap.Config.RGB_565)
                .into(holder.nearby_img);

        // A name longer than 8 characters is cut to its first 8 plus "..". For example,
        // "ABCDEFGHIJ" (10 chars) shows as "ABCDEFGH..", while an 8-char name shows unchanged. If
        // the length check throws, for example on a null name, the catch sets the raw value
        // instead.
        try {
            if (model.getName().length() > 8) {
                holder.nearby_mall_name.setText(model.getName().substring(0, 8) + "..");
            } else {
                holder.nearby_mall_name.setText(model.getName());
            }
        } catch (Exception e) {
            holder.nearby_mall_name.setText(model.getName());
        }

        holder.order_status.setText(model.getStatus_name());
        holder.nearby_goods_name.setText(model.getShop_order_detail());
        // The price is shown as returned, prefixed with the yuan sign; no number formatting is
        // applied here.
        holder.nearby_goods_price.setText("￥" + model.getPrice());
        // Every action view starts hidden. Only the codes present in this order's button list make
        // their views visible again below.
        holder.to_pay.setVisibility(View.GONE);
        holder.apply_for_refund.setVisibility(View.GONE);
        holder.cancel_refund.setVisibility(View.GONE);
        holder.re_apply_for_refund.setVisibility(View.GONE);
        holder.go_evaluate.setVisibility(View.GONE);
        holder.again_order.setVisibility(View.GONE);
        holder.consumption_code.setVisibility(View.GONE);
        holder.tkjd_tkz.setVisibility(View.GONE);
        holder.tkjd_ytk.setVisibility(View.GONE);
        holder.mall_tel_num.setVisibility(View.GONE);
        holder.delete_order.setVisibility(View.GONE);
        holder.cancel_order.setVisibility(View.GONE);
        // The button field is turned into its string form and re-parsed as a JSON array. An empty
        // string or "[]" skips parsing, so the order shows no actions.
        String button_list = model.getButton().toString();
        if (button_list != null && !"".equals(button_list) && !"[]".equals(button_list)) {
            try {
                JSONArray array = new JSONArray(button_list);
                // Each array element is converted to a Button through Gson. A new Gson instance is
                // created per element.
                for (int i = 0; i < array.length(); i++) {
                    final MyOrderModel.Button button = (new Gson()).fromJson(array.get(i).toString(), MyOrderModel.Button.class);
                    // Codes "1" to "11" each map to one view; any other code is ignored. Duplicate
                    // codes simply show the same view again and replace its click listener.
                    switch (button.getStatus_button()) {
                        case "1":// 去付款
                            holder.to_pay.setVisibility(View.VISIBLE);
                            holder.to_pay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    // Opens the payment page inside OrderWebView. This URL uses
                                    // the parameter names phone and pwd, while the other pages use
                                    // cst_phone and cst_pwd. Only the password is passed through
                                    // Uri.encode, so characters such as & in it stay inside its
                                    // value.
                                    intent.putExtra("httpurl","https://www.mall-service.example/wap.php?g=Wap&c=Pay&a=check&order_id="+model.getOrder_id()+"&type=shop&phone="+PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)+"&pwd="+Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
                                    intent.putExtra("title", "付款");
                                    intent.setClass(context, OrderWebView.class);
                                    context.startActivity(intent);
                                }
                            });
                            break;
                        case "2"://取消订单
                            holder.cancel_order.setVisibility(View.VISIBLE);
                            holder.cancel_order.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Asks the server to cancel the order. The request runs
                                    // asynchronously and the result comes back to the callback
                                    // below.
                                    OkGo.get("https://www.mall-service.example/wap.php?")
                                            .params("g", "Wap", new boolean[0]).params("c", "My", new boolean[0])
                                            .params("a", "shop_order_user_canle", new boolean[0])
                                            .params("order_id", model.getOrder_id(), new boolean[0])
                                            .params("cst_phone", PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE), new boolean[0])
                                            .params("cst_pwd", PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD), new boolean[0])
                                            .params("is_api", "1", new boolean[0])
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(String s, Call call, Response response) {
                                                    // This endpoint's body is compared as plain text:
                                                    // only an exact "1" counts as success. The other
                                                    // endpoints return JSON with code and msg instead.
                                                    if("1".equals(s)){
                                                        // Removes the row at the position captured when this
                                                        // row was bound, then refreshes so the list redraws.
                                                        list.remove(position);
                                                        notifyDataSetChanged();
                                                        Toast.makeText(context,"取消订单成功",Toast.LENGTH_SHORT).show();
                                                    }else{
                                                        Toast.makeText(context,"取消订单失败",Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onError(Call call, Response response, Exception e) {
                                                    Toast.makeText(context,"取消订单失败",Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                }
                            });
                            break;
                        case "3"://申请退款
                            holder.apply_for_refund.setVisibility(View.VISIBLE);
                            holder.apply_for_refund.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    // Opens the refund application page in OrderWebView, using the
                                    // same credential query as the other pages.
                                    intent.putExtra("httpurl","https://www.mall-service.example/wap.php?g=Wap&c=My&a=shop_order_refund_stady&order_id="+model.getOrder_id()+"&cst_phone="+PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)+"&cst_pwd="+Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
                                    intent.putExtra("title", "申请退款");
                                    intent.setClass(context, OrderWebView.class);
                                    context.startActivity(intent);
                                }
                            });
                            break;
                        case "4":// 消费码
                            holder.consumption_code.setVisibility(View.VISIBLE);
                            // Shows the consumption-code icon and sets up its dialog and confirm
                            // request for this order. See consumptionCode.
                            consumptionCode(holder.consumption_code,model,position);
                            break;
                        case "5":// 再来一单
                            holder.again_order.setVisibility(View.VISIBLE);
                            holder.again_order.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    // Opens the shop page for this order in OrderWebView so the
                                    // user can order again.
                                    intent.putExtra("httpurl","https://www.mall-service.example/wap.php?g=Wap&c=Shop&a=index&order_id="+model.getOrder_id()+"&cst_phone="+PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)+"&cst_pwd="+Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
                                    intent.putExtra("title", "再来一单");
                                    intent.setClass(context, OrderWebView.class);
                                    context.startActivity(intent);
                                }
                            });
                            break;
                        case "6"://  取消退款
                            holder.cancel_refund.setVisibility(View.VISIBLE);
                            holder.cancel_refund.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Asks the server to cancel a refund in progress. The reply is
                                    // expected as JSON.
                                    OkGo.get("https://www.mall-service.example/wap.php?")
                                            .params("g", "Wap", new boolean[0]).params("c", "My", new boolean[0])
                                            .params("a", "refund_cancle", new boolean[0])
                                            .params("order_id", model.getOrder_id(), new boolean[0])
                                            .params("cst_phone", PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE), new boolean[0])
                                            .params("cst_pwd", PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD), new boolean[0])
                                            .params("is_api", "1", new boolean[0])
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(String s, Call call, Response response) {
                                                    try {
                                                        // getString throws JSONException if code or msg is
                                                        // missing, so a reply without either field leads to
                                                        // the catch and shows no toast.
                                                        JSONObject object = new JSONObject(s);
                                                        String code = object.getString("code");
                                                        String msg = object.getString("msg");
                                                        // Only code "1" removes the row. In both cases the
                                                        // server's msg text is shown to the user.
                                                        if("1".equals(code)){
                                                            list.remove(position);
                                                            notifyDataSetChanged();
                                                            Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                                        }else{
                                                            Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onError(Call call, Response response, Exception e) {
                                                    Toast.makeText(context,"取消退款失败",Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                }
                            });
                            break;
                        case "7":// 评价
                            holder.go_evaluate.setVisibility(View.VISIBLE);
                            holder.go_evaluate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    // The comment screen receives the order id and image URL as
                                    // extras instead of a web URL.
                                    intent.putExtra("order_id",model.getOrder_id());
                                    intent.putExtra("image",model.getImage());
                                    intent.setClass(context, CommentActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                            break;
                        case "8":// 退款进度（退款中）
                            holder.tkjd_tkz.setVisibility(View.VISIBLE);
                            holder.tkjd_tkz.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    intent.putExtra("title","退款进度(退款中)");
                                    // Codes "8" and "9" differ only in finish: 0 for a refund in
                                    // progress, 1 for a completed refund. The value is sent both
                                    // as an extra and in the URL.
                                    intent.putExtra("finish","0");
                                    intent.putExtra("httpurl","https://www.mall-service.example/wap.php?g=Wap&c=Interface&a=refund_detail&order_id="+model.getOrder_id()+"&finish=0");
                                    intent.setClass(context, CstRefundSchedule.class);
                                    context.startActivity(intent);
                                }
                            });
                            break;
                        case "9":// 退款进度（已退款）
                            holder.tkjd_ytk.setVisibility(View.VISIBLE);
                            holder.tkjd_ytk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    intent.putExtra("title","退款进度(已退款)");
                                    intent.putExtra("finish","1");
                                    intent.putExtra("httpurl","https://www.mall-service.example/wap.php?g=Wap&c=Interface&a=refund_detail&order_id="+model.getOrder_id()+"&finish=1");
                                    intent.setClass(context, CstRefundSchedule.class);
                                    context.startActivity(intent);
                                }
                            });
                            break;

                        case "10":// 联系商家
                            holder.mall_tel_num.setVisibility(View.VISIBLE);
                            holder.mall_tel_num.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // For this code the button's status_name holds the phone
                                    // number that is dialled, not a label.
                                    toCallView(button.getStatus_name());
                                }
                            });
                            break;
                        case "11":// 删除订单
                            holder.delete_order.setVisibility(View.VISIBLE);
                            holder.delete_order.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Asks the server to delete the order. It uses the same JSON
                                    // code/msg handling as the cancel-refund request.
                                    OkGo.get("https://www.mall-service.example/wap.php?")
                                            .params("g", "Wap", new boolean[0]).params("c", "Shop", new boolean[0])
                                            .params("a", "orderdel", new boolean[0])
                                            .params("order_id", model.getOrder_id(), new boolean[0])
                                            .params("cst_phone", PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE), new boolean[0])
                                            .params("cst_pwd", PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD), new boolean[0])
                                            .params("is_api", "1", new boolean[0])
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(String s, Call call, Response response) {
                                                    try {
                                                        JSONObject object = new JSONObject(s);
                                                        String code = object.getString("code");
                                                        String msg = object.getString("msg");
                                                        if("1".equals(code)){
                                                            list.remove(position);
                                                            notifyDataSetChanged();
                                                            Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                                        }else{
                                                            Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onError(Call call, Response response, Exception e) {
                                                    Toast.makeText(context,"删除订单失败",Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                }
                            });
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Only an is_close value of exactly "1" shows the closed marker. Any other value,
        // including null, makes it INVISIBLE, which keeps its space in the layout.
        if ("1".equals(model.getIs_close())) {
            holder.nearby_sleep.setVisibility(View.VISIBLE);
        } else {
            holder.nearby_sleep.setVisibility(View.INVISIBLE);
        }

        // The coupon field is converted to a string and parsed as one Coupon object, not an array.
        // An empty string or "[]" hides all three reduction labels.
        String coupon_list = model.getCoupon_list().toString();
        if (coupon_list != null && !"".equals(coupon_list) && !"[]".equals(coupon_list)) {
            NearbyMallModel.Nearby.Coupon coupon = (new Gson()).fromJson(coupon_list, NearbyMallModel.Nearby.Coupon.class);
            // This local list shadows the adapter's field of the same name, so within this block
            // "list" means the reduction tiers, not the orders.
            List<NearbyMallModel.Nearby.Coupon.Minu> list = coupon.getMinus();

            // Up to three tiers are shown as money + "减" + minus, and any beyond the third are
            // ignored. For example, tiers (30,5) and (50,10) show "30减5" and "50减10" and hide the
            // third label. Each branch sets every label so recycled rows are covered.
            if (list.size() > 0) {
                NearbyMallModel.Nearby.Coupon.Minu minu1 = list.get(0);
                holder.reduction_1.setText(minu1.getMoney() + "减" + minu1.getMinus());
                holder.reduction_1.setVisibility(View.VISIBLE);
                if (list.size() > 1) {
                    NearbyMallModel.Nearby.Coupon.Minu minu = list.get(1);
                    holder.reduction_2.setText(minu.getMoney() + "减" + minu.getMinus());
                    holder.reduction_2.setVisibility(View.VISIBLE);
                    if (list.size() > 2) {
                        NearbyMallModel.Nearby.Coupon.Minu minu2 = list.get(2);
                        holder.reduction_3.setText(minu2.getMoney() + "减" + minu2.getMinus());
                        holder.reduction_3.setVisibility(View.VISIBLE);
                    } else {
                        holder.reduction_3.setVisibility(View.GONE);
                    }
                } else {
                    holder.reduction_2.setVisibility(View.GONE);
                    holder.reduction_3.setVisibility(View.GONE);
                }
            } else {
                holder.reduction_1.setVisibility(View.GONE);
                holder.reduction_2.setVisibility(View.GONE);
                holder.reduction_3.setVisibility(View.GONE);
            }
        } else {
            holder.reduction_1.setVisibility(View.GONE);
            holder.reduction_2.setVisibility(View.GONE);
            holder.reduction_3.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     *  消费码WebView
     *
     */
    public void consumptionCode(ImageView imageView, final MyOrderModel model, final int position){

        // Builds the consumption-code dialog for one order and attaches it to the icon's click. A
        // new dialog, layout and WebView are created each time the row is bound, and nothing loads
        // until the icon is tapped.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog content view is inflated separately and only placed into the dialog window
        // after the dialog is shown.
        final View v = LayoutInflater.from(context).inflate(R.layout.consumption_dialog,null);
        LinearLayout linearLayout =  (LinearLayout) v.findViewById(R.id.title_LinearLayout);
        TextView textView = (TextView) v.findViewById(R.id.title);
        WebView consumption = (WebView) v.findViewById(R.id.consumption);
        consumption.setVisibility(View.VISIBLE);
        LinearLayout confirm_line_layout = (LinearLayout) v.findViewById(R.id.confirm_line_layout);
        // This page shows the pickup code. httpUrl is final because the HTTP-error handler below
        // reloads it.
        final String httpUrl = "https://www.mall-service.example/wap.php?g=Wap&c=Shop&a=shop_order_pick_qrcode&order_id="+model.getOrder_id()+"&cst_phone="+PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)+"&cst_pwd="+Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD));

        // The client keeps navigation inside this WebView and handles SSL and HTTP errors for the
        // dialog's page.
        consumption.setWebViewClient(new WebViewClient() {

            /**
             * 重写这个方法，能使得新打开的界面也嵌入到自己的webView上
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here means the WebView handles the link
                // itself, instead of the system passing it to another app.
                view.loadUrl(url);
                return true;
            }

            /**
             * SSL证书验证错误时取消加载
             */
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // On an SSL error, cancel() stops the load, so the page stays blank instead of
                // continuing.
                sslErrorHandler.cancel();
            }

            /**
             * 加载资源错误,如加载404等
             */
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int errorCode = errorResponse.getStatusCode();
                System.out.println("onReceivedHttpError code = " + errorCode + errorResponse.getReasonPhrase());
                // A 404 or 500 first loads about:blank and then reloads the order's code page.
                // Other status codes are only printed.
                if (404 == errorCode || 500 == errorCode) {
                    //处理404和500的请求，先清空再重新加载
                    view.loadUrl("about:blank");
                    view.loadUrl(httpUrl);
                }
            }

            /***
             * 加载错误时输出错误信息
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are only printed; the dialog stays open with whatever the WebView
                // shows.
                super.onReceivedError(view, errorCode, description, failingUrl);
                System.out.println("onReceivedError:" + errorCode + "  " + description);
            }
        });

        // The dialog is created from a builder with no view set. Its content comes from
        // setContentView(v) after show.
        final Dialog dialog = builder.create();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mixed-content mode was added in API 21, so it is only set on 21 and above to
                // allow http resources on the https page.
                if(Build.VERSION.SDK_INT >= 21){
                    consumption.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);   //适配Android5.0的不安全请求
                }

                // Settings are applied on every tap, just before the load, and are the same each
                // time.
                android.webkit.WebSettings wSet = consumption.getSettings();
                wSet.setJavaScriptCanOpenWindowsAutomatically(true);
                wSet.setJavaScriptEnabled(true);//支持js脚本
                wSet.setSupportZoom(true); //支持缩放

                wSet.setBuiltInZoomControls(true);//显示缩放控件
                wSet.setUseWideViewPort(true); //适应网页大小
                wSet.setLoadWithOverviewMode(true);//缩放至屏幕的大小
                wSet.setDomStorageEnabled(true); //支持dom脚本

                wSet.setLoadsImagesAutomatically(true);  //支持自动加载图片
                wSet.setMediaPlaybackRequiresUserGesture(false);    //设置为false时可以自动播放音视频资源
                // LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even a stale
                // one, and only goes to the network otherwise.
                wSet.setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);   //优先使用缓存
                wSet.setAllowFileAccess(true);
                wSet.setDefaultTextEncodingName("utf-8");

                // The page is loaded, the dialog is shown, and then the window content is replaced
                // with the inflated layout. getWindow is used after show so the custom view takes
                // the place of the default content.
                consumption.loadUrl(httpUrl);
                dialog.show();
                dialog.getWindow().setContentView(v);
            }
        });

        // Tapping the title area closes the dialog; the WebView and its page stay attached to the
        // layout.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The confirm area sends the confirm-consumption request. It passes only the order id,
        // with no phone or password parameters.
        confirm_line_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OkGo.get("https://www.mall-service.example/wap.php?")
                        .params("g", "Wap", new boolean[0]).params("c", "My_ajax", new boolean[0])
                        .params("a", "shop_order_user_gray", new boolean[0])
                        .params("order_id", model.getOrder_id(), new boolean[0])
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                // On code "1" the order row is removed, the list refreshes and the
                                // dialog closes. Otherwise the dialog stays open and the server's
                                // msg is shown.
                                try {
                                    JSONObject object = new JSONObject(s);
                                    String code = object.getString("code");
                                    String msg = object.getString("msg");
                                    if ("1".equals(code)) {
                                        list.remove(position);
                                        notifyDataSetChanged();
                                        dialog.dismiss();
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Network or HTTP failures show a fixed failure toast and leave the
                            // dialog and row as they are.
                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                Toast.makeText(context, "确认消费失败", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

    }

    /**
     *  消费码BridgeWebView
     */
    public void consumptionCodeBridgeWebView(ImageView imageView, final MyOrderModel model){

        // A variant of the consumption-code dialog built on BridgeWebView. It loads the page
        // during setup instead of on tap, and it has no confirm request.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View v = LayoutInflater.from(context).inflate(R.layout.consumption_dialog,null);
        LinearLayout linearLayout =  (LinearLayout) v.findViewById(R.id.title_LinearLayout);
        TextView textView = (TextView) v.findViewById(R.id.title);
        BridgeWebView bridgeWebView = (BridgeWebView) v.findViewById(R.id.bridgeWebView);
        bridgeWebView.setVisibility(View.VISIBLE);

        // The settings object comes from the SDK package imported at the top. Besides JS and zoom,
        // it turns on database, DOM storage and geolocation.
        WebSettings webSettings=bridgeWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新的窗口
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);//支持缩放
        webSettings.setUseWideViewPort(true); //适应网页大小
        webSettings.setDatabaseEnabled(true);//开启数据库形式的存储
        webSettings.setDomStorageEnabled(true);//开启DOM形式存储
        webSettings.setGeolocationEnabled(true);//启用地理定位

        String httpUrl = "https://www.mall-service.example/wap.php?g=Wap&c=Shop&a=shop_order_pick_qrcode&order_id="+model.getOrder_id()+"&cst_phone="+PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)+"&cst_pwd="+Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD));
        // The load starts as soon as this method runs, so the page may already be loaded before
        // the icon is tapped.
        bridgeWebView.loadUrl(httpUrl);

        // Focus in touch mode lets the page receive input such as text fields once the dialog is
        // shown.
        bridgeWebView.setFocusable(true);
        bridgeWebView.setFocusableInTouchMode(true);

        final Dialog dialog = builder.create();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As in consumptionCode, the content view is set on the dialog window only after
                // show.
                dialog.show();
                dialog.getWindow().setContentView(v);
            }
        });

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Starts a direct phone call to the given number only if call permission is already held. When
     * permission has to be requested, nothing is dialled and the user must tap again after
     * granting.
     */
    public void toCallView(String string){
        if (request_Call_Phone_Permission()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            // The number is used as given after "tel:", without encoding.
            intent.setData(Uri.parse("tel:" + string));
            context.startActivity(intent);
        }
    }
    /**
     * Returns true when calls may be placed. Below API 23, permissions are granted at install
     * time, so it returns true at once. On 23+, a missing CALL_PHONE grant starts a runtime
     * request with code 1 and returns false.
     */
    private boolean request_Call_Phone_Permission() {
        // 6.0才用动态权限
        if (Build.VERSION.SDK_INT >= 23) {
            // 检查是否有此权限
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // 申请此权限
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                // The request result is delivered to the Activity; this class does not retry the
                // call after the user answers.
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Caches a row's child views so getView can rebind recycled rows without repeated findViewById
     * lookups. One holder is stored per row view through setTag.
     */
    public class ViewHolder {
        private LinearLayout nearby_layout;
        private ImageView nearby_img;
        private TextView nearby_sleep;
        private TextView nearby_mall_name;
        private TextView order_status;
        private TextView nearby_goods_name;
        private TextView nearby_goods_sum;
        private TextView nearby_goods_price;
        private TextView to_pay;
        private TextView cancel_order;
        private TextView apply_for_refund;
        private TextView cancel_refund;// 取消退款
        private TextView re_apply_for_refund; //重新申请退款
        private TextView go_evaluate;//评价
        private TextView again_order;//再来一单
        private TextView delete_order;//删除订单
        private ImageView consumption_code;//消费码
        private TextView tkjd_tkz;//退款进度(退款中)
        private TextView tkjd_ytk;//退款进度(已退款)
        private LinearLayout mall_tel_num;//联系商家
        private TextView reduction_1;
        private TextView reduction_2;
        private TextView reduction_3;

    }

}
