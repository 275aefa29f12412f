/*
 * Adapts a list of strings into rows inflated from item_xuqiulist, each holding one pay button. A
 * tap on that button is forwarded to the owning PaotuiXuqiuActivity's payAction with the row's
 * position. The adapter keeps the caller's list reference rather than a copy, so the row count
 * follows that list. Button lookups are cached per row view through an ItemHolder stored in the
 * view's tag.
 */
package com.meldanix.cst.ui.PaotuiUI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.meldanix.cst.R;

import java.util.List;

public class PaotuiXuqiuListAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mXuqiuList;
    private PaotuiXuqiuActivity mPaotuiXuqiuActivity;

    public PaotuiXuqiuListAdapter(Context context, List<String> xuqiuList, PaotuiXuqiuActivity activity) {
        this.mContext = context;
        this.mXuqiuList = xuqiuList;
        this.mPaotuiXuqiuActivity = activity;
    }

    @Override
    public int getCount() {
        // The count is read from the shared list reference on each call, so entries the activity
        // adds later change the row count.
        return mXuqiuList.size();
    }

    @Override
    public Object getItem(int position) {
        return mXuqiuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions, e.g. the third row has id 2.
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ItemHolder holder = null;

        // A null view means there is no recycled row, so the layout is inflated and the button is
        // looked up once. Its holder is then stored in the tag, so a later reuse of that view can
        // skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_xuqiulist, null);
            holder = new ItemHolder();

            holder.payBut = (Button) view.findViewById(R.id.paybut);

            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        // The listener is set again on every call because a recycled view may have belonged to
        // another position. The final parameter i captures the position this binding is for.
        holder.payBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPaotuiXuqiuActivity.payAction(i);
            }
        });

        return view;
    }

    class ItemHolder {
        public Button payBut;
    }

}
