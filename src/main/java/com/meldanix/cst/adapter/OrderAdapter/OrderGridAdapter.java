/*
 * Binds a list of OrderItem records to grid rows that show an image, the shop name, the order
 * number, the total money and the quantity, plus at most one status button. getView reuses rows
 * through a ViewHolder kept as the view's tag. It hides the button, then picks the button's
 * drawable from status, paid, pay_type and third_id. Every button opens OrderWebView on the site
 * root joined with the item's order_url. Only the drawable and the title extra differ from one
 * state to the next.
 */
package com.meldanix.cst.adapter.OrderAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.domain.OrderItem;
import com.meldanix.cst.ui.PersonCenterUI.OrderWebView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderGridAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is held by reference; getCount and getView read it on each call, so the caller's
	 * edits show after notifyDataSetChanged.
	 */
	private List<OrderItem> orderItemlist;

	@Override
	public int getCount() {
		return orderItemlist.size();
	}

	@Override
	public OrderItem getItem(int position) {
		return orderItemlist.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row id is the position, so it does not follow an order when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		final OrderItem  entity=orderItemlist.get(position);
		// A null convertView means a fresh row is inflated and its views are cached in the tag;
		// otherwise the holder cached on the recycled row is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.ordergoodgrid_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.orderimg);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.goodnameText=(TextView) convertView.findViewById(R.id.ordername);
			holder.ordernoText=(TextView) convertView.findViewById(R.id.orderno);
			holder.priceAndcount=(TextView) convertView.findViewById(R.id.priceandcount);
			holder.payBut=(ImageView) convertView.findViewById(R.id.paybut);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Clears any button left from the item this recycled row showed before; each branch below
		// that matches makes it visible again.
		holder.payBut.setVisibility(View.GONE);

		// Uses the icon as both placeholder and error image and decodes at 2 bytes per pixel; a
		// new load replaces any earlier load into the reused ImageView.
		Picasso.with(context)
		.load(entity.getList_pic())
		.placeholder(R.drawable.icon)
		.error(R.drawable.icon)
		.config(Bitmap.Config.RGB_565)
		.into(holder.imageView);
		
		holder.goodnameText.setText(entity.getS_name());

		
		holder.ordernoText.setText("订单号:"+entity.getOrder_id());
		// Total money and num are shown exactly as the getters return them, with no number
		// formatting.
		holder.priceAndcount.setText("总 价: "+entity.getTotal_money()+"元 "+"数量: "+entity.getNum());
		
		
		
		//status为3则已退款；未付款显示付款；已付款时线下未付显示线下付款，否则按status判断 0未消费 1未评价 2已评价 5待商家确认退款
		
	
		if (entity.getStatus() != null && entity.getStatus().trim().equals("3")) {
			// Status "3" is checked before paid, so it applies whatever the payment state; a null
			// status falls through to the paid checks.
			holder.payBut.setVisibility(View.VISIBLE);
			holder.payBut.setBackgroundResource(R.drawable.ytk);
			
			holder.payBut.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent();
					// order_url is appended directly after the site root, so the server's relative
					// order path decides which page opens.
					intent.putExtra("httpurl", "https://www.mall.example/" + entity.getOrder_url());
					intent.putExtra("title", "已退款");
					intent.setClass(context, OrderWebView.class);
					context.startActivity(intent);
				}
			});
		}else{
		
		
		// Unlike OrderGrid2Adapter, an unpaid order shows the pay button whatever its pay_type is.
		if(entity.getPaid()==null||entity.getPaid().trim().equals("")||entity.getPaid().trim().equals("0")){
			holder.payBut.setVisibility(View.VISIBLE);
			holder.payBut.setBackgroundResource(R.drawable.em_button_fk);
			
			holder.payBut.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent();
					intent.putExtra("httpurl", "https://www.mall.example/" + entity.getOrder_url());
					intent.putExtra("title", "付款");
					intent.setClass(context, OrderWebView.class);
					context.startActivity(intent);
				}
			});
		
		}else{
			
			// A missing third_id counts as empty, and pay_type must be exactly "offline".
			if ((entity.getThird_id()==null||entity.getThird_id().trim().equals(""))&&"offline".equals(entity.getPay_type())) {
				// Here tapping the offline button opens the order page with its own title, while
				// in OrderGrid2Adapter the same button does nothing.
				holder.payBut.setVisibility(View.VISIBLE);
				holder.payBut.setBackgroundResource(R.drawable.em_button_payment);
				
				holder.payBut.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent();
						intent.putExtra("httpurl", "https://www.mall.example/" + entity.getOrder_url());
						intent.putExtra("title", "线下未付款");
						intent.setClass(context, OrderWebView.class);
						context.startActivity(intent);
					}
				});
			}else{
			
			
			// Status is tested for null before trim, so a missing status lands here. No paid "1"
			// test is made, so any paid value other than blank or "0", for example "1" or "2",
			// qualifies.
			if(entity.getStatus()==null||entity.getStatus().trim().equals("0")||entity.getStatus().trim().equals("")){
				holder.payBut.setVisibility(View.VISIBLE);
				holder.payBut.setBackgroundResource(R.drawable.em_button_wxf);
				
				holder.payBut.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						
						Intent intent=new Intent();
						intent.putExtra("httpurl", "https://www.mall.example/" + entity.getOrder_url());
						intent.putExtra("title", "未消费");
						intent.setClass(context, OrderWebView.class);
						context.startActivity(intent);
					}
				});
			}else {
				
				if (entity.getStatus().trim().equals("1")) {
					holder.payBut.setVisibility(View.VISIBLE);
					holder.payBut.setBackgroundResource(R.drawable.em_button_wpj);
					
					holder.payBut.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Intent intent=new Intent();
							intent.putExtra("httpurl", "https://www.mall.example/" + entity.getOrder_url());
							intent.putExtra("title", "未评价");
							intent.setClass(context, OrderWebView.class);
							context.startActivity(intent);
						}
					});
				}else {
					
					// Statuses "2" and "5" each get their own drawable; any other status, such as
					// "4", matches no branch and keeps the button hidden from the reset above.
					if (entity.getStatus().trim().equals("2")) {
						holder.payBut.setVisibility(View.VISIBLE);
						holder.payBut.setBackgroundResource(R.drawable.em_button_ypj);
						
						holder.payBut.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								
								
								Intent intent=new Intent();
								intent.putExtra("httpurl", "https://www.mall.example/" + entity.getOrder_url());
								intent.putExtra("title", "已评价");
								intent.setClass(context, OrderWebView.class);
								context.startActivity(intent);
							}
						});
					}else if (entity.getStatus().trim().equals("5")) {
						
						holder.payBut.setVisibility(View.VISIBLE);
						holder.payBut.setBackgroundResource(R.drawable.dsjtytk);
						
						holder.payBut.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								
								
								Intent intent=new Intent();
								intent.putExtra("httpurl", "https://www.mall.example/" + entity.getOrder_url());
								intent.putExtra("title", "待商家确认退款");
								intent.setClass(context, OrderWebView.class);
								context.startActivity(intent);
							}
						});
					}
				}
					
				}
			}
			
			
			
		}
		}
		
		
		return convertView;
	}

	/**
	 * Caches the five child views found once per inflated row, so a reused row skips findViewById.
	 */
	private class ViewHolder {
		ImageView imageView;
		TextView goodnameText;
		TextView ordernoText;
		TextView priceAndcount;
		ImageView payBut;
	}


	/**
	 * The context inflates rows, loads images and starts OrderWebView.
	 */
	public OrderGridAdapter(Context context, List<OrderItem> list) {
		this.context = context;
		this.orderItemlist = list;
	}

}
