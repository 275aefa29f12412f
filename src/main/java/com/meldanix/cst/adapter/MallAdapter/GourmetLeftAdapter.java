/*
 * Backs a ListView of takeaway categories, showing each GourmetTakeAwayModel's name and count and
 * giving one background to the row whose index equals the public selectedPosition and another to
 * the rest. A tap does not change the selection here; it only passes the row position to the
 * Callback given at construction. The highlight moves only when outside code assigns
 * selectedPosition and the list is redrawn. The add and replace methods change the caller's list
 * in place and redraw.
 */
package com.meldanix.cst.adapter.MallAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.model.GourmetTakeAwayModel;

import java.util.List;

public class GourmetLeftAdapter extends BaseAdapter {

    List<GourmetTakeAwayModel> list;
    Context context;
    LayoutInflater inflater;
    Callback mCallback;

    /**
     * Receives the position of the tapped category row.
     */
    public interface Callback{
        public void cdClick(int position);
    }
    public GourmetLeftAdapter(List<GourmetTakeAwayModel> list, Context context, Callback mCallback) {
        this.list = list;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mCallback = mCallback;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GourmetTakeAwayModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 添加单条数据
     * @param bean
     */
    public void addItem(GourmetTakeAwayModel bean) {
        // Appends one category and redraws the visible rows.
        list.add(bean);
        notifyDataSetChanged();
    }
    /**
     * 添加多条数据
     * @param list
     */
    public void addItemAll(List<GourmetTakeAwayModel> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * 清除以前数据
     * @param list
     */
    public void clearAddItemAll(List<GourmetTakeAwayModel> list){
        // The list is cleared before addAll runs, so passing the adapter's own list leaves it
        // empty.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Index of the highlighted row, starting with the first. Nothing here changes it, and getView
     * reads it only while binding, so a new value shows after notifyDataSetChanged.
     */
    public int selectedPosition = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.gourmet_left_item, null) ;
            holder = new ViewHolder() ;
            holder.linelayout = (LinearLayout)convertView.findViewById(R.id.linelayout);
            holder.title_name = (TextView)convertView.findViewById(R.id.title_name);
            holder.gourmet_sum = (TextView)convertView.findViewById(R.id.gourmet_sum);
            convertView.setTag(holder) ;
        } else{
            holder = (ViewHolder)convertView.getTag() ;
        }
        final GourmetTakeAwayModel gourmet = getItem(position);

        holder.title_name.setText(gourmet.getCat_name());
        // The listener is replaced on each bind, so a recycled row reports its current position,
        // not the one it had before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.cdClick(position);
            }
        });
        holder.gourmet_sum.setText(gourmet.getCount());

        // Both branches set the background, so a recycled row drops a highlight it had for an
        // earlier position.
        if (selectedPosition == position) {
            holder.linelayout.setBackgroundColor(context.getResources().getColor(R.color.setColor_ffffff));
        } else {
            holder.linelayout.setBackgroundColor(context.getResources().getColor(R.color.setColoreFAFAFA));
        }
        return convertView;
    }
    /**
     * Cached child views of one category row, stored in the row's tag.
     */
    public class ViewHolder{
        private LinearLayout linelayout;
        private TextView title_name;
        private TextView gourmet_sum;
    }
}
