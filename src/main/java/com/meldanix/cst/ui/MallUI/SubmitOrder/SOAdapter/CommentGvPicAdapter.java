/*
 * Binds each picture bean to a grid cell by showing the Bitmap that the bean already holds.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder.SOAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.meldanix.cst.R;
import com.meldanix.cst.adapter.basicAdapter.SuperAdapter;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.ComentPicItemBean;

import java.util.List;

public class CommentGvPicAdapter extends SuperAdapter<ComentPicItemBean> {
    public CommentGvPicAdapter(Context context, List<ComentPicItemBean> username, int itemLayoutId) {
        super(context, username, itemLayoutId);
    }

    @Override
    protected void setData(int position, View convertView, ComentPicItemBean itemData) {
        ImageView pic_iv=getViewFromHolder(convertView,R.id.comment_item_pic);
        // Nothing is decoded or loaded here, so the bitmap must be ready before the list reaches
        // the adapter.
        pic_iv.setImageBitmap(itemData.bitmap);
    }
}
