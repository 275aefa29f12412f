package com.meldanix.cst.ui.XiaofeiShang.FinanceAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.SZMXModel;

import java.util.List;

/**
 * 消费商 --收支明细 Adapter
 */
public class SZMXAdapter extends BaseAdapter {

    private Context context;
    private List<SZMXModel> modelList;

    public SZMXAdapter(Context context, List<SZMXModel> modelList) {
        this.context = context;
        this.modelList = modelList;
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public Object getItem(int position) {
        return modelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.szmx_item, parent, false);
            holder = new ViewHolder();
            holder.tx1 = (TextView) convertView.findViewById(R.id.tx1);
            holder.tx2 = (TextView) convertView.findViewById(R.id.tx2);
            holder.tx3 = (TextView) convertView.findViewById(R.id.tx3);
            holder.tx4 = (TextView) convertView.findViewById(R.id.tx4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SZMXModel model = modelList.get(position);
        holder.tx1.setText(model.getZhaiyao());
        holder.tx2.setText(model.getShuoming());
        holder.tx3.setText(model.getMoney());
        holder.tx4.setText(model.getTime());
        return convertView;
    }

    private class ViewHolder {
        TextView tx1, tx2, tx3, tx4;
    }
}
