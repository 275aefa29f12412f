/*
 * Binds a list of NearbyMallModel.Nearby store records to rows of the nearby_mall_item layout and
 * lets callers append to that list or replace its contents. getView reuses row views through a
 * ViewHolder kept in each row's tag. It loads the store image and up to three product images with
 * Picasso, fills the store's text fields, shows up to three reduction tags parsed from the coupon
 * data, and dims stores marked closed. Tapping the row opens MallDetailActivity with the store id;
 * tapping a product image also passes that product's id. The adapter stores the list passed to its
 * constructor and changes it in place, so the caller and the adapter share one list.
 */
package com.meldanix.cst.adapter.MallAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.model.NearbyMallModel;
import com.meldanix.cst.ui.MallUI.MallDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class IndexGoodGridAdapterBack extends BaseAdapter {
	/**
	 * Kept by reference: addItem, addItemAll and clearAddItemAll change this same object, and
	 * getCount and getItem read it live on every call.
	 */
	List<NearbyMallModel.Nearby> list;
	Context context;
	LayoutInflater inflater;

	public IndexGoodGridAdapterBack(List<NearbyMallModel.Nearby> list, Context context) {
		this.list = list;
		this.context = context;
		// Looked up once here and reused for every row that getView has to inflate.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public NearbyMallModel.Nearby getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes when items are inserted in front of
		// it.
		return position;
	}

	/**
	 * 添加一个元素
	 */
	public void addItem(NearbyMallModel.Nearby data) {
		list.add(data);
		// Without this notify, the list grows but the attached view keeps its old count and rows
		// until something else makes it refresh.
		notifyDataSetChanged();
	}

	/**
	 * 往后面添加数据
	 */
	public void addItemAll(List<NearbyMallModel.Nearby> datas) {
		list.addAll(datas);
		notifyDataSetChanged();
	}

	/**
	 * 清空原有数据再添加
	 */
	public void clearAddItemAll(List<NearbyMallModel.Nearby> list) {
		// If the argument is this adapter's own list, clear() empties it first and addAll then
		// copies nothing, leaving zero items.
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is available to recycle. The findViewById lookups
		// therefore run only once per inflated row and are cached in the holder; later binds of a
		// recycled row just read the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.nearby_mall_item, null);

			holder = new ViewHolder();
			holder.nearby_feature = (TextView) convertView.findViewById(R.id.feature);
			holder.nearby_layout = (LinearLayout) convertView.findViewById(R.id.nearby_layout);
			holder.nearby_img = (ImageView) convertView.findViewById(R.id.nearby_img);//头像
			holder.nearby_mall_name = (TextView) convertView.findViewById(R.id.nearby_mall_name); 
			holder.nearby_stars_leve = (TextView) convertView.findViewById(R.id.nearby_stars_leve); //星级

			holder.nearby_month_sum = (TextView) convertView.findViewById(R.id.nearby_month_sum);//月售
			holder.nearby_deliver = (TextView) convertView.findViewById(R.id.nearby_deliver);//起送￥5
			holder.nearby_distribution = (TextView) convertView.findViewById(R.id.nearby_distribution);//配送￥5
			holder.nearby_average = (TextView) convertView.findViewById(R.id.nearby_average);//人均￥50
			holder.nearby_time = (TextView) convertView.findViewById(R.id.nearby_time);//6分钟
			holder.nearby_distance = (TextView) convertView.findViewById(R.id.nearby_distance);//560m
			holder.reduction_1 = (TextView) convertView.findViewById(R.id.reduction_1);//满减
			holder.reduction_2 = (TextView) convertView.findViewById(R.id.reduction_2);//满减
			holder.reduction_3 = (TextView) convertView.findViewById(R.id.reduction_3);//满减
			holder.nearby_open = (TextView) convertView.findViewById(R.id.nearby_open);//送
			holder.nearby_sleep = (TextView) convertView.findViewById(R.id.nearby_sleep);//商家休息中
			holder.son_img_1 = (ImageView) convertView.findViewById(R.id.son_img_1);//头像
			holder.son_mall_name_1 = (TextView) convertView.findViewById(R.id.son_mall_name_1);//菜名
			holder.son_price_zhen_1 = (TextView) convertView.findViewById(R.id.son_price_zhen_1);//真88
			holder.son_price_di_1 = (TextView) convertView.findViewById(R.id.son_price_di_1);//抵17
			holder.son_price_yuan_1 = (TextView) convertView.findViewById(R.id.son_price_yuan_1);//原128

			holder.son_img_2 = (ImageView) convertView.findViewById(R.id.son_img_2);//头像
			holder.son_mall_name_2 = (TextView) convertView.findViewById(R.id.son_mall_name_2);//菜名
			holder.son_price_zhen_2 = (TextView) convertView.findViewById(R.id.son_price_zhen_2);//真88
			holder.son_price_di_2 = (TextView) convertView.findViewById(R.id.son_price_di_2);//抵17
			holder.son_price_yuan_2 = (TextView) convertView.findViewById(R.id.son_price_yuan_2);//原128

			holder.son_img_3 = (ImageView) convertView.findViewById(R.id.son_img_3);//头像
			holder.son_mall_name_3 = (TextView) convertView.findViewById(R.id.son_mall_name_3);//菜名
			holder.son_price_zhen_3 = (TextView) convertView.findViewById(R.id.son_price_zhen_3);//真88
			holder.son_price_di_3 = (TextView) convertView.findViewById(R.id.son_price_di_3);//抵17
			holder.son_price_yuan_3 = (TextView) convertView.findViewById(R.id.son_price_yuan_3);//原128

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field below is set on each call, not only on inflation, because a recycled row
		// still shows whatever the previous store left in it.
		final NearbyMallModel.Nearby nearby = getItem(position);// 本地数据
		// The icon drawable shows while the load runs and replaces the image if it fails; RGB_565
		// uses 2 bytes per pixel instead of 4, with no alpha channel.
		Picasso
				.with(context)
				.load(nearby.getImage())
				.placeholder(R.drawable.icon)
				.error(R.drawable.icon)
				.config(Bitmap.Config.RGB_565)
				.into(holder.nearby_img);

		holder.nearby_mall_name.setText(nearby.getName());
		holder.nearby_stars_leve.setText(nearby.getStar());
		holder.nearby_month_sum.setText("月售" + nearby.getMonth_sale_count());
		holder.nearby_deliver.setText("起送￥" + nearby.getDelivery_price());
		holder.nearby_distribution.setText("配送￥" + nearby.getDelivery_money());
		holder.nearby_average.setText("人均￥" + nearby.getPermoney());
		holder.nearby_time.setText(nearby.getDelivery_time() + "分钟");
		holder.nearby_distance.setText(nearby.getRange());
		holder.nearby_feature.setText(nearby.getFeature());

		// Only the exact string "1" counts as closed. Null or any other value takes the else
		// branch, which restores full alpha and hides the closed label so a recycled row does not
		// keep a dimmed look.
		String is_close = nearby.getIs_close();
		if ("1".equals(is_close)) {
			holder.nearby_layout.setAlpha(0.4f);
			holder.nearby_sleep.setVisibility(View.VISIBLE);
		} else {
			holder.nearby_layout.setAlpha(1f);
			holder.nearby_sleep.setVisibility(View.INVISIBLE);
		}
		// A new listener is set on every bind and captures the final nearby of this position. A
		// click therefore opens the store shown now, not the one an earlier bind put in this view.
		holder.nearby_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("store_id",nearby.getId());
				intent.setClass(context, MallDetailActivity.class);
				context.startActivity(intent);
			}
		});

		// 是否支持配送
		if ("false".equals(nearby.getDelivery())) {//不支持
			holder.nearby_open.setText("到店消费");
		} else {
			holder.nearby_open.setText("通城速递");
		}

		// 满减，最多显示三条
		String coupon_list = nearby.getCoupon_list().toString();
		if (null != coupon_list && !"".equals(coupon_list) && !"[]".equals(coupon_list)) {
			Gson gson = new Gson();
			NearbyMallModel.Nearby.Coupon coupon = gson.fromJson(coupon_list, NearbyMallModel.Nearby.Coupon.class);

			// Each branch sets all three tags' visibility so none stay from an earlier bind. For
			// example, with 2 Minu entries, tags 1 and 2 show money followed by minus and tag 3 is
			// GONE. With 0 entries, all three are GONE, which also frees their space in the
			// layout.
			List<NearbyMallModel.Nearby.Coupon.Minu> coupon_list2 = coupon.getMinus();
			if (coupon_list2.size() > 0) {
				NearbyMallModel.Nearby.Coupon.Minu minu = coupon_list2.get(0);
				holder.reduction_1.setText(minu.getMoney() + "减" + minu.getMinus());
				holder.reduction_1.setVisibility(View.VISIBLE);
				if (coupon_list2.size() > 1) {
					NearbyMallModel.Nearby.Coupon.Minu minu2 = coupon_list2.get(1);
					holder.reduction_2.setText(minu2.getMoney() + "减" + minu2.getMinus());
					holder.reduction_2.setVisibility(View.VISIBLE);
					if (coupon_list2.size() > 2) {
						NearbyMallModel.Nearby.Coupon.Minu minu3 = coupon_list2.get(2);
						holder.reduction_3.setText(minu3.getMoney() + "减" + minu3.getMinus());
						holder.reduction_3.setVisibility(View.VISIBLE);
					} else {
						holder.reduction_3.setVisibility(View.GONE);
					}

				} else {
					holder.reduction_2.setVisibility(View.GONE);
					holder.reduction_3.setVisibility(View.GONE);
				}
			} else {
				holder.reduction_1.setVisibility(View.GONE);
				holder.reduction_2.setVisibility(View.GONE);
				holder.reduction_3.setVisibility(View.GONE);
			}
		} else {
			holder.reduction_1.setVisibility(View.GONE);
			holder.reduction_2.setVisibility(View.GONE);
			holder.reduction_3.setVisibility(View.GONE);
		}

		List<NearbyMallModel.Nearby.Good> goods_list = nearby.getGoods_list();
		// Like the reduction tags, good slots past the list's size are cleared, so a recycled row
		// shows no image, text or click target of the store it showed before. A null goods list
		// throws here.
		if (goods_list.size() > 0) {
			// Declared final so the click listener below can capture it; getPic_url() is followed
			// straight to getImage(), so a good with no pic_url throws here.
			final NearbyMallModel.Nearby.Good good0 = goods_list.get(0);
			Picasso
					.with(context)
					.load(good0.getPic_url().getImage())
					.placeholder(R.drawable.icon)
					.error(R.drawable.icon)
					.config(Bitmap.Config.RGB_565)
					.into(holder.son_img_1);
			holder.son_img_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// A product image click sends both the product id and the store id to the same
					// activity that a row click opens with the store id alone.
					intent.putExtra("good_id",good0.getGoods_id());
					intent.putExtra("store_id",nearby.getId());
					intent.setClass(context, MallDetailActivity.class);
					context.startActivity(intent);
				}
			});
			holder.son_mall_name_1.setText(good0.getName());
			holder.son_price_zhen_1.setText(good0.getPay_money());
			holder.son_price_di_1.setText("抵" + good0.getDikou_price());
			holder.son_price_yuan_1.setText(good0.getPrice());

			if (goods_list.size() > 1) {
				final NearbyMallModel.Nearby.Good good1 = goods_list.get(1);
				Picasso
						.with(context)
						.load(good1.getPic_url().getImage())
						.placeholder(R.drawable.icon)
						.error(R.drawable.icon)
						.config(Bitmap.Config.RGB_565)
						.into(holder.son_img_2);
				holder.son_img_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("good_id",good1.getGoods_id());
						intent.putExtra("store_id",nearby.getId());
						intent.setClass(context, MallDetailActivity.class);
						context.startActivity(intent);
					}
				});
				holder.son_mall_name_2.setText(good1.getName());
				holder.son_price_zhen_2.setText(good1.getPay_money());
				holder.son_price_di_2.setText("抵" + good1.getDikou_price());
				holder.son_price_yuan_2.setText(good1.getPrice());
				if (goods_list.size() > 2) {
					final NearbyMallModel.Nearby.Good good2 = goods_list.get(2);
					Picasso
							.with(context)
							.load(good2.getPic_url().getImage())
							.placeholder(R.drawable.icon)
							.error(R.drawable.icon)
							.config(Bitmap.Config.RGB_565)
							.into(holder.son_img_3);
					holder.son_img_3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("good_id",good2.getGoods_id());
							intent.putExtra("store_id",nearby.getId());
							intent.setClass(context, MallDetailActivity.class);
							context.startActivity(intent);
						}
					});
					holder.son_mall_name_3.setText(good2.getName());
					holder.son_price_zhen_3.setText(good2.getPay_money());
					holder.son_price_di_3.setText("抵" + good2.getDikou_price());
					holder.son_price_yuan_3.setText(good2.getPrice());
				} else {
					clearGood(holder.son_img_3, holder.son_mall_name_3, holder.son_price_zhen_3, holder.son_price_di_3, holder.son_price_yuan_3);
				}
			} else {
				clearGood(holder.son_img_2, holder.son_mall_name_2, holder.son_price_zhen_2, holder.son_price_di_2, holder.son_price_yuan_2);
				clearGood(holder.son_img_3, holder.son_mall_name_3, holder.son_price_zhen_3, holder.son_price_di_3, holder.son_price_yuan_3);
			}

		} else {
			clearGood(holder.son_img_1, holder.son_mall_name_1, holder.son_price_zhen_1, holder.son_price_di_1, holder.son_price_yuan_1);
			clearGood(holder.son_img_2, holder.son_mall_name_2, holder.son_price_zhen_2, holder.son_price_di_2, holder.son_price_yuan_2);
			clearGood(holder.son_img_3, holder.son_mall_name_3, holder.son_price_zhen_3, holder.son_price_di_3, holder.son_price_yuan_3);
		}

		return convertView;
	}

	/**
	 * Resets one product slot. The request is cancelled first so a load still running from an
	 * earlier bind cannot later fill the image that was just cleared. Removing the listener stops
	 * a tap on the empty slot from opening the previous store's product.
	 */
	private void clearGood(ImageView img, TextView name, TextView zhen, TextView di, TextView yuan) {
		Picasso.with(context).cancelRequest(img);
		img.setImageDrawable(null);
		img.setOnClickListener(null);
		name.setText("");
		zhen.setText("");
		di.setText("");
		yuan.setText("");
	}

	/**
	 * Holds the looked-up views of one inflated row; getView creates one per inflation and stores
	 * it as that row's tag.
	 */
	public class ViewHolder {
		private TextView nearby_average;
		private TextView nearby_deliver;
		private TextView nearby_distance;
		private TextView nearby_distribution;
		private TextView nearby_feature;
		private ImageView nearby_img;
		private LinearLayout nearby_layout;
		private TextView nearby_mall_name;
		private TextView nearby_month_sum;
		private TextView nearby_open;
		private TextView nearby_sleep;
		private TextView nearby_stars_leve;
		private TextView nearby_time;
		private TextView reduction_1;
		private TextView reduction_2;
		private TextView reduction_3;
		private ImageView son_img_1;
		private ImageView son_img_2;
		private ImageView son_img_3;
		private TextView son_mall_name_1;
		private TextView son_mall_name_2;
		private TextView son_mall_name_3;
		private TextView son_price_di_1;
		private TextView son_price_di_2;
		private TextView son_price_di_3;
		private TextView son_price_yuan_1;
		private TextView son_price_yuan_2;
		private TextView son_price_yuan_3;
		private TextView son_price_zhen_1;
		private TextView son_price_zhen_2;
		private TextView son_price_zhen_3;
	}
}
