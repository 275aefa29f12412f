/*
 * Binds SubCat entries to rows showing only the name, and marks the row whose index equals
 * selectedPosition by making its line view visible. A tap calls Callback.cdClick with the tapped
 * position. The adapter never changes selectedPosition, so the caller assigns it and calls
 * notifyDataSetChanged to move the mark.
 */
package com.meldanix.cst.adapter.MallAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.model.GourmetTakeAwayModel;

import java.util.List;

public class GourmetTakeAwayAdapter extends BaseAdapter {
    List<GourmetTakeAwayModel.SubCat> list;
    Context context;
    LayoutInflater inflater;
    Callback mCallback = null;
    /**
     * 0 by default, so the first row is marked until a caller changes it.
     */
    public int selectedPosition = 0;

    public GourmetTakeAwayAdapter(List<GourmetTakeAwayModel.SubCat> list, Context context, Callback mCallback) {
        super();
        this.list = list;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mCallback = mCallback;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int i) {
        // The row index serves as the id, so an id names a position, not a particular entry.
        return i;
    }

    @Override
    public GourmetTakeAwayModel.SubCat getItem(int position) {
        return list.get(position);
    }

    public void addItem(GourmetTakeAwayModel.SubCat text) {
        list.add(text);
        notifyDataSetChanged();
    }

    public void addItemAll(List<GourmetTakeAwayModel.SubCat> mlist) {
        list.addAll(mlist);
        notifyDataSetChanged();
    }

    /**
     * The list from the constructor is changed in place, so the caller's list is emptied and
     * refilled as well.
     */
    public void clearAddItemAll(List<GourmetTakeAwayModel.SubCat> mlist) {
        list.clear();
        list.addAll(mlist);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gourmet_take_away_item, null);
            holder = new ViewHolder();
            holder.title_name = (TextView) convertView.findViewById(R.id.title_name);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GourmetTakeAwayModel.SubCat bean = getItem(position);
        holder.title_name.setText(bean.getCat_name());
        // Set again on every bind so a recycled row reports its current position; mCallback must
        // not be null by the time a row is tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.cdClick(position);
            }
        });
        // The GONE branch is needed because a recycled row may still show the line from an earlier
        // selection.
        if (selectedPosition == position) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }
        return convertView;
    }

    public interface Callback {
        void cdClick(int position);
    }

    public class ViewHolder {
        private TextView title_name;
        private View line;
    }
}
