package com.meldanix.cst.ui.XiaofeiShang.FinanceAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.YBTXModel;

import java.util.List;

/**
 * 消费商 --折现记录 Adapter
 */
public class YBTXAdapter extends BaseAdapter {

    private Context context;
    private List<YBTXModel> modelList;

    public YBTXAdapter(Context context, List<YBTXModel> modelList) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.ybtx_item, parent, false);
            holder = new ViewHolder();
            holder.tx1 = (TextView) convertView.findViewById(R.id.tx1);
            holder.tx2 = (TextView) convertView.findViewById(R.id.tx2);
            holder.tx3 = (TextView) convertView.findViewById(R.id.tx3);
            holder.tx4 = (TextView) convertView.findViewById(R.id.tx4);
            holder.tx5 = (TextView) convertView.findViewById(R.id.tx5);
            holder.tx6 = (TextView) convertView.findViewById(R.id.tx6);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        YBTXModel model = modelList.get(position);
        holder.tx1.setText("期数:" + model.getId());
        holder.tx2.setText("状态:" + ("1".equals(model.getState()) ? "已到账" : "2".equals(model.getState()) ? "已驳回" : "3".equals(model.getState()) ? "加急处理中" : "处理中"));
        holder.tx3.setText("金额:" + model.getPrice());
        holder.tx4.setText("收款:" + model.getBank() + " " + model.getZhanghao());
        holder.tx5.setText("户主:" + model.getHuzhu());
        holder.tx6.setText("时间:" + model.getAddtime());
        return convertView;
    }

    private class ViewHolder {
        TextView tx1, tx2, tx3, tx4, tx5, tx6;
    }
}
