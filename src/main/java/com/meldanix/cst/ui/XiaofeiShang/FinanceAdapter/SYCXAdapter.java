/*
 * Fills one sycx_item row per SYCXModel across five text views: the period, a date range joined by
 * 至, three amounts on one line, two on the next, and the total. Values are concatenated exactly as
 * the model returns them, so their formatting comes from the strings themselves.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinanceAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.adapter.basicAdapter.SuperAdapter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.SYCXModel;

import java.util.List;

/**
 * 消费商 --收益查询 Adapter
 */
public class SYCXAdapter extends SuperAdapter<SYCXModel> {

    public SYCXAdapter(Context context, List<SYCXModel> modelList) {
        super(context, modelList, R.layout.sycx_item);
    }

    @Override
    protected void setData(int position, View convertView, SYCXModel model) {
        text(convertView, R.id.tx1).setText("期数:" + model.getPeriods());
        text(convertView, R.id.tx2).setText(model.getBegintime() + " 至 " + model.getEndtime());
        // Three values share tx3 and two share tx4, separated by single spaces; a null value
        // prints as null in its slot.
        text(convertView, R.id.tx3).setText("业绩:" + model.getYeji() + " 报单:" + model.getBaodan() + " 管理:" + model.getGuanli());
        text(convertView, R.id.tx4).setText("日返还:" + model.getRifanhuan() + " 税:" + model.getShui());
        text(convertView, R.id.tx5).setText("实发:" + model.getTotal());
    }

    private TextView text(View convertView, int id) {
        return getViewFromHolder(convertView, id);
    }
}
