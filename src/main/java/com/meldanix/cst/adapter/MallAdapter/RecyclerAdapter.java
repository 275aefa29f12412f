/*
 * Builds a fixed five-entry menu in a RecyclerView. Each entry shows a drawable background and a
 * Chinese title from two parallel arrays filled in the constructor. Clicks go to an optional
 * listener with the entry's position. The position is read from the view tag, which
 * onBindViewHolder writes.
 */
package com.meldanix.cst.adapter.MallAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldanix.cst.R;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    private OnRecyclerItemClickListener itemClickListener;
    private LayoutInflater mInflater;
    /**
     * images and titles are parallel: index i in each describes the same entry. getItemCount uses
     * images.length, so titles needs at least that many entries.
     */
    private int[] images = null;
    private String[] titles = null;


    public RecyclerAdapter(Context context, OnRecyclerItemClickListener onRecyclerItemClickListener) {
        super();
        mInflater = LayoutInflater.from(context);
        this.itemClickListener = onRecyclerItemClickListener;
        images = new int[]{
                R.drawable.qyzp,
                R.drawable.jzfw,
                R.drawable.qcfw,
                R.drawable.fclp,
                R.drawable.jypx

        };
        titles = new String[]{
                "企业招聘",
                "家政服务",
                "汽车服务",
                "房产楼盘",
                "教育培训"
        };
    }

    @Override
    public RecyclerAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.recycleritem, parent, false);
        // The listener is attached once per created view and reads the position from the tag at
        // click time. It therefore stays correct after the view is rebound to another entry.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener makes clicks do nothing.
                if (itemClickListener != null) {
                    // The tag holds the Integer set in onBindViewHolder; the cast unboxes it to
                    // the position.
                    itemClickListener.onItemClick(view, (int) view.getTag());
                }
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.img.setBackgroundResource(images[position]);
        holder.txt.setText(titles[position]);
        // Stores the position for the click handler set up in onCreateViewHolder.
        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return images.length;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView img;
        public TextView txt;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            txt = (TextView) itemView.findViewById(R.id.txt);
        }

    }

    /**
     * The callback that receives the clicked view and its position.
     */
    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }


}
