/*
 * Shows flash-sale goods in a ListView: picture, name, sale price, a struck-through original
 * price, and a RoundedRectProgressBar filled from the good's sell ratio. Rows are recycled through
 * a ViewHolder kept as the view tag. The list passed to the constructor is kept by reference, and
 * the adapter offers no methods to change it. A caller that edits the list must call
 * notifyDataSetChanged itself.
 */
package com.meldanix.cst.adapter.MallAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.ui.MallUI.RoundedRectProgressBar;
import com.meldanix.cst.ui.MallUI.mallModel.QiangouModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class QiangouAdapter extends BaseAdapter {
    private List<QiangouModel> jydetalModelList;
    private Context context;

    @Override
    public int getCount() {
        return jydetalModelList.size();
    }

    @Override
    public QiangouModel getItem(int position) {
        return jydetalModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final QiangouModel model = jydetalModelList.get(position);
        ViewHolder viewHolder = null;
        // Child lookups and the fixed scale type run only when a row is first inflated; recycled
        // rows reuse the tagged holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.qiangoudetail_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.piciv);
            // FIT_XY stretches the picture to fill the view on both axes. It is set once because
            // it never varies between goods.
            viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            viewHolder.nameTx = (TextView) convertView.findViewById(R.id.nameText);
            viewHolder.priceTx = (TextView) convertView.findViewById(R.id.price);
            viewHolder.orignalTx = (TextView) convertView.findViewById(R.id.originalprice);
            viewHolder.rectProgressBar=(RoundedRectProgressBar)convertView.findViewById(R.id.xsgprogress);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Picasso.with(context)
                .load(model.getPic_url())
                .placeholder(R.drawable.icon)
                .config(Bitmap.Config.RGB_565)
                .error(R.drawable.icon)
                .into(viewHolder.imageView);
        viewHolder.nameTx.setText(model.getName());
        // Both prices get a "￥" prefix; for example, 9.9 shows as "￥9.9".
        viewHolder.priceTx.setText("￥" + model.getSeckill_price());
        viewHolder.orignalTx.setText("￥" + model.getPrice());
        // The strike-through marks the original price as replaced by the sale price. It is applied
        // on every bind, so recycled rows keep it.
        viewHolder.orignalTx.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG );

        // The sell ratio is treated as a fraction and scaled by 100 before it reaches the progress
        // bar. For example, 0.35 is passed as 35.
        float sellbili =Float.valueOf(model.getSell_bili());
        viewHolder.rectProgressBar.setProgress(sellbili*100);
        return convertView;
    }


    /**
     * Holds the child views of one row so getView can skip findViewById on reuse.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView nameTx;
        TextView priceTx;
        TextView orignalTx;
        RoundedRectProgressBar rectProgressBar;
    }

    public QiangouAdapter(Context context, List<QiangouModel> jydetalModelList) {
        this.context = context;
        this.jydetalModelList = jydetalModelList;
    }

}
