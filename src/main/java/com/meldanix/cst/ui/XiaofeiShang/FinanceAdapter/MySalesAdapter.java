/*
 * Binds each MySalesModel to one mysales_item row, writing member number, name, amount and time
 * into tx1 to tx4, each after a Chinese label. The SuperAdapter base supplies cached views through
 * getViewFromHolder, and text only narrows that result to TextView. Because each value is
 * concatenated after its label, a null field shows as the word null.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinanceAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.adapter.basicAdapter.SuperAdapter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.MySalesModel;

import java.util.List;

/**
 * 消费商 --我的直接销售 Adapter
 */
public class MySalesAdapter extends SuperAdapter<MySalesModel> {

    public MySalesAdapter(Context context, List<MySalesModel> modelList) {
        super(context, modelList, R.layout.mysales_item);
    }

    @Override
    protected void setData(int position, View convertView, MySalesModel model) {
        text(convertView, R.id.tx1).setText("会员编号:" + model.getUsername());
        text(convertView, R.id.tx2).setText("姓名:" + model.getRealname());
        text(convertView, R.id.tx3).setText("金额:" + model.getPrice());
        text(convertView, R.id.tx4).setText("时间:" + model.getAddtime());
    }

    private TextView text(View convertView, int id) {
        return getViewFromHolder(convertView, id);
    }
}
