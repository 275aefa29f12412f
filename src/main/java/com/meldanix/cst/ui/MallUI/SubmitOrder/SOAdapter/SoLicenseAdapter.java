/*
 * Shows each string in the list as an image in its row, loaded by Glide with a grey placeholder
 * while the request runs.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder.SOAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.basicAdapter.SuperAdapter;

import java.util.List;

public class SoLicenseAdapter  extends SuperAdapter<String> {
    public SoLicenseAdapter(Context context, List<String> username, int itemLayoutId) {
        super(context, username, itemLayoutId);
    }

    @Override
    protected void setData(int position, View convertView, String itemData) {
        ImageView license_iv=getViewFromHolder(convertView,R.id.so_license_item_iv);
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.bg_light_grey);
        // The string goes straight to Glide's load, so it must be a source Glide accepts, such as
        // a URL or a file path.
        Glide.with(getContext()).applyDefaultRequestOptions(options).load(itemData).into(license_iv);
    }
}
