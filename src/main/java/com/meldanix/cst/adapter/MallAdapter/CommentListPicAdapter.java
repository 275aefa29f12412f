/*
 * Shows each comment picture by handing its string item to Glide, which loads it into the row's
 * ImageView found through SuperAdapter's holder lookup. A light gray color fills the view until
 * the image arrives.
 */
package com.meldanix.cst.adapter.MallAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.basicAdapter.SuperAdapter;

import java.util.List;

public class CommentListPicAdapter extends SuperAdapter<String> {
    public CommentListPicAdapter(Context context, List<String> items, int layout) {
        super(context, items, layout);
    }

    @Override
    protected void setData(int position, View convertView, String item) {
        ImageView view = (ImageView) getViewFromHolder(convertView, R.id.comment_List_pic_item_iv);

        RequestOptions requestOptions = new RequestOptions().placeholder(R.color.gray_light);
        Glide.with(getContext()).load(item).apply(requestOptions).into(view);


    }
}
