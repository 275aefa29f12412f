/*
 * Renders account transactions as rows with weekday, month-day date, signed amount, description
 * and an income or expense icon. getView reuses cells through a ViewHolder in the view tag and
 * formats each JiaoyidetailModel on bind, with CstUtils turning its time into the two date texts.
 */
package com.meldanix.cst.adapter.SetAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.domain.JiaoyidetailModel;
import com.meldanix.cst.utils.CstUtils;

import java.text.DecimalFormat;
import java.util.List;

public class JiaoyiDetailAdapter extends BaseAdapter {
	private Context context;
	private List<JiaoyidetailModel> jydetalModelList;

	@Override
	public int getCount() {
		return jydetalModelList.size();
	}

	@Override
	public JiaoyidetailModel getItem(int position) {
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
		final JiaoyidetailModel entity = jydetalModelList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.jiaoyidetail_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.zhichuIV);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.weekdaytx = (TextView) convertView.findViewById(R.id.weekdaytx);
			holder.datetx = (TextView) convertView.findViewById(R.id.datetx);
			holder.moneytx = (TextView) convertView.findViewById(R.id.moneytx);
			holder.paynametx = (TextView) convertView.findViewById(R.id.jynametx);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.weekdaytx.setText(CstUtils.getWeek(entity.getTime()));
		holder.datetx.setText(CstUtils.getMMdd(entity.getTime()));
		// Amounts are parsed as float and printed with two decimals. Example: "12.5" becomes 12.50
		// and "3" becomes 3.00.
		DecimalFormat df = new DecimalFormat("0.00");
		String moneyStr=df.format(Float.valueOf(entity.getAmount()));
		// Only the type "收入" is shown as income, with a plus sign and the shouru icon; every other
		// type, unknown ones included, gets a minus sign and the zhichu icon.
		if (entity.getType().equals("收入")){
			holder.moneytx.setText("+"+moneyStr);
			// Concatenating with an empty string turns a null description into the text "null"
			// instead of throwing.
			holder.paynametx.setText( "" + entity.getDesc());
			holder.imageView.setImageResource(R.drawable.shouru);
		}else{
			holder.moneytx.setText("-"+moneyStr);
			holder.paynametx.setText("" + entity.getDesc());
			holder.imageView.setImageResource(R.drawable.zhichu);
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView weekdaytx;
		TextView datetx;
		TextView moneytx;
		TextView paynametx;

	}

	/**
	 * Keeps the list by reference; every getCount and getView reads it directly.
	 */
	public JiaoyiDetailAdapter(Context context, List<JiaoyidetailModel> statelist) {
		this.context = context;
		this.jydetalModelList = statelist;

	}
}
