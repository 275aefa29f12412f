/*
 * Binds a list of OrderCanYinItem records to grid rows that show an image, a name, the order
 * number, the total price and the quantity, plus at most one status button. getView reuses row
 * views through a ViewHolder kept as the view's tag. It hides the button, then walks a nested
 * decision on status, paid, pay_type and third_id to pick the button's drawable and its click
 * action. Each visible button except the offline one opens OrderWebView with a page address built
 * from the item's ids and a title. The adapter reads the list it was given on every call, so the
 * caller keeps ownership of that list.
 */
package com.meldanix.cst.adapter.OrderAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.domain.OrderCanYinItem;
import com.meldanix.cst.ui.PersonCenterUI.OrderWebView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderGrid2Adapter extends BaseAdapter {

    private Context context;
    /**
     * The list is held by reference, not copied; getCount and getView read it on each call, so
     * edits made by the caller show after notifyDataSetChanged.
     */
    private List<OrderCanYinItem> orderItemlist;

    @Override
    public int getCount() {
        return orderItemlist.size();
    }

    @Override
    public OrderCanYinItem getItem(int position) {
        return orderItemlist.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row id is just the position, so an id stays with a slot, not an order, when the list
        // is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        final OrderCanYinItem entity = orderItemlist.get(position);
        // A null convertView means no recycled row is available, so a row is inflated and its
        // child views are looked up once and cached in the tag; otherwise the cached holder is
        // reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ordergoodgrid_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.orderimg);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.goodnameText = (TextView) convertView.findViewById(R.id.ordername);
            holder.ordernoText = (TextView) convertView.findViewById(R.id.orderno);
            holder.priceAndcount = (TextView) convertView.findViewById(R.id.priceandcount);
            holder.payBut = (ImageView) convertView.findViewById(R.id.paybut);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row still carries the previous item's button, so the button is hidden first
        // and only a matching branch below shows it again; without this a row could show another
        // order's button.
        holder.payBut.setVisibility(View.GONE);
        // Shows the icon while loading and when the load fails, and decodes to RGB_565 at 2 bytes
        // per pixel instead of 4; Picasso also cancels an earlier load into the same recycled
        // ImageView.
        Picasso.with(context)
                .load(entity.getImage())
                .placeholder(R.drawable.icon)
                .error(R.drawable.icon)
                .config(Bitmap.Config.RGB_565)
                .into(holder.imageView);
        holder.goodnameText.setText(entity.getName());

        holder.ordernoText.setText("订单号:" + entity.getOrder_id());
        // Raw getter values are joined with no formatting, so a total of 25.5 and a num of 2
        // appear exactly as 25.5 and 2 in the label.
        holder.priceAndcount.setText("总 价: " + entity.getTotal_price() + "元 " + "数量: " + entity.getNum());

        // Status "3" is tested before paid is examined, so it wins for every paid value; a null
        // status skips it and goes to the paid checks.
        if (entity.getStatus() != null && entity.getStatus().trim().equals("3")) {
            holder.payBut.setVisibility(View.VISIBLE);
            holder.payBut.setBackgroundResource(R.drawable.em_button_qxtk);

            // The listener captures this row's final entity, so a tap acts on the item bound at
            // this call; it opens the food order detail page for the row's mer_id, store_id and
            // order_id.
            holder.payBut.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.putExtra("httpurl", "https://www.mall.example/wap.php?g=Wap&c=Food&a=order_detail&mer_id=" + entity.getMer_id() + "&store_id=" + entity.getStore_id() + "&order_id=" + entity.getOrder_id());
                    intent.putExtra("title", "已取消并退款");
                    intent.setClass(context, OrderWebView.class);
                    context.startActivity(intent);
                }
            });
        } else {
            // This branch covers rows where paid is blank or "0". A pay button is set only when
            // pay_type is "1". For any other pay_type, the row shows no button.
            if (entity.getPaid() == null || entity.getPaid().trim().equals("") || entity.getPaid().trim().equals("0")) {

                if (entity.getPay_type().trim().equals("1")) {
                    holder.payBut.setVisibility(View.VISIBLE);
                    holder.payBut.setBackgroundResource(R.drawable.em_button_fk);

                    holder.payBut.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent();
                            // Opens the pay check page for this order with type=food; the paid "2"
                            // branch below opens the same page.
                            intent.putExtra("httpurl", "https://www.mall.example/wap.php?g=Wap&c=Pay&a=check&order_id=" + entity.getOrder_id() + "&type=food");
                            intent.putExtra("title", "付款");
                            intent.setClass(context, OrderWebView.class);
                            context.startActivity(intent);
                        }
                    });
                }


            } else {

                // Reached only when paid is set and is neither blank nor "0"; pay_type is compared
                // untrimmed and case-sensitively, so " offline" does not match.
                if ((entity.getThird_id() == null || entity.getThird_id().trim().equals("")) && entity.getPay_type().equals("offline")) {
                    holder.payBut.setVisibility(View.VISIBLE);
                    holder.payBut.setBackgroundResource(R.drawable.em_button_payment);

                    // The body is empty, so tapping the offline payment button does nothing.
                    holder.payBut.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                        }
                    });


                } else {

                    // For example, paid "2" with any status other than "3" that is not offline
                    // without a third_id lands here and shows the same pay button as an unpaid
                    // order.
                    if (entity.getPaid().trim().equals("2")) {
                        holder.payBut.setVisibility(View.VISIBLE);
                        holder.payBut.setBackgroundResource(R.drawable.em_button_fk);


                        holder.payBut.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                Intent intent = new Intent();
                                intent.putExtra("httpurl", "https://www.mall.example/wap.php?g=Wap&c=Pay&a=check&order_id=" + entity.getOrder_id() + "&type=food");
                                intent.putExtra("title", "付款");
                                intent.setClass(context, OrderWebView.class);
                                context.startActivity(intent);
                            }
                        });

                    } else {
                        // Needs paid "1" and a null, blank or "0" status; the "0" test is
                        // untrimmed, so a status of " 0 " fails here, fails the "1" test, parses
                        // to 0 below and ends with no button.
                        if (entity.getPaid().trim().equals("1") && (entity.getStatus() == null || entity.getStatus().trim().equals("") || entity.getStatus().equals("0"))) {
                            holder.payBut.setVisibility(View.VISIBLE);
                            holder.payBut.setBackgroundResource(R.drawable.em_button_wxf);

                            holder.payBut.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    Intent intent = new Intent();
                                    // Opens the store's shop page, with the store id in the URL
                                    // fragment, instead of an order page.
                                    intent.putExtra("httpurl", "https://www.mall.example/wap.php?g=Wap&c=Shop&a=index#shop-" + entity.getStore_id());
                                    intent.putExtra("title", "未消费");
                                    intent.setClass(context, OrderWebView.class);
                                    context.startActivity(intent);
                                }
                            });
                        } else {

                            // Paid is not checked here, so any paid value other than blank, "0"
                            // and "2" that reaches this point with status "1" gets the review
                            // button, for example paid "1" or "4".
                            if (entity.getStatus().trim().equals("1")) {
                                holder.payBut.setVisibility(View.VISIBLE);
                                holder.payBut.setBackgroundResource(R.drawable.em_button_wpj);

                                holder.payBut.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        Intent intent = new Intent();
                                        intent.putExtra("httpurl", "https://www.mall.example/wap.php?g=Wap&c=My&a=meal_feedback&order_id=" + entity.getOrder_id());
                                        intent.putExtra("title", "未评价");
                                        intent.setClass(context, OrderWebView.class);
                                        context.startActivity(intent);
                                    }
                                });
                            } else {
                                // Integer.valueOf throws NumberFormatException for a non-numeric
                                // status, so the trimmed status must parse as an integer here. Any
                                // status above 0 not handled earlier shows the consumed button, for
                                // example "2" or "5".
                                if (entity.getPaid().trim().equals("1")&&Integer.valueOf(entity.getStatus().trim())>0) {


                                    holder.payBut.setVisibility(View.VISIBLE);
                                    holder.payBut.setBackgroundResource(R.drawable.em_button_yxf);

                                    holder.payBut.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View arg0) {

                                            Intent intent = new Intent();
                                            // Opens the same detail page as the status "3" button,
                                            // with a different title.
                                            intent.putExtra("httpurl", "https://www.mall.example/wap.php?g=Wap&c=Food&a=order_detail&mer_id=" + entity.getMer_id() + "&store_id=" + entity.getStore_id() + "&order_id=" + entity.getOrder_id());
                                            intent.putExtra("title", "已消费");
                                            intent.setClass(context, OrderWebView.class);
                                            context.startActivity(intent);
                                        }
                                    });

                                }
                            }
                        }
                    }
                }

            }
        }


        // When no branch matches, the row shows no button.
        return convertView;
    }

    /**
     * Holds the five child views that are found once per inflated row; it is stored as the row's
     * tag so a reused row skips findViewById.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView goodnameText;
        TextView ordernoText;
        TextView priceAndcount;
        ImageView payBut;
    }


    /**
     * The context inflates rows, loads images through Picasso and starts OrderWebView.
     */
    public OrderGrid2Adapter(Context context, List<OrderCanYinItem> list) {
        this.context = context;
        this.orderItemlist = list;
    }

}
