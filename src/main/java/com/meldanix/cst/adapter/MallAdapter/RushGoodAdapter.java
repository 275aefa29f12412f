/*
 * Drives the home flash-sale section in a RecyclerView that packs two goods into each row. Row n
 * shows list items 2n on the left and 2n+1 on the right. getItemCount rounds up, so an odd last
 * good gets its own row with the right half hidden. Every cell's button shows the same text, and
 * its style is chosen by is_open; both values are fixed in the constructor. Tapping either half
 * opens MallDetailActivity with that good's goods id and store id. The list is shared with the
 * caller, and the add and clear methods change it and call notifyDataSetChanged, which also
 * recomputes the row count.
 */
package com.meldanix.cst.adapter.MallAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.model.RushGoodModel;
import com.meldanix.cst.ui.MallUI.MallDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 *
 *首页限时抢购
 *
 */
public class RushGoodAdapter extends RecyclerView.Adapter<RushGoodAdapter.ViewHolder> {

    private Context context;
    private List<RushGoodModel.Info> list;
    /**
     * Button label shared by every cell. Both strings start empty and are overwritten by the
     * constructor.
     */
    private String button="";
    /**
     * Picks the button style. "1" gives white text on one_shape_1, while "0" and "2" give gray
     * text on one_shape_1_gray. Any other value sets nothing, so the button keeps its layout
     * styling, because this value never changes after construction.
     */
    private String is_open = "";
    public RushGoodAdapter(Context context, List<RushGoodModel.Info> list,
                           String button,String is_open){
        this.context=context;
        this.list=list;
        this.button = button;
        this.is_open = is_open;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.rush_good_item,parent,false));
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // each row shows two goods: left and right
        int list_size = this.list.size();
        // Row position maps to list index position*2, and view_count caps the remaining goods at
        // 2. For example, with 5 goods, row 0 gives view_count 5 capped to 2, so subList [0,2).
        // Row 2 gives 5-4=1, so subList [4,5) with one good.
        int position_temp = position*2;
        int view_count = list_size - position_temp;
        if(view_count >=2){
            view_count = 2;
        }
        List<RushGoodModel.Info> subList = this.list.subList(position_temp, position_temp+view_count);
        // The sublist holds at least one good for every position below getItemCount, so this guard
        // only skips binding for positions past the data.
        if(subList.size()>0){
            final RushGoodModel.Info info= subList.get(0);
            Picasso.with(context)
                    .load(info.getPic_url().getImage())
                    .placeholder(R.drawable.icon)
                    .error(R.drawable.icon)
                    .config(Bitmap.Config.RGB_565)
                    .into(holder.limit_time_goods_img_item_left);
            holder.limit_time_goods_name_item_left.setText(info.getName());
            holder.mer_name_left.setText(info.getMer_name());
            // The sale price is shown as given, with no "￥" prefix; only the original price below
            // gets one.
            holder.limit_time_goods_price_item_left.setText(info.getSeckill_price());
            holder.limit_time_original_goods_price_item_left.setText("￥"+info.getPrice());
            String stock_num = info.getStock_num();
            // A stock number of "-1" shows 无限量 (unlimited). Any other value shows "仅限:" (only)
            // followed by the count, so "20" becomes "仅限:20".
            if("-1".equals(stock_num)){
                holder.limit_time_goods_sum_item_left.setText("无限量");
            }else {
                holder.limit_time_goods_sum_item_left.setText("仅限:" + info.getStock_num());
            }
            final String goods_url =info.getGoods_url();
            // The ids are copied into finals that the click listener captures. The listener is
            // replaced on every bind, so a recycled row opens the good it now shows.
            final String good_id =info.getGoods_id();
            final String store_id =info.getStore_id();
            holder.limit_time_goods_item_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("good_id",good_id);
                    intent.putExtra("store_id",store_id);
                    intent.setClass(context, MallDetailActivity.class);
                    context.startActivity(intent);
                }
            });
            holder.limit_time_goods_bt_left.setText(this.button);
            // Applies the is_open style to the left button; the same branches repeat below for the
            // right button.
            if("0".equals(this.is_open)){
                holder.limit_time_goods_bt_left.setTextColor(context.getResources().getColor(R.color.setColor8d8c8d));
                holder.limit_time_goods_bt_left.setBackgroundResource(R.drawable.one_shape_1_gray);
            }else if("1".equals(this.is_open)){
                holder.limit_time_goods_bt_left.setTextColor(context.getResources().getColor(R.color.setColorFFFFFF));
                holder.limit_time_goods_bt_left.setBackgroundResource(R.drawable.one_shape_1);
            }else if("2".equals(this.is_open)){
                holder.limit_time_goods_bt_left.setTextColor(context.getResources().getColor(R.color.setColor8d8c8d));
                holder.limit_time_goods_bt_left.setBackgroundResource(R.drawable.one_shape_1_gray);
            }
            // The right cell is filled only when a second good exists in this row's sublist.
            if(subList.size()>1){
                // Visibility is reset to VISIBLE because a recycled holder may have been hidden
                // while showing an odd last row.
                holder.limit_time_goods_item_right.setVisibility(View.VISIBLE);
                RushGoodModel.Info info1= subList.get(1);
                Picasso.with(context)
                        .load(info1.getPic_url().getImage())
                        .placeholder(R.drawable.icon)
                        .error(R.drawable.icon)
                        .config(Bitmap.Config.RGB_565)
                        .into(holder.limit_time_goods_img_item_right);
                holder.limit_time_goods_name_item_right.setText(info1.getName());
                holder.mer_name_right.setText(info1.getMer_name());
                holder.limit_time_goods_price_item_right.setText(info1.getSeckill_price());
                holder.limit_time_original_goods_price_item_right.setText("￥"+info1.getPrice());
                String stocknum1 = info1.getStock_num();
                if("-1".equals(stocknum1)){
                    holder.limit_time_goods_sum_item_right.setText("无限量");
                }else {
                    holder.limit_time_goods_sum_item_right.setText("仅限:" + info1.getStock_num());
                }
                String goods_url1 =info1.getGoods_url();
                // Like the left cell, the listener is replaced on each bind. It passes info1's
                // store and goods ids under the same keys as the left cell.
                holder.limit_time_goods_item_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("store_id",info1.getStore_id());
                        intent.putExtra("good_id",info1.getGoods_id());
                        intent.setClass(context, MallDetailActivity.class);
                        context.startActivity(intent);
                    }
                });
                holder.limit_time_goods_bt_right.setText(this.button);

                if("0".equals(this.is_open)){
                    holder.limit_time_goods_bt_right.setTextColor(context.getResources().getColor(R.color.setColor8d8c8d));
                    holder.limit_time_goods_bt_right.setBackgroundResource(R.drawable.one_shape_1_gray);
                }else if("1".equals(this.is_open)){
                    holder.limit_time_goods_bt_right.setTextColor(context.getResources().getColor(R.color.setColorFFFFFF));
                    holder.limit_time_goods_bt_right.setBackgroundResource(R.drawable.one_shape_1);
                }else if("2".equals(this.is_open)){
                    holder.limit_time_goods_bt_right.setTextColor(context.getResources().getColor(R.color.setColor8d8c8d));
                    holder.limit_time_goods_bt_right.setBackgroundResource(R.drawable.one_shape_1_gray);
                }

            }else {
                // INVISIBLE rather than GONE, so the empty right cell still takes up its space in
                // the row.
                holder.limit_time_goods_item_right.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Computes ceil(size / 2). For example, 5 goods gives 5%2=1, so 2+1=3 rows; 4 goods gives
        // 2 rows; an empty list gives 0.
        int temp = 0;
        if(this.list.size()%2>0){
             temp = (this.list.size()/2)+1;
        }else{
            temp = (this.list.size()/2);
        }
        return temp;
    }

    /**
     * Holds the views of both cells in one row, left and right, each with its own container,
     * image, texts and button.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder{
        // 左
        private LinearLayout limit_time_goods_item_left;
        private ImageView limit_time_goods_img_item_left;
        private TextView  limit_time_goods_name_item_left;
        private TextView  mer_name_left;
        private TextView  limit_time_goods_price_item_left;
        private  TextView limit_time_original_goods_price_item_left;
        private TextView  limit_time_goods_sum_item_left;
        private TextView  limit_time_goods_bt_left;
        //右
        private LinearLayout limit_time_goods_item_right;
        private ImageView limit_time_goods_img_item_right;
        private TextView  limit_time_goods_name_item_right;
        private TextView  mer_name_right;
        private TextView  limit_time_goods_price_item_right;
        private  TextView limit_time_original_goods_price_item_right;
        private TextView  limit_time_goods_sum_item_right;
        private TextView  limit_time_goods_bt_right;

        public ViewHolder(View view) {
            super(view);
            limit_time_goods_item_left=(LinearLayout)view.findViewById(R.id.limit_time_goods_item_left);
            limit_time_goods_img_item_left =(ImageView) view.findViewById(R.id.limit_time_goods_img_item_left);
            limit_time_goods_name_item_left=(TextView)view.findViewById(R.id.limit_time_goods_name_item_left);
            mer_name_left=(TextView)view.findViewById(R.id.mer_name_left);
            limit_time_goods_price_item_left=(TextView)view.findViewById(R.id.limit_time_goods_price_item_left);
            limit_time_original_goods_price_item_left=(TextView)view.findViewById(R.id.limit_time_original_goods_price_item_left);
            limit_time_goods_sum_item_left=(TextView)view.findViewById(R.id.limit_time_goods_sum_item_left);
            limit_time_goods_bt_left=(TextView)view.findViewById(R.id.limit_time_goods_bt_left);

            limit_time_goods_item_right=(LinearLayout)view.findViewById(R.id.limit_time_goods_item_right);
            limit_time_goods_img_item_right =(ImageView) view.findViewById(R.id.limit_time_goods_img_item_right);
            limit_time_goods_name_item_right=(TextView)view.findViewById(R.id.limit_time_goods_name_item_right);
            mer_name_right=(TextView)view.findViewById(R.id.mer_name_right);
            limit_time_goods_price_item_right=(TextView)view.findViewById(R.id.limit_time_goods_price_item_right);
            limit_time_original_goods_price_item_right=(TextView)view.findViewById(R.id.limit_time_original_goods_price_item_right);
            limit_time_goods_sum_item_right=(TextView)view.findViewById(R.id.limit_time_goods_sum_item_right);
            limit_time_goods_bt_right=(TextView)view.findViewById(R.id.limit_time_goods_bt_right);
        }
    }


    /**
     * Appending one good may fill the right half of the last row or add a new row.
     * notifyDataSetChanged rebinds everything, so both cases show.
     */
    public void addItem(RushGoodModel.Info info) {
        this.list.add(info);
        notifyDataSetChanged();
    }

    public void addItemAll(List<RushGoodModel.Info> infos) {
        this.list.addAll(infos);
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the shared list in place; the row count is then recomputed from the new
     * size.
     */
    public void clearAddItemAll(List<RushGoodModel.Info> infos) {
        this.list.clear();
        this.list.addAll(infos);
        notifyDataSetChanged();
    }
}
