/*
 * Renders one row per product spec group: the group's name and a grid of its options, driven by a
 * GuiGeChildAdapter over the group's child list. Tapping an option makes it the only selected one
 * in its group, redraws the grid, and reports the option and the group id through the listener set
 * with setOnmItemClickListener.
 */
package com.meldanix.cst.adapter.MallAdapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.adapter.basicAdapter.SuperAdapter;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOAdapter.GuiGeChildAdapter;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoFormatListChildBean;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoFormatListFartherBean;
import com.meldanix.cst.utils.MyGridView;

import java.util.List;

public class ShopChartListAdapter extends SuperAdapter<SoFormatListFartherBean> {

	public ShopChartListAdapter(Context context,
			List<SoFormatListFartherBean> list, int layoutId) {
		super(context, list, layoutId);
	}

	public interface onmItemClickListener
	{
		void onClick(SoFormatListChildBean childBean,String partherId);
	}
	
	
	/**
	 * Called on every option tap without a null check, so it must be set before the grid can be
	 * tapped.
	 */
	private onmItemClickListener onmItemClickListener;
	
	public void setOnmItemClickListener(ShopChartListAdapter.onmItemClickListener onmItemClickListener) {
		this.onmItemClickListener = onmItemClickListener;
	}
	
	@Override
	protected void setData(int position, View convertView,
			final SoFormatListFartherBean itemData) {
		TextView guigeName = (TextView) getViewFromHolder(convertView, R.id.gui_ge_farther_name);
		MyGridView myGridView = (MyGridView) getViewFromHolder(convertView, R.id.gui_ge_child_gv);
		guigeName.setText(itemData.name);
		final List<SoFormatListChildBean> childList = itemData.list;
			// A new grid adapter is built each time the row is bound; the selection survives
			// because isSelected lives on the shared child beans, not in the adapter.
			final GuiGeChildAdapter guiGeChildAdapter = new GuiGeChildAdapter(getContext(), 
				childList
			,R.layout.gui_ge_child_item_layout);
		
		myGridView.setAdapter(guiGeChildAdapter);
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for (SoFormatListChildBean soFormatListChildBean : childList) {
					soFormatListChildBean.isSelected = false;
				}
				SoFormatListChildBean soFormatListChildBean = childList.get(position);
				soFormatListChildBean.isSelected = true;
				guiGeChildAdapter.notifyDataSetChanged();
				onmItemClickListener.onClick(soFormatListChildBean,itemData.id);
			}
		});
	}

}
