/*
 * Supplies ListView rows for nearby stores from a list of NearbyMallModel.Nearby held by
 * reference. getView inflates a row only when none is offered for reuse, and caches its child
 * views in a ViewHolder kept in the row's tag. On every call it then rebinds the store texts, a
 * closed state, a delivery-mode label, up to three reduction tags parsed with Gson from the coupon
 * list's string form, and up to three goods slots. Tapping the row opens MallDetailActivity with
 * the store id, and tapping a goods picture also sends that goods id. The add and replace methods
 * change the shared list and call notifyDataSetChanged.
 */
package com.meldanix.cst.adapter.MallAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.model.NearbyMallModel;
import com.meldanix.cst.ui.MallUI.MallDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GourmetAdapter extends BaseAdapter {

    /**
     * The caller's list, stored without copying; getView indexes it directly by row position.
     */
    List<NearbyMallModel.Nearby> list;
    Context context;
    LayoutInflater inflater;

    public GourmetAdapter(List<NearbyMallModel.Nearby> list, Context context) {
        this.list = list;
        this.context = context;
        // The inflater is fetched once from the system service and reused for every new row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NearbyMallModel.Nearby getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the id, so a given store's id changes whenever items before
        // it are added or removed.
        return position;
    }

    /**
     * 添加单条数据
     * @param bean
     */
    public void addItem(NearbyMallModel.Nearby bean) {
        // Appends one store and asks the ListView to redraw its visible rows.
        list.add(bean);
        notifyDataSetChanged();
    }
    /**
     * 添加多条数据
     * @param list
     */
    public void addItemAll(List<NearbyMallModel.Nearby> list){
        // Copies the argument's entries onto the end of the held list.
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * 清除以前数据
     * @param list
     */
    public void clearAddItemAll(List<NearbyMallModel.Nearby> list){
        // The list is cleared before addAll runs, so passing the adapter's own list leaves it
        // empty.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when the ListView offers none to recycle; otherwise the
        // holder saved in the tag is reused and no findViewById calls run.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.nearby_mall_item, null) ;
            holder = new ViewHolder() ;
            holder.nearby_layout = (LinearLayout)convertView.findViewById(R.id.nearby_layout);
            //店铺
            holder.nearby_img = (ImageView)convertView.findViewById(R.id.nearby_img);
            holder.nearby_mall_name = (TextView)convertView.findViewById(R.id.nearby_mall_name);
            holder.nearby_stars_leve = (TextView)convertView.findViewById(R.id.nearby_stars_leve);
            holder.nearby_month_sum = (TextView)convertView.findViewById(R.id.nearby_month_sum);
            holder.nearby_deliver = (TextView)convertView.findViewById(R.id.nearby_deliver);
            holder.nearby_distribution = (TextView)convertView.findViewById(R.id.nearby_distribution);
            holder.nearby_average = (TextView)convertView.findViewById(R.id.nearby_average);
            holder.nearby_time = (TextView)convertView.findViewById(R.id.nearby_time);
            holder.nearby_distance = (TextView)convertView.findViewById(R.id.nearby_distance);
            //满减
            holder.reduction_1 = (TextView)convertView.findViewById(R.id.reduction_1);
            holder.reduction_2 = (TextView)convertView.findViewById(R.id.reduction_2);
            holder.reduction_3 = (TextView)convertView.findViewById(R.id.reduction_3);
            //到店消费或通城速递
            holder.nearby_open = (TextView)convertView.findViewById(R.id.nearby_open);
            //商家是否关闭
            holder.nearby_sleep = (TextView)convertView.findViewById(R.id.nearby_sleep);
            //商品1
            holder.son_img_1 = (ImageView)convertView.findViewById(R.id.son_img_1);
            holder.son_mall_name_1 = (TextView)convertView.findViewById(R.id.son_mall_name_1);
            holder.son_price_zhen_1 = (TextView)convertView.findViewById(R.id.son_price_zhen_1);
            holder.son_price_di_1 = (TextView)convertView.findViewById(R.id.son_price_di_1);
            holder.son_price_yuan_1 = (TextView)convertView.findViewById(R.id.son_price_yuan_1);
            //商品2
            holder.son_img_2 = (ImageView)convertView.findViewById(R.id.son_img_2);
            holder.son_mall_name_2 = (TextView)convertView.findViewById(R.id.son_mall_name_2);
            holder.son_price_zhen_2 = (TextView)convertView.findViewById(R.id.son_price_zhen_2);
            holder.son_price_di_2 = (TextView)convertView.findViewById(R.id.son_price_di_2);
            holder.son_price_yuan_2 = (TextView)convertView.findViewById(R.id.son_price_yuan_2);
            //商品3
            holder.son_img_3 = (ImageView)convertView.findViewById(R.id.son_img_3);
            holder.son_mall_name_3 = (TextView)convertView.findViewById(R.id.son_mall_name_3);
            holder.son_price_zhen_3 = (TextView)convertView.findViewById(R.id.son_price_zhen_3);
            holder.son_price_di_3 = (TextView)convertView.findViewById(R.id.son_price_di_3);
            holder.son_price_yuan_3 = (TextView)convertView.findViewById(R.id.son_price_yuan_3);
            //商家特色
            holder.nearby_feature = (TextView) convertView.findViewById(R.id.feature);


            // The tag keeps the holder with the row view, so a recycled row can skip all the
            // lookups above.
            convertView.setTag(holder) ;
        } else{
            holder = (ViewHolder)convertView.getTag() ;
        }
        // Declared final so the click listeners below capture this row's store rather than the one
        // at that position later.
        final NearbyMallModel.Nearby nearby = getItem(position);

        // The store picture shows the icon while loading and on failure, decoded in RGB_565 to
        // save memory.
        Picasso
                .with(context)
                .load(nearby.getImage())
                .placeholder(R.drawable.icon)
                .error(R.drawable.icon)
                .config(Bitmap.Config.RGB_565)
                .into(holder.nearby_img);
        //商家名称
        holder.nearby_mall_name.setText(nearby.getName());
        //星的等级
        holder.nearby_stars_leve.setText(nearby.getStar());
        //月售
        holder.nearby_month_sum.setText("\u6708\u552e"+nearby.getMonth_sale_count());
        //起送
        holder.nearby_deliver.setText("\u8d77\u9001\uffe5" + nearby.getDelivery_price());
        //配送
        holder.nearby_distribution.setText("\u914d\u9001\uffe5" + nearby.getDelivery_money());
        //人均
        holder.nearby_average.setText("\u4eba\u5747\uffe5" + nearby.getPermoney());
        //送餐时间
        holder.nearby_time.setText(nearby.getDelivery_time()+"\u5206\u949f");
        //商家距离
        holder.nearby_distance.setText(nearby.getRange());
        //商家关闭
        if ("1".equals(nearby.getIs_close())) {
            // A store counts as closed only when is_close is the string "1". It is then dimmed to
            // 40% opacity and its closed label is shown. Both branches set the alpha and the
            // visibility, because a recycled row keeps the values from the store it last showed.
            holder.nearby_layout.setAlpha(0.4F);
            holder.nearby_sleep.setVisibility(View.VISIBLE);
        } else {
            holder.nearby_layout.setAlpha(1.0F);
            holder.nearby_sleep.setVisibility(View.INVISIBLE);
        }
        holder.nearby_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK lets the activity start even when the context is not an
                // Activity. The row click sends only store_id, with no good_id.
                Intent intent = new Intent(context, MallDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("store_id",nearby.getId());
                context.startActivity(intent);
            }
        });
        //商家显示到店消费还是通城速递
        if ("false".equals(nearby.getDelivery())) {
            // Only the exact string "false" picks the first label; null or any other value picks
            // the second.
            holder.nearby_open.setText("\u5230\u5e97\u6d88\u8d39");
        } else {
            holder.nearby_open.setText("\u901a\u57ce\u901f\u9012");
        }
        //满减
        String reduction = nearby.getCoupon_list().toString();
        // The coupon list's toString output is treated as JSON text. An empty string or "[]" means
        // the store has no reductions, and all three tags are removed from the layout.
        if (reduction == null || "".equals(reduction) || "[]".equals(reduction)) {
            //无满减内容
            holder.reduction_1.setVisibility(View.GONE);
            holder.reduction_2.setVisibility(View.GONE);
            holder.reduction_3.setVisibility(View.GONE);
        } else{
            // Parses that text as a single Coupon object; its minus list holds the reduction
            // tiers, in order.
            Gson gson = new Gson();
            NearbyMallModel.Nearby.Coupon jead = gson.fromJson(reduction, NearbyMallModel.Nearby.Coupon.class);
            List<NearbyMallModel.Nearby.Coupon.Minu> minuList = jead.getMinus();
            // At most three tiers are shown. Each tag is the money amount, a fixed separator, then
            // the minus amount, so a tier with money 30 and minus 5 reads "30", separator, "5".
            // Every branch sets the visibility of all three tags, so a store with one tier hides
            // tags 2 and 3 even if a recycled row had shown them.
            if (minuList.size()>0){
                final NearbyMallModel.Nearby.Coupon.Minu minusList_1 = minuList.get(0);
                holder.reduction_1.setText(minusList_1.getMoney()+"\u51cf"+minusList_1.getMinus());
                holder.reduction_1.setVisibility(View.VISIBLE);
                if (minuList.size()>1){
                    final NearbyMallModel.Nearby.Coupon.Minu minusList_2 = minuList.get(1);
                    holder.reduction_2.setText(minusList_2.getMoney()+"\u51cf"+minusList_2.getMinus());
                    holder.reduction_2.setVisibility(View.VISIBLE);
                    if (minuList.size()>2){
                        final NearbyMallModel.Nearby.Coupon.Minu minusList_3 = minuList.get(2);
                        holder.reduction_3.setText(minusList_3.getMoney()+"\u51cf"+minusList_3.getMinus());
                        holder.reduction_3.setVisibility(View.VISIBLE);
                    }else{
                        holder.reduction_3.setVisibility(View.GONE);
                    }
                }else {
                    holder.reduction_2.setVisibility(View.GONE);
                    holder.reduction_3.setVisibility(View.GONE);
                }
            }else{
                //无满减内容
                holder.reduction_1.setVisibility(View.GONE);
                holder.reduction_2.setVisibility(View.GONE);
                holder.reduction_3.setVisibility(View.GONE);
            }
        }
        //商家特色
        holder.nearby_feature.setText(nearby.getFeature());
        //商品
        List<NearbyMallModel.Nearby.Good> goodList = nearby.getGoods_list();
        // Slots the store has no goods for are hidden, so a recycled row shows none of the previous store's goods.
        ((View) holder.son_img_1.getParent()).setVisibility(goodList.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        ((View) holder.son_img_2.getParent()).setVisibility(goodList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        ((View) holder.son_img_3.getParent()).setVisibility(goodList.size() > 2 ? View.VISIBLE : View.INVISIBLE);
        // Goods slots are filled in order up to the list size. With 2 goods, slots 1 and 2 are
        // bound, while slot 3 stays hidden by the visibility step above and keeps no new data.
        if (goodList.size()>0){
            final  NearbyMallModel.Nearby.Good good_1 = goodList.get(0);
            Picasso
                    .with(context)
                    .load(good_1.getPic_url().getImage())
                    .placeholder(R.drawable.icon)
                    .error(R.drawable.icon)
                    .config(Bitmap.Config.RGB_565)
                    .into(holder.son_img_1);
            // A goods click sends both store_id and good_id, unlike the row click.
            holder.son_img_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MallDetailActivity.class);
                    intent.putExtra("store_id",nearby.getId());
                    intent.putExtra("good_id",good_1.getGoods_id());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            holder.son_mall_name_1.setText(good_1.getName());
            holder.son_price_zhen_1.setText(good_1.getPay_money());
            // The deduction price gets a fixed prefix character; the paid and original prices are
            // shown exactly as the model returns them.
            holder.son_price_di_1.setText("\u62b5"+good_1.getDikou_price());
            holder.son_price_yuan_1.setText(good_1.getPrice());
            // The second slot is bound only when a second goods entry exists, with the same
            // bindings as the first.
            if (goodList.size()>1){
                final NearbyMallModel.Nearby.Good good_2 = goodList.get(1);
                Picasso
                        .with(context)
                        .load(good_2.getPic_url().getImage())
                        .placeholder(R.drawable.icon)
                        .error(R.drawable.icon)
                        .config(Bitmap.Config.RGB_565)
                        .into(holder.son_img_2);
                holder.son_img_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MallDetailActivity.class);
                        intent.putExtra("store_id",nearby.getId());
                        intent.putExtra("good_id",good_2.getGoods_id());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                holder.son_mall_name_2.setText(good_2.getName());
                holder.son_price_zhen_2.setText(good_2.getPay_money());
                holder.son_price_di_2.setText("\u62b5"+good_2.getDikou_price());
                holder.son_price_yuan_2.setText(good_2.getPrice());
                // The third slot follows the same rule; the fourth and later goods entries are
                // never shown.
                if (goodList.size()>2){
                    final NearbyMallModel.Nearby.Good good_3 = goodList.get(2);
                    Picasso
                            .with(context)
                            .load(good_3.getPic_url().getImage())
                            .placeholder(R.drawable.icon)
                            .error(R.drawable.icon)
                            .config(Bitmap.Config.RGB_565)
                            .into(holder.son_img_3);
                    holder.son_img_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, MallDetailActivity.class);
                            intent.putExtra("store_id",nearby.getId());
                            intent.putExtra("good_id",good_3.getGoods_id());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });
                    holder.son_mall_name_3.setText(good_3.getName());
                    holder.son_price_zhen_3.setText(good_3.getPay_money());
                    holder.son_price_di_3.setText("\u62b5"+good_3.getDikou_price());
                    holder.son_price_yuan_3.setText(good_3.getPrice());
                }
            }
        }
        // The same view is returned whether it was new or recycled, now holding this position's
        // data.
        return convertView;
    }
    /**
     * Cached child views of one nearby-store row, stored in the row's tag.
     */
    public class ViewHolder{
            private LinearLayout nearby_layout;
            //店铺
            private ImageView nearby_img ;
            private TextView nearby_mall_name;
            private TextView nearby_stars_leve;
            private TextView nearby_month_sum;
            private TextView nearby_deliver;
            private TextView nearby_distribution;
            private TextView nearby_average;
            private TextView nearby_time;
            private TextView nearby_distance;
            //满减
            private TextView reduction_1;
            private TextView reduction_2;
            private TextView reduction_3;
            //到店消费或通城速递
            private TextView nearby_open;
            //商家是否关闭
            private TextView nearby_sleep;
            //商品1
            private ImageView son_img_1 ;
            private TextView son_mall_name_1;
            private TextView son_price_zhen_1;
            private TextView son_price_di_1;
            private TextView son_price_yuan_1;
            //商品2
            private ImageView son_img_2 ;
            private TextView son_mall_name_2;
            private TextView son_price_zhen_2;
            private TextView son_price_di_2;
            private TextView son_price_yuan_2 ;
            //商品3
            private ImageView son_img_3 ;
            private TextView son_mall_name_3 ;
            private TextView son_price_zhen_3 ;
            private TextView son_price_di_3 ;
            private TextView son_price_yuan_3;
            //商家特色
            private TextView nearby_feature;
    }
}
