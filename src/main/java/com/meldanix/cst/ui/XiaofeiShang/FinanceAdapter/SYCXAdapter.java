package com.meldanix.cst.ui.XiaofeiShang.FinanceAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.SYCXModel;

import java.util.List;

/**
 * 消费商 --收益查询 Adapter
 */
public class SYCXAdapter extends BaseAdapter {

    private Context context;
    private List<SYCXModel> modelList;

    public SYCXAdapter(Context context, List<SYCXModel> modelList) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.sycx_item, parent, false);
            holder = new ViewHolder();
            holder.tx1 = (TextView) convertView.findViewById(R.id.tx1);
            holder.tx2 = (TextView) convertView.findViewById(R.id.tx2);
            holder.tx3 = (TextView) convertView.findViewById(R.id.tx3);
            holder.tx4 = (TextView) convertView.findViewById(R.id.tx4);
            holder.tx5 = (TextView) convertView.findViewById(R.id.tx5);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SYCXModel model = modelList.get(position);
        holder.tx1.setText("期数:" + model.getPeriods());
        holder.tx2.setText(model.getBegintime() + " 至 " + model.getEndtime());
        holder.tx3.setText("业绩:" + model.getYeji() + " 报单:" + model.getBaodan() + " 管理:" + model.getGuanli());
        holder.tx4.setText("日返还:" + model.getRifanhuan() + " 税:" + model.getShui());
        holder.tx5.setText("实发:" + model.getTotal());
        return convertView;
    }

    private class ViewHolder {
        TextView tx1, tx2, tx3, tx4, tx5;
    }
}
