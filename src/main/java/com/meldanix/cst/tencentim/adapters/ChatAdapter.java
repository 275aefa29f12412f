/*
 * Feeds a list of Message objects to a ListView, using one row layout for every item. getView
 * inflates a new row or reuses an old one, caches its six child views in a ViewHolder stored as
 * the row's tag, and then hands that holder to the message. The message itself decides whether to
 * use the left or right bubble and fills it.
 */
package com.meldanix.cst.tencentim.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.tencentim.model.Message;

import java.util.List;

/**
 * 聊天界面的消息列表，每条消息自己把内容画进左或右气泡
 */
public class ChatAdapter extends ArrayAdapter<Message> {

    /**
     * The same layout id is passed to the super constructor. It is kept here because getView
     * inflates it directly instead of using ArrayAdapter's default single-text row.
     */
    private final int resourceId;

    public ChatAdapter(Context context, int resource, List<Message> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.leftPanel = (RelativeLayout) view.findViewById(R.id.leftPanel);
            viewHolder.rightPanel = (RelativeLayout) view.findViewById(R.id.rightPanel);
            viewHolder.leftMessage = (RelativeLayout) view.findViewById(R.id.leftMessage);
            viewHolder.rightMessage = (RelativeLayout) view.findViewById(R.id.rightMessage);
            viewHolder.sender = (TextView) view.findViewById(R.id.sender);
            viewHolder.error = (TextView) view.findViewById(R.id.sendError);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Every message fully redraws the holder, because a recycled row still carries the
        // previous item's bubble children and panel visibility.
        getItem(position).showMessage(viewHolder, getContext());
        return view;
    }

    /**
     * Row views shared between this adapter and Message subclasses. The fields are public so each
     * message's showMessage can set them directly.
     */
    public class ViewHolder {
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public TextView sender;
        public TextView error;
    }
}
