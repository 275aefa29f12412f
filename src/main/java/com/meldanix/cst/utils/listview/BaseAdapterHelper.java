/*
 * Holds one list row's inflated view and caches the child views looked up in it. get either
 * inflates a new row or recovers the helper stored in a recycled row's tag, so each row view keeps
 * one helper and one cache for its lifetime.
 */
package com.meldanix.cst.utils.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项的 ViewHolder：缓存项内的 View，并提供常用的设置方法。
 */
public class BaseAdapterHelper {

    /**
     * Child views by id, filled lazily by getView; they stay valid because convertView is always
     * this same row.
     */
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;
    private int position;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
        // parent supplies the layout params, while false leaves attaching the row to the list.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        BaseAdapterHelper helper;
        if (convertView == null) {
            helper = new BaseAdapterHelper(context, parent, layoutId);
        } else {
            // convertView must be a row made here, or this tag cast fails.
            helper = (BaseAdapterHelper) convertView.getTag();
        }
        // Set on every bind, because a recycled helper last held another row's position.
        helper.position = position;
        return helper;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseAdapterHelper setText(int viewId, String value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE rather than INVISIBLE, so a hidden view frees its space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseAdapterHelper setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public int getPosition() {
        return position;
    }

    View getConvertView() {
        return convertView;
    }
}
