/*
 * Lists the chosen mall items in a popup. Its list is taken from the application singleton when
 * the adapter is created, while the click handlers fetch the singleton's list again on each tap.
 * Each row shows the name, the price with a currency sign, the type and the count. The minus
 * button decrements the count, or removes the entry at one or less and calls dismiss once the list
 * is empty; the plus button increments it. Both buttons refresh the rows, then report change plus
 * addClick or reduce with the entry's left and right positions.
 */
package com.meldanix.cst.adapter.MallAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldanix.cst.CstApplication;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.model.CommodityMenu;

import java.util.List;

public class CommodityMenuAdapter extends BaseAdapter {

    /**
     * Captured once at construction and not re-read later.
     */
    public List<CommodityMenu> list = CstApplication.getInstance().getCommodityMenuList();
    public MenuClickListener mListener;
    Context context;
    LayoutInflater inflater;


    public CommodityMenuAdapter(Context context, MenuClickListener listener) {
        super();
        this.context = context;
        this.mListener = listener;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CommodityMenu getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }


    /**
     * Only calls notifyDataSetChanged; rows still come from the list field.
     */
    public void clearAddItemAll(List<CommodityMenu> sp) {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.commodity_menu_list, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.type = (TextView) convertView.findViewById(R.id.type);

            holder.reduce_mall = (ImageView) convertView.findViewById(R.id.reduce_mall);
            holder.add_mall = (ImageView) convertView.findViewById(R.id.add_mall);

            holder.sum = (TextView) convertView.findViewById(R.id.sum);

            holder.addLayout = (LinearLayout) convertView.findViewById(R.id.add_mall_layout);
            holder.minusLayout = (LinearLayout) convertView.findViewById(R.id.reduce_mall_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommodityMenu item = getItem(position);
        holder.name.setText(item.getName());
        holder.price.setText("￥" + item.getPrice());
        holder.type.setText(item.getType());

        // Set anew on each bind and capturing position, so handlers act on the entry the row
        // currently shows.
        holder.minusLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Guards against a tap after the list has been emptied.
                if (CstApplication.getInstance().getCommodityMenuList().size() <= 0) return;

                CommodityMenu u = (CommodityMenu) CstApplication.getInstance().getCommodityMenuList().get(position);
                // A count of 1 removes the entry, while a count of 3 becomes 2.
                if (u.getSum() <= 1) {
                    CstApplication.getInstance().getCommodityMenuList().remove(position);
                    if (CstApplication.getInstance().getCommodityMenuList().size() <= 0) {
                        // Called before the refresh and callbacks below, which still run.
                        mListener.dismiss();
                    }
                } else u.setSum(u.getSum() - 1);

                notifyDataSetChanged();
                mListener.change(arg0);
                // When the entry was removed, u still refers to it, so its positions remain
                // available here.
                mListener.reduce(u.leftPositon, u.rightPosition);
            }
        });
        holder.addLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CommodityMenu u = (CommodityMenu) CstApplication.getInstance().getCommodityMenuList().get(position);
                // No upper limit is applied to the count.
                u.setSum(u.getSum() + 1);

                notifyDataSetChanged();
                mListener.change(arg0);
                mListener.addClick(u.leftPositon, u.rightPosition);
            }
        });


        // Written on each bind so recycled rows show the current count.
        holder.sum.setText("" + item.getSum());

        return convertView;
    }


    public class ViewHolder {

        private TextView name;
        private TextView price;
        private TextView type;

        private ImageView reduce_mall;
        private ImageView add_mall;

        private TextView sum;

        private LinearLayout addLayout;
        private LinearLayout minusLayout;
    }

    /**
     * Callbacks driven by the row buttons: addClick and reduce receive the entry's left and right
     * positions, change receives the tapped view, and dismiss fires when the last entry is
     * removed.
     */
    public interface MenuClickListener {// 自定义item 点击事件监听器

        public void addClick(int leftPosition, int rightPositon);

        public void reduce(int leftPosition, int rightPositon);

        public void change(View view);

        public void dismiss();
    }
}
