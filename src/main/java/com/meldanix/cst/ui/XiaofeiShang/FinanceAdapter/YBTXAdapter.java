/*
 * Binds each YBTXModel to a six-line ybtx_item row: period, status, amount, receiving account,
 * holder and time.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinanceAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.adapter.basicAdapter.SuperAdapter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.YBTXModel;

import java.util.List;

/**
 * 消费商 --折现记录 Adapter
 */
public class YBTXAdapter extends SuperAdapter<YBTXModel> {

    public YBTXAdapter(Context context, List<YBTXModel> modelList) {
        super(context, modelList, R.layout.ybtx_item);
    }

    @Override
    protected void setData(int position, View convertView, YBTXModel model) {
        text(convertView, R.id.tx1).setText("期数:" + model.getId());
        // State codes 1, 2 and 3 each map to their own status text, and any other value, null
        // included, falls through to 处理中. Example: state "2" shows 已驳回, and state "0" shows 处理中.
        text(convertView, R.id.tx2).setText("状态:" + ("1".equals(model.getState()) ? "已到账" : "2".equals(model.getState()) ? "已驳回" : "3".equals(model.getState()) ? "加急处理中" : "处理中"));
        text(convertView, R.id.tx3).setText("金额:" + model.getPrice());
        // Bank name and account number share one line, joined by a space.
        text(convertView, R.id.tx4).setText("收款:" + model.getBank() + " " + model.getZhanghao());
        text(convertView, R.id.tx5).setText("户主:" + model.getHuzhu());
        text(convertView, R.id.tx6).setText("时间:" + model.getAddtime());
    }

    private TextView text(View convertView, int id) {
        return getViewFromHolder(convertView, id);
    }
}
