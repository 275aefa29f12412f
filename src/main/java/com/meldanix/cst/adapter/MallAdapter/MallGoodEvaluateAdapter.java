/*
 * Shows one review per GoodEvaluateModel as a ListView row: avatar, user name, a post time built
 * from a seconds value, score, comment text, an optional goods name and a merchant reply block.
 * The adapter keeps the caller's list by reference. addItem, addItemAll and clearAddItemAll change
 * that list and then call notifyDataSetChanged so the list redraws. getView reuses recycled rows
 * through a ViewHolder stored as the row view's tag.
 */
package com.meldanix.cst.adapter.MallAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.model.GoodEvaluateModel;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 *
 * 商铺点评
 *
 */
public class MallGoodEvaluateAdapter extends BaseAdapter {
	Context context;
	/**
	 * This is the caller's list object, not a copy, so the add and clear methods below also change
	 * the list the caller holds.
	 */
	List<GoodEvaluateModel> list;
	LayoutInflater inflater;

	public MallGoodEvaluateAdapter(List<GoodEvaluateModel> list,
			Context context) {
		this.list = list;
		this.context = context;
		// The inflater is fetched once from the context's system service and reused for every new
		// row.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GoodEvaluateModel getItem(int position) {
		return list.get(position);
	}

	public void addItem(GoodEvaluateModel info) {
		list.add(info);
		notifyDataSetChanged();
	}

	public void addItemAll(List<GoodEvaluateModel> infos) {
		list.addAll(infos);
		notifyDataSetChanged();
	}

	/**
	 * Clears and refills the same list object instead of swapping in a new reference, so the
	 * adapter and the caller keep sharing one list.
	 */
	public void clearAddItemAll(List<GoodEvaluateModel> infos) {
		list.clear();
		list.addAll(infos);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are inflated and looked up only for a brand-new row. A recycled row gets its
		// holder back from the tag, so findViewById is not repeated.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.iteam_mall_good_evaluate, null);
			holder = new ViewHolder();
			holder.user_img=(ImageView) convertView.findViewById(R.id.user_img);
			holder.username_tv=(TextView) convertView.findViewById(R.id.username_tv);
			holder.date_tv=(TextView) convertView.findViewById(R.id.date_tv);
			holder.score_tv=(TextView) convertView.findViewById(R.id.score_tv);
			holder.comment=(TextView) convertView.findViewById(R.id.comment);
			holder.mall_name=(TextView) convertView.findViewById(R.id.mall_name);
			holder.merchant_reply_content = (TextView) convertView.findViewById(R.id.merchant_reply_content);
			holder.merchant_reply_line_layout=(LinearLayout) convertView.findViewById(R.id.merchant_reply_line_layout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GoodEvaluateModel model = getItem(position);
		// RGB_565 uses two bytes per pixel instead of four for ARGB_8888. Any exception thrown
		// while starting the load is caught and ignored, so the text fields below are still bound.
		try {
			Picasso.with(context).load(model.getPic()).placeholder(R.drawable.icon).config(Bitmap.Config.RGB_565)
					.error(R.drawable.icon)
					.into(holder.user_img);
		} catch (Exception e) {

		}
		holder.username_tv.setText(model.getUsername());
		// add_time is taken as seconds and multiplied by 1000 for Date's milliseconds. For
		// example, 90 becomes 90000 ms, which is 1970-01-01 00:01 UTC, and the date is formatted
		// in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Long tt = Long.valueOf(model.getAdd_time());
		String sd = sdf.format(new Date(tt*1000));
		holder.date_tv.setText(sd);
		holder.score_tv.setText(model.getScore());
		holder.comment.setText(model.getComment());
		holder.mall_name.setText(model.getGoods());
		// Both branches set visibility explicitly because a recycled row may still carry the
		// previous row's state. A null or empty goods name hides the view.
		if(model.getGoods()==null||"".equals(model.getGoods())){
			holder.mall_name.setVisibility(View.GONE);
		}else{
			holder.mall_name.setVisibility(View.VISIBLE);
		}
		holder.merchant_reply_content.setText(model.getMerchant_reply_content());
		// The reply block is hidden only when the reply time is exactly "0". Any other value,
		// including null, shows it.
		if("0".equals(model.getMerchant_reply_time())){
			holder.merchant_reply_line_layout.setVisibility(View.GONE);
		}else{
			holder.merchant_reply_line_layout.setVisibility(View.VISIBLE);
		}

		return convertView;

	}

	/**
	 * Caches the child views of one row; one instance is kept as each row view's tag.
	 */
	public class ViewHolder {
		private ImageView user_img;
		private TextView  username_tv;
		private TextView  date_tv;
		private TextView  score_tv;
		private TextView  comment;
		private TextView  mall_name;
		private TextView  merchant_reply_content;
		private LinearLayout merchant_reply_line_layout;

	}

}
