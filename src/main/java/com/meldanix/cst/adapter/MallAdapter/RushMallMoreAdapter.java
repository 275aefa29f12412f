/*
 * Feeds a list widget with flash-sale goods rows held in a caller-supplied list of
 * RushMallMoreModel. The list is kept by reference, so addItem, addItemAll and clearAddItemAll
 * change the caller's list too. Each of them calls notifyDataSetChanged so the widget asks
 * getCount and getView again. getView reuses recycled rows through a ViewHolder kept in the row's
 * tag.
 */
package com.meldanix.cst.adapter.MallAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.model.RushMallMoreModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RushMallMoreAdapter extends BaseAdapter {
	List<RushMallMoreModel> list;
	Context context;
	LayoutInflater inflater;
	
	public RushMallMoreAdapter(List<RushMallMoreModel> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		// The inflater is fetched once here so getView does not look it up for every row.
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RushMallMoreModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void  addItem(RushMallMoreModel model){
		list.add(model);
		notifyDataSetChanged();
	}
	public void addItemAll(List<RushMallMoreModel> list){
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	public void  clearAddItemAll(List<RushMallMoreModel> list){
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView == null){
			// A null convertView means no recycled row is available, so the layout is inflated and
			// its child views are looked up once and cached in the tag.
			convertView = inflater.inflate(R.layout.rush_mall_more, null);
			vh = new ViewHolder();
			vh.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
			vh.goods_dish_name = (TextView) convertView.findViewById(R.id.goods_dish_name);
			vh.goods_shop_name = (TextView) convertView.findViewById(R.id.goods_shop_name);
			vh.present_goods_price = (TextView) convertView.findViewById(R.id.present_goods_price);
			vh.original_goods_price = (TextView) convertView.findViewById(R.id.original_goods_price);			
			vh.goods_sum = (TextView) convertView.findViewById(R.id.goods_sum);			
			convertView.setTag(vh);
		}else{
			vh= (ViewHolder) convertView.getTag();
		}
		RushMallMoreModel model = getItem(position);
		// Picasso loads the image asynchronously; the icon shows while loading and on failure, and
		// RGB_565 uses two bytes per pixel instead of four.
		Picasso.with(context).load(model.getPic_url().getImage()).placeholder(R.drawable.icon).error(R.drawable.icon).config(Bitmap.Config.RGB_565).into(vh.goods_img);
		vh.goods_dish_name.setText(model.getName());
		vh.goods_shop_name.setText(model.getMer_name());
		vh.present_goods_price.setText(model.getSeckill_price());
		vh.original_goods_price.setText("￥"+model.getPrice());
		// A stock value of "-1" shows the unlimited label; any other value, such as "20", shows as
		// 仅限:20.
		if( "-1".equals(model.getStock_num())){
			vh.goods_sum.setText("无限量");
		}else {		
			vh.goods_sum.setText("仅限:"+model.getStock_num());
		}
		return convertView;
	}
	
	public class ViewHolder{
		private ImageView goods_img;
		private TextView  goods_dish_name,goods_shop_name,present_goods_price,original_goods_price,goods_sum;
	}

}
