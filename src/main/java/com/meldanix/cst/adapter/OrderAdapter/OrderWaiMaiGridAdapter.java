/*
 * Supplies the rows of a grid of takeaway orders. Each row is a recycled view showing one
 * OrderWaiMaiItem's image, name, order number, total price and count, plus up to two action
 * buttons. getView chooses the button image and click action from the item's status, paid,
 * third_id and pay_type strings. Most actions open OrderWebView with an "httpurl" and a "title"
 * extra. The two actions for paid orders with status 0 or 1 instead go to the Callback given to
 * the constructor; each button is tagged with its row position so the host can find the item with
 * getItem.
 */
package com.meldanix.cst.adapter.OrderAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.domain.OrderWaiMaiItem;
import com.meldanix.cst.ui.PersonCenterUI.OrderWebView;
import com.meldanix.cst.utils.PreferencesUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderWaiMaiGridAdapter extends BaseAdapter {
    private Context context;
    private List<OrderWaiMaiItem> orderItemlist;
    private CdCallBack cdCallBack;
    /**
     * Host handler for the two row buttons. Each method receives the clicked ImageView, whose tag
     * is the row position as an Integer.
     */
    public interface Callback {
        public void cdClick(View v);
        public void qrxfClick(View v);
    }

    private Callback mCallback;
    public void setCdCallBack(CdCallBack cdCallBack) {
        this.cdCallBack = cdCallBack;
    }

    public interface CdCallBack {
        public void cdClick(View v);
    }



    @Override
    public int getCount() {
        // Reads the size of the list passed to the constructor each time it is called, so the grid
        // reflects that list's current contents whenever it refreshes.
        return orderItemlist.size();
    }

    @Override
    public OrderWaiMaiItem getItem(int position) {
        return orderItemlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item if the list is reordered.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        // The item is fetched up front and held as final so the anonymous listeners below can
        // capture it. Each listener builds its URL from this entity when clicked.
        final OrderWaiMaiItem entity = orderItemlist.get(position);
        // Child views are looked up only when a new row is inflated. A recycled row reuses the
        // holder stored in its tag, which avoids findViewById on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ordergoodgrid_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.orderimg);
            // FIT_XY stretches the image to fill the view without keeping its aspect ratio.
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.goodnameText = (TextView) convertView.findViewById(R.id.ordername);
            holder.ordernoText = (TextView) convertView.findViewById(R.id.orderno);
            holder.priceAndcount = (TextView) convertView.findViewById(R.id.priceandcount);
            holder.payBut = (ImageView) convertView.findViewById(R.id.paybut);
            holder.qrsfBut = (ImageView) convertView.findViewById(R.id.qrxfbut);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both buttons are hidden first because a recycled row keeps the visibility left by its
        // previous item, and each branch below turns on only what it needs. If no branch matches,
        // the row has no buttons: for example, status "6", paid "1" and third_id "x" falls through
        // every test.
        holder.qrsfBut.setVisibility(View.GONE);
        holder.payBut.setVisibility(View.GONE);
        // RGB_565 uses two bytes per pixel instead of four and drops alpha. The icon drawable is
        // shown both while loading and on failure.
        Picasso.with(context)
                .load(entity.getImage())
                .placeholder(R.drawable.icon) // 加载中的提示
                .error(R.drawable.icon) // 加载失败的提示
                .config(Bitmap.Config.RGB_565)
                .into(holder.imageView);
        holder.goodnameText.setText(entity.getName());
        holder.ordernoText.setText("订单号:" + entity.getOrder_id());
        // For example, total_price "25.5" and num "2" give "总 价: 25.5元 数量: 2".
        holder.priceAndcount.setText("总 价: " + entity.getTotal_price() + "元 数量: " + entity.getNum());
        // status 订单状态，4：已退款，5：待退款，status值为3时按paid值判断
        if (Integer.valueOf(entity.getStatus().trim()) == 3){
            // With status 3, paid "1" shows the reviewed icon linked to the Shop order-detail
            // page. Any other paid value shows the cancelled icon linked to the Food order-detail
            // page, with the same merchant, store and order ids.
            if (entity.getPaid().trim().equals("1")){//0:未付款 1：已付款
                holder.payBut.setVisibility(View.VISIBLE);
                holder.payBut.setImageResource(R.drawable.em_button_ypj);
                holder.payBut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("httpurl",
                                "https://www.shop.example/wap.php?g=Wap&c=Shop&a=order_detail&mer_id=" + entity.getMer_id() + "&store_id=" + entity.getStore_id() + "&order_id=" + entity.getOrder_id());
                        intent.putExtra("title", "已评价");
                        intent.setClass(context, OrderWebView.class);
                        context.startActivity(intent);
                    }
                });
            }else{
                holder.payBut.setVisibility(View.VISIBLE);
                holder.payBut.setImageResource(R.drawable.em_button_yqx);
                holder.payBut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("httpurl",
                                "https://www.shop.example/wap.php?g=Wap&c=Food&a=order_detail&mer_id=" + entity.getMer_id()+ "&store_id=" + entity.getStore_id()+"&order_id=" +entity.getOrder_id());
                        intent.putExtra("title", "已取消");
                        intent.setClass(context, OrderWebView.class);
                        context.startActivity(intent);
                    }
                });
            }
        }else if (Integer.valueOf(entity.getStatus().trim()) == 4){   //已退款
            holder.payBut.setVisibility(View.VISIBLE);
            holder.payBut.setImageResource(R.drawable.ytk);
            holder.payBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("httpurl",
                            "https://www.shop.example/wap.php?g=Wap&c=Shop&a=order_detail&mer_id=" + entity.getMer_id() + "&store_id=" + entity.getStore_id() + "&order_id=" + entity.getOrder_id());
                    intent.putExtra("title", "已退款");
                    intent.setClass(context, OrderWebView.class);
                    context.startActivity(intent);
                }
            });
        }else if (Integer.valueOf(entity.getStatus().trim()) == 5){ //待退款
            holder.payBut.setVisibility(View.VISIBLE);
            holder.payBut.setImageResource(R.drawable.dsjtytk);
            holder.payBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("httpurl",
                            "https://www.shop.example/wap.php?g=Wap&c=Shop&a=order_detail&mer_id=" + entity.getMer_id() + "&store_id=" + entity.getStore_id() + "&order_id=" + entity.getOrder_id());
                    intent.putExtra("title", "待商家同意退款");
                    intent.setClass(context, OrderWebView.class);
                    context.startActivity(intent);
                }
            });
        }else if(entity.getPaid() == null || entity.getPaid().trim().equals("") || entity.getPaid().trim().equals("0")){//0:未付款 1：已付款
            holder.payBut.setVisibility(View.VISIBLE);
            holder.payBut.setImageResource(R.drawable.em_button_fk);
            holder.payBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("httpurl",
                            "https://www.shop.example/wap.php?g=Wap&c=Pay&a=check&order_id=" + entity.getOrder_id()+"&type=shop&phone="+ PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)+"&pwd="+Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
                    intent.putExtra("title", "付款");
                    intent.setClass(context, OrderWebView.class);
                    context.startActivity(intent);
                }
            });
        }else { //pay_type  支付方式：offline线下支付，没有订单支付号
            // A missing or blank third_id combined with pay_type "offline" shows the payment icon
            // instead of any status-based action.
            if ((entity.getThird_id() ==null || entity.getThird_id().trim().equals("")) && entity.getPay_type().equals("offline") ){
                holder.payBut.setVisibility(View.VISIBLE);
                holder.payBut.setImageResource(R.drawable.em_button_payment);
                holder.payBut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }else{
                // Paid orders with status 0 or 1 get two buttons. For example, status "1", paid
                // "1" and third_id "wx1" shows both the cd and the confirm-consumption buttons.
                if (entity.getPaid().trim().equals("1") && Integer.valueOf(entity.getStatus().trim()) < 2){
                    holder.payBut.setVisibility(View.VISIBLE);
                    holder.payBut.setImageResource(R.drawable.cd);
                    // The tag is rewritten on every bind because a recycled view can move between
                    // positions. The host reads (Integer) v.getTag() to learn which row was
                    // tapped.
                    holder.payBut.setTag(position);//为butttonview加一个标识，识别当前被点击的是那个按钮
                    holder.payBut.setOnClickListener(new View.OnClickListener() {//绑定listener
                        @Override
                        public void onClick(View v) {
                            mCallback.cdClick(v); // 通知回调
                        }
                    });
                    holder.qrsfBut.setVisibility(View.VISIBLE);
                    holder.qrsfBut.setImageResource(R.drawable.order_qrxf);
                    holder.qrsfBut.setTag(position);//为butttonview加一个标识，识别当前被点击的是那个按钮
                    holder.qrsfBut.setOnClickListener(new View.OnClickListener() {//绑定listener
                        @Override
                        public void onClick(View v) {
                            mCallback.qrxfClick(v); // 通知回调
                        }
                    });
                }else if(entity.getStatus().trim().equals("2")){//已消费 未评价
                    holder.payBut.setVisibility(View.VISIBLE);
                    holder.payBut.setImageResource(R.drawable.em_button_wpj);
                    holder.payBut.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("httpurl",
                                    "https://www.shop.example/wap.php?g=Wap&c=My&a=shop_feedback&order_id=" +entity.getOrder_id()+"&cst_phone="+PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)+"&cst_pwd="+
                                    Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
                            intent.putExtra("title", "未评价");
                            intent.setClass(context, OrderWebView.class);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }

        return convertView;
    }

    /**
     * Cached child views for one row, stored as the row's tag when the row is inflated.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView goodnameText;
        TextView ordernoText;
        TextView priceAndcount;
        ImageView payBut;
        ImageView qrsfBut;

    }

    /**
     * The list is stored by reference, not copied. The Callback argument, despite its name, is
     * assigned to mCallback and not to the field that setCdCallBack sets.
     */
    public OrderWaiMaiGridAdapter(Context context, List<OrderWaiMaiItem> statelist, Callback cdCallBack) {
        this.context = context;
        this.orderItemlist = statelist;
        this.mCallback = cdCallBack;
    }
}
