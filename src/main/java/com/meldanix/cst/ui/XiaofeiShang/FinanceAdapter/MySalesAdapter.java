package com.meldanix.cst.ui.XiaofeiShang.FinanceAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.MySalesModel;

import java.util.List;

/**
 * 消费商 --我的直接销售 Adapter
 */
public class MySalesAdapter extends BaseAdapter {

    private Context context;
    private List<MySalesModel> modelList;

    public MySalesAdapter(Context context, List<MySalesModel> modelList) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.mysales_item, parent, false);
            holder = new ViewHolder();
            holder.tx1 = (TextView) convertView.findViewById(R.id.tx1);
            holder.tx2 = (TextView) convertView.findViewById(R.id.tx2);
            holder.tx3 = (TextView) convertView.findViewById(R.id.tx3);
            holder.tx4 = (TextView) convertView.findViewById(R.id.tx4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MySalesModel model = modelList.get(position);
        holder.tx1.setText("会员编号:" + model.getUsername());
        holder.tx2.setText("姓名:" + model.getRealname());
        holder.tx3.setText("金额:" + model.getPrice());
        holder.tx4.setText("时间:" + model.getAddtime());
        return convertView;
    }

    private class ViewHolder {
        TextView tx1, tx2, tx3, tx4;
    }
}
