/*
 * Lists nearby stores in a RecyclerView. Each item shows the store image, name, star text, monthly
 * sales, minimum order, delivery fee, per-person spend, delivery time, distance and feature text.
 * Tapping an item opens MallDetailActivity with the store's id under "store_id". The list is
 * shared by reference with the caller. The add and clear methods change it and call
 * notifyDataSetChanged, which makes RecyclerView rebind every visible item.
 */
package com.meldanix.cst.adapter.MallAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.model.NearbyMallModel;
import com.meldanix.cst.ui.MallUI.MallDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 首页附近
 *
 */
public class NearbyMallAdapter extends RecyclerView.Adapter<NearbyMallAdapter.ViewHolder> {

	/**
	 * The caller's list itself, not a copy; the mutating methods below change it in place.
	 */
	private List<NearbyMallModel.Nearby> list;
	private Context context;

	public NearbyMallAdapter(Context context, List<NearbyMallModel.Nearby> list){
		this.context=context;
		this.list=list;
	}
	@Override
	public NearbyMallAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The view is inflated against the parent with attachToRoot false, so the parent's layout
		// params apply while RecyclerView does the attaching itself.
		return new NearbyMallAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.nearby_mall_item,parent,false));
	}

	@Override
	public void onBindViewHolder(NearbyMallAdapter.ViewHolder holder, int position) {

		// Declared final so the click listener created below can capture it.
		final NearbyMallModel.Nearby nearby =getItem(position);
		Picasso.with(context)
				.load(nearby.getImage())
				.placeholder(R.drawable.icon)
				.error(R.drawable.icon)
				.config(Bitmap.Config.RGB_565)
				.into(holder.nearby_img);
		holder.nearby_mall_name.setText(nearby.getName());

		holder.nearby_stars_leve.setText(nearby.getStar());
		// Chinese labels frame the raw values: 月售 (monthly sales), 起送 (minimum order), 配送
		// (delivery fee), 人均 (per person), 分钟 (minutes). For example, a month sale count of 120
		// shows "月售120".
		holder.nearby_month_sum.setText("月售"+nearby.getMonth_sale_count());
		holder.nearby_deliver.setText("起送￥"+nearby.getDelivery_price());
		holder.nearby_distribution.setText("配送￥"+nearby.getDelivery_money());
		holder.nearby_average.setText("人均￥"+nearby.getPermoney());
		holder.nearby_time.setText(nearby.getDelivery_time()+"分钟");
		holder.nearby_distance.setText(nearby.getRange());
		holder.nearby_feature.setText(nearby.getFeature());

		// A fresh listener is set on every bind, replacing the one from the store this holder
		// showed before, so a tap always opens the store now on screen.
		holder.nearby_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// startActivity is called on the stored context with no FLAG_ACTIVITY_NEW_TASK, so
				// the adapter needs an Activity context.
				Intent intent = new Intent();
				intent.putExtra("store_id",nearby.getId());
				intent.setClass(context, MallDetailActivity.class);
				context.startActivity(intent);
			}
		});

	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public  class ViewHolder extends RecyclerView.ViewHolder{

		private LinearLayout nearby_layout;
		private ImageView nearby_img;
		private TextView   nearby_mall_name;
		private TextView   nearby_stars_leve;
		private TextView   nearby_month_sum;
		private TextView   nearby_deliver;
		private TextView   nearby_distribution;
		private TextView   nearby_average;
		private TextView   nearby_time;
		private TextView   nearby_distance;
		private TextView   nearby_feature;
		public ViewHolder(View view) {
			super(view);
			nearby_layout=(LinearLayout)view.findViewById(R.id.nearby_layout);
			nearby_img=(ImageView)view.findViewById(R.id.nearby_img);
			nearby_mall_name=(TextView) view.findViewById(R.id.nearby_mall_name);
			nearby_stars_leve=(TextView)view.findViewById(R.id.nearby_stars_leve);
			nearby_month_sum=(TextView)view.findViewById(R.id.nearby_month_sum);
			nearby_deliver=(TextView)view.findViewById(R.id.nearby_deliver);
			nearby_distribution=(TextView)view.findViewById(R.id.nearby_distribution);
			nearby_average=(TextView)view.findViewById(R.id.nearby_average);
			nearby_time=(TextView)view.findViewById(R.id.nearby_time);
			nearby_distance=(TextView)view.findViewById(R.id.nearby_distance);
			nearby_feature = (TextView) view.findViewById(R.id.feature);

		}
	}

	/**
	 * Not an override. It is the lookup onBindViewHolder uses to read one store by position.
	 */
	public NearbyMallModel.Nearby getItem(int position) {
		return list.get(position);
	}

	/**
	 * The parameter name shadows the field, so this.list is needed to reach the adapter's list.
	 */
	public void addItem(NearbyMallModel.Nearby list) {
		this.list.add(list);
		notifyDataSetChanged();
	}

	public void addItemAll(List<NearbyMallModel.Nearby> infos) {
		this.list.addAll(infos);
		notifyDataSetChanged();
	}

	/**
	 * Replaces the content in place, keeping the same list object shared with the caller.
	 */
	public void clearAddItemAll(List<NearbyMallModel.Nearby> infos) {
		this.list.clear();
		this.list.addAll(infos);
		notifyDataSetChanged();
	}


}
