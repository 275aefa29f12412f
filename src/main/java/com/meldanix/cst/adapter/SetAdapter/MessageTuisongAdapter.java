/*
 * Shows pushed transaction messages, one row per MessageTuisongModel, with order number, formatted
 * time, amount, counterpart name and order info. getView reuses cells through a ViewHolder stored
 * in the view tag. It fills the time and the fields after it inside one try block, so a bad time
 * value stops the rest of that row's binding.
 */
package com.meldanix.cst.adapter.SetAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.domain.MessageTuisongModel;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.StringUtils;

import java.text.ParseException;
import java.util.List;

public class MessageTuisongAdapter extends BaseAdapter {
    private Context context;
    private List<MessageTuisongModel> jydetalModelList;


    @Override
    public int getCount() {
        return jydetalModelList.size();
    }

    @Override
    public MessageTuisongModel getItem(int position) {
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
        final MessageTuisongModel entity = jydetalModelList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mestuisong_item, null);
            holder = new ViewHolder();
            holder.jystatustx = (TextView) convertView.findViewById(R.id.jystatus);
            holder.jyrqtx = (TextView) convertView.findViewById(R.id.jyrq);
            holder.jymoneytx = (TextView) convertView.findViewById(R.id.jymoney);
            holder.jynametx = (TextView) convertView.findViewById(R.id.jyname);
            holder.jymessagetx = (TextView) convertView.findViewById(R.id.jymessage);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The order type and order id are joined directly, with no separator after the prefix.
        holder.jystatustx.setText("订单号:" +entity.getOrder_type() + entity.getOrder_id() );
        try {
            // The time string is parsed as a long and formatted by CstUtils. A
            // NumberFormatException or ParseException here skips the money, name and message lines
            // for this bind.
            holder.jyrqtx.setText(CstUtils.longToString(Long.valueOf(entity.getTime()),"yyyy-MM-dd HH:mm:ss"));
            // When isNotEmpty is false, money shows as 0.00元, while the name and order info show
            // only their labels.
            holder.jymoneytx.setText(StringUtils.isNotEmpty(entity.getMoney()) ? entity.getMoney() + "元" : "0.00元");
            holder.jynametx.setText("交易对象:" + (StringUtils.isNotEmpty(entity.getBuyer_name()) ? entity.getBuyer_name() :""));
            holder.jymessagetx.setText("订单信息:" + (StringUtils.isNotEmpty(entity.getGoodsinfo()) ? entity.getGoodsinfo() :""));
        } catch (ParseException | NumberFormatException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private class ViewHolder {
        TextView jystatustx;
        TextView jyrqtx;
        TextView jymoneytx;
        TextView jynametx;
        TextView jymessagetx;
    }

    /**
     * Keeps the list by reference; every getCount and getView reads it directly.
     */
    public MessageTuisongAdapter(Context context, List<MessageTuisongModel> statelist) {
        this.context = context;
        this.jydetalModelList = statelist;

    }
}
