/*
 * Lists red-packet recommendation records, each row showing a RedbagTuijianEntity's amount
 * followed by 抵用金, its phone and its time. getView inflates a cell once, keeps its three TextViews
 * in a ViewHolder tag, and rebinds them whenever the cell is reused.
 */
package com.meldanix.cst.adapter.SetAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.domain.RedbagTuijianEntity;

import java.util.List;

public class RedbagTuijianAdapter extends BaseAdapter {
    private Context context;
    private List<RedbagTuijianEntity> jydetalModelList;


    @Override
    public int getCount() {
        return jydetalModelList.size();
    }

    @Override
    public RedbagTuijianEntity getItem(int position) {
        return jydetalModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position is used as the id.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        final RedbagTuijianEntity entity = jydetalModelList.get(position);
        // Inflate and find the TextViews only for a new cell; a recycled one already holds its
        // ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.redbagoftuijian_item, null);
            holder = new ViewHolder();
            holder.moneyText = (TextView) convertView.findViewById(R.id.redtjmoneytxt);
            holder.nameText = (TextView) convertView.findViewById(R.id.redtjnametxt);
            holder.timeText = (TextView) convertView.findViewById(R.id.redtjtimetxt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three texts are set on every bind, so a recycled cell never keeps the previous row's
        // values.
        holder.moneyText.setText(entity.getRed_amount() + "抵用金");
        holder.nameText.setText(entity.getPhone());
        holder.timeText.setText(entity.getRed_time());

        return convertView;
    }

    private class ViewHolder {
        private TextView moneyText;
        private TextView nameText;
        private TextView timeText;
    }


    /**
     * Stores the list by reference; getCount and getView read it on every call.
     */
    public RedbagTuijianAdapter(Context context, List<RedbagTuijianEntity> jydetalModelList) {
        this.context = context;
        this.jydetalModelList = jydetalModelList;

    }
}
