/*
 * Feeds a RecyclerView in which each row shows two seller goods side by side, drawn from one flat
 * list of FineSellerModel that the adapter holds by reference. getItemCount reports rows rather
 * than items, rounding up so an odd last item still gets a row. onBindViewHolder maps row p to
 * list indexes 2p and 2p+1, and hides the right cell when there is no second item. Each cell loads
 * its goods picture and shop logo through Picasso and, when tapped, opens MallDetailActivity with
 * the store and goods ids. The add and replace methods change that same list and then ask the view
 * to rebind every row.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.model.FineSellerModel;
import com.meldanix.cst.ui.MallUI.MallDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Description:精品优选商家adapter
 */
public class FineSellerAdapter extends RecyclerView.Adapter<FineSellerAdapter.ViewHolder> {
    /**
     * Used to inflate rows, to run the Picasso loads and to start the detail screen from the click
     * listeners.
     */
    private Context context;
    /**
     * The caller's list is stored without copying, so changes made through either reference show
     * on screen only after one of the notify calls below.
     */
    private List<FineSellerModel> list;

    public FineSellerAdapter(Context context,List<FineSellerModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself; one holder serves both cells
        // of a row.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.fine_seller_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 如果是最后一条的无论是左侧还是右侧，都设置没有底部间隔
        if (position == getItemCount() - 1) {
            // Only the last row has its margins cleared. The cast requires the row's outer layout
            // to sit inside a LinearLayout, because a view's layout params type follows its
            // parent.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.fine_seller_layout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.fine_seller_layout.setLayoutParams(layoutParams);
        }

        // 每行显示两条数据
        int totalCount = list.size();
        // Index in the flat list of this row's left item; row 3 starts at item 6.
        int start = position*2;
        // Number of items in this row: 2 unless the list runs out first. With 5 items, row 2 gives
        // 2*2+2 = 6, which is more than 5, so the count is 5-4 = 1 and the row holds only item 4.
        int end = position*2+2 <= totalCount ? 2:totalCount-position*2;
        // subList returns a view over the held list, covering start up to start+end, so the models
        // read below are the live entries.
        List<FineSellerModel> rows = list.subList(start, end+start);

        // Given the row count, every bound row has at least one item, so the left cell is filled
        // whenever start is inside the list.
        if (rows.size()>0){
            // Declared final so the click listener can capture it; the listener is replaced on
            // every bind, so a recycled row never opens the item it showed before.
            final FineSellerModel fineSellerMode_left = rows.get(0);
            holder.seller_goods_item_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both cells send the same two extras, store_id and good_id, to the detail
                    // screen.
                    Intent intent = new Intent();
                    intent.putExtra("store_id", fineSellerMode_left.getStore_id());
                    intent.putExtra("good_id", fineSellerMode_left.getGoods_id());
                    intent.setClass(context,MallDetailActivity.class);
                    context.startActivity(intent);
                }
            });
            //左侧数据
            Picasso
                    .with(context)
                    .load(fineSellerMode_left.getPic_url().getImage())
                    .placeholder(R.drawable.icon)
                    .error(R.drawable.icon)
                    .config(Bitmap.Config.RGB_565)
                    .into(holder.seller_goods_img_item_left);
            //店铺logo
            Picasso
                    .with(context)
                    .load(fineSellerMode_left.getShop_log())
                    .placeholder(R.drawable.icon)
                    .error(R.drawable.icon)
                    .config(Bitmap.Config.RGB_565)
                    .into(holder.seller_goods_logo_item_left);

            // The two Picasso loads above show the icon drawable while loading and when a load
            // fails. They decode in RGB_565, which uses half the memory per pixel of the default
            // ARGB_8888 and drops transparency.
            holder.seller_name_item_left.setText(fineSellerMode_left.getMer_name());
            holder.seller_goods_name_item_left.setText(fineSellerMode_left.getName());
            holder.seller_goods_price_item_left.setText(fineSellerMode_left.getPay_money());
            holder.seller_goods_discount_price_item_left.setText(
                    fineSellerMode_left.getDikou_price());

            // Only the original price gets a fixed prefix character; the paid and discount prices
            // are shown exactly as the model returns them.
            holder.seller_original_goods_price_item_left.setText("\uffe5"+fineSellerMode_left.getPrice());

            //右侧没有就设置不可见
            if (rows.size() > 1) {
                // The right cell gets the same bindings as the left one, from the second item in
                // the row.
                final FineSellerModel fineSellerModel_right = rows.get(1);
                // Set visible again explicitly, because a recycled holder may have had this cell
                // hidden when it last showed an odd last row.
                holder.seller_goods_item_right.setVisibility(View.VISIBLE);
                holder.seller_goods_item_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("store_id",fineSellerModel_right.getStore_id());
                        intent.putExtra("good_id", fineSellerModel_right.getGoods_id());
                        intent.setClass(context, MallDetailActivity.class);
                        context.startActivity(intent);
                    }
                });
                //右侧数据
                Picasso
                        .with(context)
                        .load(fineSellerModel_right.getPic_url().getImage())
                        .placeholder(R.drawable.icon)
                        .error(R.drawable.icon)
                        .config(Bitmap.Config.RGB_565)
                        .into(holder.seller_goods_img_item_right);

                //店铺logo
                Picasso
                        .with(context)
                        .load(fineSellerModel_right.getShop_log())
                        .placeholder(R.drawable.icon)
                        .error(R.drawable.icon)
                        .config(Bitmap.Config.RGB_565)
                        .into(holder.seller_goods_logo_item_right);
                holder.seller_name_item_right.setText(fineSellerModel_right.getMer_name());
                holder.seller_goods_name_item_right.setText(fineSellerModel_right.getName());
                holder.seller_goods_price_item_right.setText(fineSellerModel_right.getPay_money());
                holder.seller_goods_discount_price_item_right.setText(
                        fineSellerModel_right.getDikou_price());

                holder.seller_original_goods_price_item_right.setText("\uffe5"+fineSellerModel_right.getPrice());
            } else {
                // INVISIBLE, unlike GONE, keeps the space the right cell takes up, so the row's
                // layout does not shift when that cell is empty.
                holder.seller_goods_item_right.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Rows are the item count halved and rounded up: 5 items give 5/2+1 = 3 rows, 4 items give
        // 2, and an empty list gives 0 with nothing bound.
        if (list.size()%2 >0 ){
            return list.size()/2 + 1;
        } else{
            return list.size()/2;
        }

    }

    /**
     * 添加单条数据
     * @param bean
     */
    public void addItem(FineSellerModel bean) {
        // Every row is rebound, since one more item can either fill the right cell of the last row
        // or add a new row.
        list.add(bean);
        notifyDataSetChanged();
    }
    /**
     * 添加多条数据
     * @param list
     */
    public void addItemAll(List<FineSellerModel> list){
        // Copies the argument's entries onto the end of the held list.
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * 清除以前数据
     * @param list
     */
    public void clearAddItemAll(List<FineSellerModel> list){
        // The list is cleared before addAll runs, so passing the adapter's own list leaves it
        // empty.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Holds the views for both cells of one row; they are looked up once, when the row is
     * inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout fine_seller_layout;

        //左侧商家
        private RelativeLayout seller_goods_item_left;
        private ImageView seller_goods_img_item_left;
        private TextView seller_name_item_left;
        private TextView seller_goods_name_item_left;
        private TextView seller_goods_price_item_left;
        private TextView seller_goods_discount_price_item_left;//抵扣金额
        private TextView seller_original_goods_price_item_left;
        private ImageView seller_goods_logo_item_left;
        //右侧商家
        private RelativeLayout seller_goods_item_right;
        private ImageView seller_goods_img_item_right;
        private TextView seller_name_item_right;
        private TextView seller_goods_name_item_right;
        private TextView seller_goods_price_item_right;
        private TextView seller_goods_discount_price_item_right;//抵扣金额
        private TextView seller_original_goods_price_item_right;
        private ImageView seller_goods_logo_item_right;
        public ViewHolder(View itemView) {
            super(itemView);
            // The outer row layout whose margins onBindViewHolder clears on the last row.
            fine_seller_layout = (LinearLayout) itemView.findViewById(R.id.fine_seller_layout);

            //左侧商家
            seller_goods_item_left = (RelativeLayout) itemView.findViewById(R.id.seller_goods_item_left);
            seller_goods_img_item_left = (ImageView) itemView.findViewById(R.id.seller_goods_img_item_left);
            seller_name_item_left = (TextView) itemView.findViewById(R.id.seller_name_item_left);
            seller_goods_name_item_left = (TextView) itemView.findViewById(R.id.seller_goods_name_item_left);
            seller_goods_price_item_left = (TextView) itemView.findViewById(R.id.seller_goods_price_item_left);
            seller_goods_discount_price_item_left = (TextView) itemView.findViewById(R.id.seller_goods_discount_price_item_left);
            seller_original_goods_price_item_left = (TextView) itemView.findViewById(R.id.seller_original_goods_price_item_left);
            seller_goods_logo_item_left = (ImageView) itemView.findViewById(R.id.seller_goods_logo_item_left);

            //右侧商家
            seller_goods_item_right = (RelativeLayout) itemView.findViewById(R.id.seller_goods_item_right);
            seller_goods_img_item_right = (ImageView) itemView.findViewById(R.id.seller_goods_img_item_right);
            seller_name_item_right = (TextView) itemView.findViewById(R.id.seller_name_item_right);
            seller_goods_name_item_right = (TextView) itemView.findViewById(R.id.seller_goods_name_item_right);
            seller_goods_price_item_right = (TextView) itemView.findViewById(R.id.seller_goods_price_item_right);
            seller_goods_discount_price_item_right = (TextView) itemView.findViewById(R.id.seller_goods_discount_price_item_right);
            seller_original_goods_price_item_right = (TextView) itemView.findViewById(R.id.seller_original_goods_price_item_right);
            seller_goods_logo_item_right = (ImageView) itemView.findViewById(R.id.seller_goods_logo_item_right);

        }
    }
}
