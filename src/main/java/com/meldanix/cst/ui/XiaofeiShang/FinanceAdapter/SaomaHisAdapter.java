/*
 * Binds each SaomaHisModel to a saomahis_item row showing the payment way, the amount and the
 * time.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinanceAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.adapter.basicAdapter.SuperAdapter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.SaomaHisModel;

import java.util.List;

/**
 * 扫码收款记录 Adapter
 */
public class SaomaHisAdapter extends SuperAdapter<SaomaHisModel> {

    public SaomaHisAdapter(Context context, List<SaomaHisModel> modelList) {
        super(context, modelList, R.layout.saomahis_item);
    }

    @Override
    protected void setData(int position, View convertView, SaomaHisModel model) {
        // Maps the way codes weixin and alipay to their Chinese names and shows any other code
        // unchanged. equals is called on the literals, so a null way does not throw and reaches
        // setText as null.
        text(convertView, R.id.saomahis_way).setText("weixin".equals(model.getWay()) ? "微信" : "alipay".equals(model.getWay()) ? "支付宝" : model.getWay());
        // The plus sign is prepended to the price string as it is; the amount is never parsed.
        text(convertView, R.id.saomahis_price).setText("+" + model.getPrice());
        text(convertView, R.id.saomahis_time).setText(model.getTime());
    }

    private TextView text(View convertView, int id) {
        return getViewFromHolder(convertView, id);
    }
}
