/*
 * Base for list adapters over a caller-owned list. getView inflates itemLayoutId only when no
 * recycled row is offered, then passes row, position and item to setData. Subclasses fetch child
 * views through getViewFromHolder, which caches findViewById results per row in a SparseArray
 * stored as the row's tag.
 */
package com.meldanix.cst.adapter.basicAdapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有调用者的列表（调用者改动列表后 notifyDataSetChanged 即可），
 * 按 itemLayoutId 生成项视图，子类在 setData 中填数据，用 getViewFromHolder 取项内 View。
 */
public abstract class SuperAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> list;
    private final int itemLayoutId;

    public SuperAdapter(Context context, List<T> list, int itemLayoutId) {
        this.context = context;
        this.list = list;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent without attaching keeps the root layout params from the
            // item layout.
            convertView = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
        }
        setData(position, convertView, getItem(position));
        return convertView;
    }

    protected abstract void setData(int position, View convertView, T itemData);

    @SuppressWarnings("unchecked")
    protected <V extends View> V getViewFromHolder(View convertView, int id) {
        // Subclasses must not set their own tag on a row, since any tag that is not a SparseArray
        // makes this cast throw.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(holder);
        }
        View view = holder.get(id);
        // An id not found in the row is stored as null and looked up again on every call.
        if (view == null) {
            view = convertView.findViewById(id);
            holder.put(id, view);
        }
        return (V) view;
    }

    public Context getContext() {
        return context;
    }
}
