package com.meldanix.cst.ui.XiaofeiShang.FinanceAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.SaomaHisModel;

import java.util.List;

/**
 * 扫码收款记录 Adapter
 */
public class SaomaHisAdapter extends BaseAdapter {

    private Context context;
    private List<SaomaHisModel> modelList;

    public SaomaHisAdapter(Context context, List<SaomaHisModel> modelList) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.saomahis_item, parent, false);
            holder = new ViewHolder();
            holder.way = (TextView) convertView.findViewById(R.id.saomahis_way);
            holder.price = (TextView) convertView.findViewById(R.id.saomahis_price);
            holder.time = (TextView) convertView.findViewById(R.id.saomahis_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SaomaHisModel model = modelList.get(position);
        holder.way.setText("weixin".equals(model.getWay()) ? "微信" : "alipay".equals(model.getWay()) ? "支付宝" : model.getWay());
        holder.price.setText("+" + model.getPrice());
        holder.time.setText(model.getTime());
        return convertView;
    }

    private class ViewHolder {
        TextView way, price, time;
    }
}
