/*
 * Feeds AllowanceModel.Result records to a ListView. Each row shows weekday and MM-dd text that
 * CstUtils derives from the record time, a signed amount, the description and an income or expense
 * icon. The list is held by reference, so callers change it and then notify the adapter.
 */
package com.meldanix.cst.adapter.MallAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.model.AllowanceModel;
import com.meldanix.cst.utils.CstUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Rows of the 抵用金 / 购物金 record lists, drawn like the 通呗 rows (jiaoyidetail_item).
 */
public class TransactionCreditsAdapter extends BaseAdapter {
    private Context context;
    private List<AllowanceModel.Result> resultList;

    public TransactionCreditsAdapter(Context context, List<AllowanceModel.Result> resultList) {
        this.context = context;
        this.resultList = resultList;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public AllowanceModel.Result getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; every view is rewritten below, so nothing from the
        // previous record stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jiaoyidetail_item, null);
        }
        AllowanceModel.Result result = resultList.get(position);
        ImageView imageView = convertView.findViewById(R.id.zhichuIV);
        ((TextView) convertView.findViewById(R.id.weekdaytx)).setText(CstUtils.getWeek(result.getTime()));
        ((TextView) convertView.findViewById(R.id.datetx)).setText(CstUtils.getMMdd(result.getTime()));
        // The amount text is parsed as a float and printed with two decimals, e.g. "12.5" becomes
        // "12.50"; a null or non-numeric amount throws here.
        String money = new DecimalFormat("0.00").format(Float.valueOf(result.getAmount()));
        // Only a type exactly equal to "收入" counts as income, giving "+" and the shouru icon; any
        // other type, null included, gets "-" and zhichu.
        boolean income = "收入".equals(result.getType());
        ((TextView) convertView.findViewById(R.id.moneytx)).setText((income ? "+" : "-") + money);
        ((TextView) convertView.findViewById(R.id.jynametx)).setText("" + result.getDesc());
        imageView.setImageResource(income ? R.drawable.shouru : R.drawable.zhichu);
        return convertView;
    }
}
