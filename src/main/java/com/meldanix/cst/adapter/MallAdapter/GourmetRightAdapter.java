/*
 * Binds a list of GourmetTakeAwayModel.SubCat entries to rows showing each entry's name, count and
 * picture, and highlights the row whose index equals selectedPosition. A tap is passed to
 * Callback.cdClick with the row's position. The adapter never changes selectedPosition itself, so
 * the caller sets it and calls notifyDataSetChanged. The constructor keeps the given list by
 * reference, so addItem, addItemAll and clearAddItemAll also change the caller's list.
 */
package com.meldanix.cst.adapter.MallAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.model.GourmetTakeAwayModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GourmetRightAdapter extends BaseAdapter {
    List<GourmetTakeAwayModel.SubCat> list;
    Context context;
    LayoutInflater inflater;
    /**
     * Must be non-null before any row is tapped, because the click handler calls it without a
     * check.
     */
    Callback mCallback = null;
    /**
     * Starts at 0, so the first row is highlighted until a caller assigns another index.
     */
    public int selectedPosition = 0;

    public GourmetRightAdapter(List<GourmetTakeAwayModel.SubCat> list, Context context, Callback mCallback) {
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
        // The id is the row index, so ids do not follow an entry once clearAddItemAll replaces or
        // reorders the contents.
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
     * Clearing first means the list ends up holding exactly the entries of mlist, and a single
     * notify covers both steps.
     */
    public void clearAddItemAll(List<GourmetTakeAwayModel.SubCat> mlist) {
        list.clear();
        list.addAll(mlist);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up only when a row is first inflated; a recycled row reuses the
        // holder stored as its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gourmet_right_item, null);
            holder = new ViewHolder();
            holder.linelayout = (LinearLayout) convertView.findViewById(R.id.linelayout);
            holder.title_name = (TextView) convertView.findViewById(R.id.title_name);
            holder.gourmet_sum = (TextView) convertView.findViewById(R.id.gourmet_sum);
            holder.log_img = (ImageView) convertView.findViewById(R.id.log_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GourmetTakeAwayModel.SubCat bean = getItem(position);
        holder.title_name.setText(bean.getCat_name());

        // A new listener is set on every bind, so a recycled row reports the position it now shows
        // rather than the one it was inflated for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.cdClick(position);
            }
        });
        String sum = bean.getCount();
        holder.gourmet_sum.setText(sum);
        holder.gourmet_sum.setVisibility(View.VISIBLE);
        // The app icon is used both as the placeholder and on failure, and RGB_565 decoding stores
        // two bytes per pixel instead of four.
        Picasso.with(context).load(bean.getCat_pic()).placeholder(R.drawable.icon).error(R.drawable.icon).config(Bitmap.Config.RGB_565).into(holder.log_img);
        holder.log_img.setVisibility(View.VISIBLE);

        // Both branches set the title color and the count's background and color, because a
        // recycled row may still carry the styling of an earlier selected or unselected row.
        if (selectedPosition == position) {
            holder.title_name.setTextColor(context.getResources().getColor(R.color.setColor_4681D1));
            holder.gourmet_sum.setBackground(context.getDrawable(R.drawable.gourmet_select));
            holder.gourmet_sum.setTextColor(context.getResources().getColor(R.color.setColorFFFFFF));
        } else {
            holder.title_name.setTextColor(context.getResources().getColor(R.color.setColor_000000));
            holder.gourmet_sum.setBackground(context.getDrawable(R.drawable.gourmet_not_select));
            holder.gourmet_sum.setTextColor(context.getResources().getColor(R.color.setColor_7A7A7A));
        }
        holder.linelayout.setBackgroundColor(context.getResources().getColor(R.color.setColor_ffffff));
        return convertView;
    }

    public interface Callback {
        void cdClick(int position);
    }

    public class ViewHolder {
        private TextView title_name;
        private TextView gourmet_sum;
        private ImageView log_img;
        private LinearLayout linelayout;
    }
}
