/*
 * Shows a list of YBZRModel transfer-in records as list rows. getView inflates ybzc_item only when
 * no recycled row is offered, keeps its eight TextViews in a ViewHolder stored as the row's tag,
 * and fills them from the record at that position. Status, currency type and time are derived from
 * raw string fields rather than shown as received.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinanceAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.YBZRModel;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.StringUtils;

import java.text.ParseException;
import java.util.List;

/**
 * 消费商 --转入记录  Adapter
 */
public class YBZRAdapter extends BaseAdapter {

    private Context context;
    /**
     * Assigned by reference in the constructor, so getCount and getView always read the caller's
     * current list.
     */
    private List<YBZRModel> modelList;

    public YBZRAdapter(Context context, List<YBZRModel> modelList) {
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its views are looked up once; reused rows get the holder back from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ybzc_item, null);
            holder = new ViewHolder();
            holder.tx1 = (TextView) convertView.findViewById(R.id.tx1);
            holder.tx2 = (TextView) convertView.findViewById(R.id.tx2);
            holder.tx3 = (TextView) convertView.findViewById(R.id.tx3);
            holder.tx4 = (TextView) convertView.findViewById(R.id.tx4);
            holder.tx5 = (TextView) convertView.findViewById(R.id.tx5);
            holder.tx6 = (TextView) convertView.findViewById(R.id.tx6);
            holder.tx7 = (TextView) convertView.findViewById(R.id.tx7);
            holder.tx8 = (TextView) convertView.findViewById(R.id.tx8);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        YBZRModel model = modelList.get(position);
        holder.tx1.setText("期数:" + model.getId());
        String state = null;
        // state must hold integer text: 1 shows 成功, and any other number, e.g. 0 or 2, shows 失败.
        if (Integer.valueOf(model.getState()) == 1) {
            state = "成功";
        } else {
            state = "失败";
        }
        holder.tx2.setText("状态:" + state);
        holder.tx3.setText("用户编号:" + model.getUsername());
        String type = null;
        // Only the exact string "2" maps to 通呗; any other value, such as "1" or "", maps to 购物金.
        if (model.getType().equals("2")) {
            type = "通呗";
        } else {
            type = "购物金";
        }
        holder.tx4.setText("货币类型:" + type);
        holder.tx5.setText("转入账户:" + model.getTousername());
        holder.tx6.setText("金额:" + model.getPrice());
        holder.tx7.setText("手续费:" + model.getFee());
        // The time line is set only when addtime is non-empty, and addtime must then be numeric
        // text, since Long.valueOf parses it before CstUtils.longToDate and dateToString are
        // applied, both with the yyyy-MM-dd pattern.
        if (StringUtils.isNotEmpty(model.getAddtime())) {
            try {
                holder.tx8.setText("时间:" + CstUtils.
                        dateToString(CstUtils.longToDate(Long.valueOf(model.getAddtime()), "yyyy-MM-dd"),
                                "yyyy-MM-dd"));
            } catch (ParseException e) {
                // A ParseException is only printed, and getView still returns the row.
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * Keeps the eight TextViews of one inflated row so findViewById runs once per row view rather
     * than on every bind.
     */
    private class ViewHolder {
        TextView tx1, tx2, tx3, tx4, tx5, tx6, tx7, tx8;

    }
}
