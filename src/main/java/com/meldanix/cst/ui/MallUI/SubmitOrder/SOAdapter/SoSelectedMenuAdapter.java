/*
 * Lists the chosen menu items, and each row shows a picture loaded by Glide, the item's name, its
 * count and its price.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder.SOAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.model.CommodityMenu;
import com.meldanix.cst.adapter.basicAdapter.SuperAdapter;

import java.util.List;

public class SoSelectedMenuAdapter extends SuperAdapter<CommodityMenu> {

    /**
     * Own copy of the constructor's context, used for the Glide request.
     */
    private Context context;

    public SoSelectedMenuAdapter(Context context, List<CommodityMenu> username, int itemLayoutId) {
        super(context, username, itemLayoutId);
        this.context=context;
    }

    @Override
    protected void setData(int position, View convertView, CommodityMenu itemData) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.bg_light_grey)
                .error(R.color.bg_light_grey);
        ImageView iv=getViewFromHolder(convertView,R.id.so_selected_menu_iv);
        TextView name_tv=getViewFromHolder(convertView,R.id.so_selected_menu_name);
        TextView sum_tv=getViewFromHolder(convertView,R.id.so_selected_menu_sum);
        TextView price_tv=getViewFromHolder(convertView,R.id.so_selected_menu_price);
        Glide.with(context).applyDefaultRequestOptions(options).load(itemData.imageUri).into(iv);
        // The price gets the fullwidth currency sign U+FFE5 in front and the count gets a
        // multiplication sign, so a price of 12.5 and a count of 3 show as "¥12.5" and "×3".
        price_tv.setText(String.format("\uffe5%s",String.valueOf(itemData.getPrice())));
        sum_tv.setText(String.format("\u00d7%s",String.valueOf(itemData.getSum())));
        name_tv.setText(itemData.getName());
    }
}
