/*
 * ListView adapter that uses one row layout over a list it owns. getView obtains a row helper
 * through BaseAdapterHelper.get and hands it, with the item, to the subclass's convert, which
 * fills the row. addAll and clear change the list and notify the view.
 */
package com.meldanix.cst.utils.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的列表适配器：子类只需在 convert 中把数据填进 BaseAdapterHelper。
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final int layoutResId;
    /**
     * The adapter's own list: addAll copies the element references in, so later changes to the
     * caller's list are not seen.
     */
    protected final List<T> data = new ArrayList<T>();

    public QuickAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not follow their items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
        convert(helper, getItem(position));
        return helper.getConvertView();
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);

    public void addAll(List<T> elements) {
        data.addAll(elements);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
