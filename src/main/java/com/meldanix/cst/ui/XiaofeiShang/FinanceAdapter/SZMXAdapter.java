/*
 * Binds each SZMXModel to a szmx_item row, copying four strings into tx1 to tx4 with no labels.
 * Unlike the sibling adapters, setText receives the raw getter result, so a null value leaves the
 * view empty instead of showing the word null.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinanceAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.adapter.basicAdapter.SuperAdapter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.SZMXModel;

import java.util.List;

/**
 * 消费商 --收支明细 Adapter
 */
public class SZMXAdapter extends SuperAdapter<SZMXModel> {

    public SZMXAdapter(Context context, List<SZMXModel> modelList) {
        super(context, modelList, R.layout.szmx_item);
    }

    @Override
    protected void setData(int position, View convertView, SZMXModel model) {
        text(convertView, R.id.tx1).setText(model.getZhaiyao());
        text(convertView, R.id.tx2).setText(model.getShuoming());
        text(convertView, R.id.tx3).setText(model.getMoney());
        text(convertView, R.id.tx4).setText(model.getTime());
    }

    private TextView text(View convertView, int id) {
        return getViewFromHolder(convertView, id);
    }
}
