/*
 * Fills the category column of a mall screen with one row per product entry, showing its category
 * name rendered from HTML and a count badge when its selected sum is positive. selectPosition
 * marks the highlighted row; when that row is bound, its layout and title are written into the
 * shared SelectItemUiBean so the caller can restyle them later. The add and replace methods change
 * the list and refresh the rows themselves.
 */
package com.meldanix.cst.adapter.MallAdapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.model.MallDetailModel;
import com.meldanix.cst.bean.SelectItemUiBean;

import java.util.ArrayList;
import java.util.List;

public class CommodityLeftAdapter extends BaseAdapter {

    /**
     * Public and mutable; changes made directly need notifyDataSetChanged before rows reflect
     * them.
     */
    public List<MallDetailModel.Product> list = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    private SelectItemUiBean selectItemUiBean;

    public CommodityLeftAdapter(Context context, SelectItemUiBean selectItemUiBean) {
        super();
        this.context = context;
        this.selectItemUiBean = selectItemUiBean;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MallDetailModel.Product getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    public void addItem(MallDetailModel.Product sp) {
        list.add(sp);
        notifyDataSetChanged();
    }

    public void addItemAll(List<MallDetailModel.Product> sp) {
        list.addAll(sp);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole contents with the given list.
     */
    public void clearAddItemAll(List<MallDetailModel.Product> sp) {
        list.clear();
        list.addAll(sp);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.iteam_commodity_left, null);
            holder = new ViewHolder();
            holder.my_line_layout = (RelativeLayout) convertView.findViewById(R.id.my_line_layout);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.sumCount = (TextView) convertView.findViewById(R.id.shop_list_left_select_sum_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MallDetailModel.Product mall = getItem(position);

        // Both branches set colors because rows are recycled; without the else branch a reused
        // view would keep the highlight.
        if (selectPosition == position) {
            // The bean ends up holding the views of the selected row from its latest bind.
            selectItemUiBean.currentRelativeLayout = holder.my_line_layout;
            selectItemUiBean.currentTv = holder.title;
            holder.my_line_layout.setBackgroundColor(context.getResources().getColor(R.color.setColor_ffffff));
            holder.title.setTextColor(context.getResources().getColor(R.color.mallRede62129));
        } else {
            holder.my_line_layout.setBackgroundColor(context.getResources().getColor(R.color.setColor_f8f8f8));
            holder.title.setTextColor(context.getResources().getColor(R.color.setColor_616161));
        }

        // fromHtml lets tags and entities in the name render as formatted text.
        holder.title.setText(Html.fromHtml(mall.getCat_name()));

        int sum = mall.getSelectSum();
        // Zero or negative sums hide the badge, though its text is still set.
        if (sum > 0) {
            holder.sumCount.setVisibility(View.VISIBLE);
        } else {
            holder.sumCount.setVisibility(View.GONE);
        }
        holder.sumCount.setText(String.valueOf(sum));

        return convertView;
    }


    public class ViewHolder {

        private RelativeLayout my_line_layout;
        private TextView title;
        private TextView sumCount;

    }

    /**
     * Starts at 0, so the first row is highlighted; a new value shows only after rows are rebound.
     */
    public int selectPosition = 0;
}
