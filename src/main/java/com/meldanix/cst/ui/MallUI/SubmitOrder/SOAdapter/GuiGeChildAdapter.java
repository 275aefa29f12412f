/*
 * Draws each spec option as a name whose background and text colour follow the bean's isSelected
 * flag. It attaches no click handling, so whoever owns the list must change the flags and refresh
 * the adapter.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder.SOAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.adapter.basicAdapter.SuperAdapter;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoFormatListChildBean;

import java.util.List;

public class GuiGeChildAdapter extends SuperAdapter<SoFormatListChildBean> {

    public GuiGeChildAdapter(Context context, List<SoFormatListChildBean> username, int itemLayoutId) {
        super(context, username, itemLayoutId);
    }

    @Override
    protected void setData(int position, View convertView, SoFormatListChildBean itemData) {
        TextView childName=getViewFromHolder(convertView,R.id.gui_ge_child_name);
        // Both branches set the background and the colour, so a reused row never keeps the
        // previous item's look.
        if (itemData.isSelected){
            //选中状态 设置 选中背景  文字为 红色
            childName.setBackgroundResource(R.drawable.gui_ge_bg_selected);
            childName.setTextColor(getContext().getResources().getColor(R.color.mallRede62129));
        }else {
            //非选中状态 设置 普通背景  文字为 黑色
            childName.setBackgroundResource(R.drawable.gui_ge_bg_normal);
            childName.setTextColor(getContext().getResources().getColor(R.color.black));
        }
      childName.setText(itemData.name);
    }
}
