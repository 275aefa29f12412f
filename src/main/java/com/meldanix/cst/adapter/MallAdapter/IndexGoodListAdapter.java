/*
 * Shows GoodItemEntity records in rows of the indexgoodgrid_item layout: a Picasso-loaded image,
 * intro, price, distance, merchant name, a struck-through old price and a sold-count label. Views
 * are cached in a ViewHolder kept in the row tag. No method here changes the list, so rows change
 * only when the caller's list and the view do.
 */
package com.meldanix.cst.adapter.MallAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.domain.GoodItemEntity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class IndexGoodListAdapter extends BaseAdapter {

	// 填充数据的list
	private List<GoodItemEntity> goodItemlist;
	// 上下文
	private Context context;

	public IndexGoodListAdapter(Context context, List<GoodItemEntity> goodItemlist) {
	
		this.context = context;
		this.goodItemlist = goodItemlist;
	}

	@Override
	public int getCount() {
		return goodItemlist.size();
	}

	@Override
	public GoodItemEntity getItem(int position) {
		return goodItemlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// 指定position位置的item对象
		GoodItemEntity item = goodItemlist.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.indexgoodgrid_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.goodimg);

			// Scale type and the strike-through flag belong to the views, not to an item, so they
			// are set once at inflation and remain on the row when it is recycled.
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			holder.goodnameText = (TextView) convertView.findViewById(R.id.goodname);
			holder.discountpriceTxt = (TextView) convertView.findViewById(R.id.discountpriceTxt);
			holder.distanctText = (TextView) convertView.findViewById(R.id.distancetxt);
			holder.originalText = (TextView) convertView.findViewById(R.id.originalpriceText);
			holder.yishoutext = (TextView) convertView.findViewById(R.id.yishoutext);

			holder.contentText = (TextView) convertView.findViewById(R.id.goodcontent);

			holder.originalText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 对每个控件进行赋值
		Picasso
				.with(context)
				.load(item.getList_pic())
				.placeholder(R.drawable.icon)
				.error(R.drawable.icon)
				.config(Bitmap.Config.RGB_565)
				.into(holder.imageView);

		// Every text field is reassigned on each bind, so a recycled row never shows an earlier
		// item's text.
		holder.contentText.setText(item.getIntro());
		holder.discountpriceTxt.setText(item.getPrice());
		holder.distanctText.setText(item.getJuli());

		holder.goodnameText.setText(item.getMerchant_name());
		holder.originalText.setText(item.getOld_price());

		holder.yishoutext.setText("已售" + item.getSale_count());

		return convertView;
	}

	private void remove(String position) {
		
	}

	@SuppressWarnings("unused")
	private class ViewHolder {
		ImageView imageView;// 商品图片
		TextView yishoutext,goodnameText, distanctText, originalText, discountpriceTxt, contentText;
	}

}
