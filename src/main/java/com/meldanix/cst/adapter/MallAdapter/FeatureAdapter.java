/*
 * Arranges featured goods three to a row in a RecyclerView, where adapter position i is a page
 * covering list items 3i to 3i+2. onBindViewHolder slices that range with subList and fills the
 * left, middle and right slots. Empty slots are set INVISIBLE so the filled ones keep their place.
 * Each filled slot opens MallDetailActivity with store_id and that item's goods id. getItemCount
 * rounds the goods count up to whole pages, and the add methods change the list and refresh every
 * page.
 */
package com.meldanix.cst.adapter.MallAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.model.FeatureModel;
import com.meldanix.cst.ui.MallUI.MallDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.ViewHolder> {

    /**
     * The list is held by reference, so the add methods below change the caller's list as well.
     */
    private List<FeatureModel.Goods> list;
    private Context mContext;
    private String store_id;

    public FeatureAdapter(Context mContext, List<FeatureModel.Goods> list, String store_id) {
        this.mContext = mContext;
        this.list = list;
        this.store_id = store_id;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // still passed so the layout's params are applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.feature_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder,final int i) {
        // For example, with 7 goods and page i = 2: pages = 6, temp = 1 and count = 1, so data is
        // subList(6, 7) with one item. Page 0 gets count 3. subList is a view into the backing
        // list.
        int size = list.size();      //总数据
        final int pages = i * 3;   //这一页开始的位置
        final int temp = size - pages;    //剩余数量
        final int count = temp >= 3 ? 3 : temp;
        List<FeatureModel.Goods> data = list.subList(pages, pages + count);
        // For any position below getItemCount the page start is below size, so data has at least
        // one item and the left slot is always filled.
        if (data.size() > 0) {
            final FeatureModel.Goods goods0 = data.get(0);
            // The listener is reset on every bind because holders are recycled. goods0 is captured
            // final so the tap opens the item bound here.
            viewHolder.feature_goods_item_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("store_id",store_id);
                    intent.putExtra("good_id",goods0.getGoods_id());
                    intent.setClass(mContext,MallDetailActivity.class);
                    mContext.startActivity(intent);
                }
            });
            // RGB_565 uses two bytes per pixel and no alpha, half of ARGB_8888. The icon drawable
            // shows while loading and on failure.
            Picasso.with(mContext).load(goods0.getPic_url().getImage()).placeholder(R.drawable.icon).error(R.drawable.icon)
                    .config(Bitmap.Config.RGB_565).into(viewHolder.feature_goods_img_item_left);
            viewHolder.feature_name_item_left.setText(goods0.getName());
            viewHolder.feature_goods_price_item_left.setText(goods0.getPay_money());
            viewHolder.feature_goods_discount_price_item_left.setText(goods0.getDikou_price());
            // Only the original price gets the ￥ prefix here; pay money and deduction are shown as
            // given.
            viewHolder.feature_original_goods_price_item_left.setText("￥"+goods0.getPrice());

            if (data.size() > 1) {   //如果这页不只一个
                final FeatureModel.Goods goods1 = data.get(1);
                // Set VISIBLE explicitly, because a recycled holder may still carry INVISIBLE from
                // binding a shorter last page.
                viewHolder.feature_goods_item_middle.setVisibility(View.VISIBLE);
                viewHolder.feature_goods_item_middle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("good_id",goods1.getGoods_id());
                        intent.putExtra("store_id",store_id);
                        intent.setClass(mContext,MallDetailActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                Picasso.with(mContext).load(goods1.getPic_url().getImage()).placeholder(R.drawable.icon).error(R.drawable.icon)
                        .config(Bitmap.Config.RGB_565).into(viewHolder.feature_goods_img_item_middle);
                viewHolder.feature_name_item_middle.setText(goods1.getName());
                viewHolder.feature_goods_price_item_middle.setText(goods1.getPay_money());
                viewHolder.feature_goods_discount_price_item_middle.setText(goods1.getDikou_price());
                viewHolder.feature_original_goods_price_item_middle.setText("￥"+goods1.getPrice());

                if (data.size() > 2) {   //如果这页不只两个
                    final FeatureModel.Goods goods2 = data.get(2);
                    viewHolder.feature_goods_item_right.setVisibility(View.VISIBLE);
                    viewHolder.feature_goods_item_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("good_id",goods2.getGoods_id());
                            intent.putExtra("store_id",store_id);
                            intent.setClass(mContext,MallDetailActivity.class);
                            mContext.startActivity(intent);
                        }
                    });
                    Picasso.with(mContext).load(goods2.getPic_url().getImage()).placeholder(R.drawable.icon).error(R.drawable.icon)
                            .config(Bitmap.Config.RGB_565).into(viewHolder.feature_goods_img_item_right);
                    viewHolder.feature_name_item_right.setText(goods2.getName());
                    viewHolder.feature_goods_price_item_right.setText(goods2.getPay_money());
                    viewHolder.feature_goods_discount_price_item_right.setText(goods2.getDikou_price());
                    viewHolder.feature_original_goods_price_item_right.setText("￥"+goods2.getPrice());
                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's width, so the left and
                    // middle items stay in their columns.
                    viewHolder.feature_goods_item_right.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.feature_goods_item_middle.setVisibility(View.INVISIBLE);
                viewHolder.feature_goods_item_right.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // This rounds up to whole pages of three: 7 goods gives 2 + 1 = 3 pages, 6 gives 2, and 0
        // gives 0.
        if (list.size()%3>0){
            return list.size()/3+1;  //总页数
        }else {
            return list.size()/3;
        }
    }

    /**
     * One appended item can fill the last page or start a new one, so the whole set is refreshed
     * rather than a single position.
     */
    public void addItem(FeatureModel.Goods m) {
        list.add(m);
        notifyDataSetChanged();
    }

    public void addItemAll(List<FeatureModel.Goods> m) {
        list.addAll(m);
        notifyDataSetChanged();
    }

    public void clearAddItemAll(List<FeatureModel.Goods> m) {
        list.clear();
        list.addAll(m);
        notifyDataSetChanged();
    }

    /**
     * Holds all 18 views of one page (six per slot), looked up once when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout feature_goods_item_left,feature_goods_item_middle,feature_goods_item_right;
        private ImageView feature_goods_img_item_left,feature_goods_img_item_middle,feature_goods_img_item_right;
        private TextView feature_name_item_left,feature_name_item_middle,feature_name_item_right;
        private TextView feature_goods_price_item_left,feature_goods_price_item_middle,feature_goods_price_item_right;
        private TextView feature_goods_discount_price_item_left,feature_goods_discount_price_item_middle,feature_goods_discount_price_item_right;
        private TextView feature_original_goods_price_item_left,feature_original_goods_price_item_middle,feature_original_goods_price_item_right;
        public ViewHolder(View itemView) {
            super(itemView);
            feature_goods_item_left = itemView.findViewById(R.id.feature_goods_item_left);
            feature_goods_img_item_left = itemView.findViewById(R.id.feature_goods_img_item_left);
            feature_name_item_left = itemView.findViewById(R.id.feature_name_item_left);
            feature_goods_price_item_left = itemView.findViewById(R.id.feature_goods_price_item_left);
            feature_goods_discount_price_item_left = itemView.findViewById(R.id.feature_goods_discount_price_item_left);
            feature_original_goods_price_item_left = itemView.findViewById(R.id.feature_original_goods_price_item_left);

            feature_goods_item_middle = itemView.findViewById(R.id.feature_goods_item_middle);
            feature_goods_img_item_middle = itemView.findViewById(R.id.feature_goods_img_item_middle);
            feature_name_item_middle = itemView.findViewById(R.id.feature_name_item_middle);
            feature_goods_price_item_middle = itemView.findViewById(R.id.feature_goods_price_item_middle);
            feature_goods_discount_price_item_middle = itemView.findViewById(R.id.feature_goods_discount_price_item_middle);
            feature_original_goods_price_item_middle = itemView.findViewById(R.id.feature_original_goods_price_item_middle);

            feature_goods_item_right = itemView.findViewById(R.id.feature_goods_item_right);
            feature_goods_img_item_right = itemView.findViewById(R.id.feature_goods_img_item_right);
            feature_name_item_right = itemView.findViewById(R.id.feature_name_item_right);
            feature_goods_price_item_right = itemView.findViewById(R.id.feature_goods_price_item_right);
            feature_goods_discount_price_item_right = itemView.findViewById(R.id.feature_goods_discount_price_item_right);
            feature_original_goods_price_item_right = itemView.findViewById(R.id.feature_original_goods_price_item_right);
        }
    }
}
