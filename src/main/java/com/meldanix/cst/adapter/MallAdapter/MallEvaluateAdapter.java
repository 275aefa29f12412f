/*
 * Binds EvaluateModel.Evaluate review records to rows of iteam_mall_evaluate: avatar, nickname,
 * date, score, comment, an optional goods name, a merchant reply block and a grid of review
 * pictures. Like the store adapter, it keeps the caller's list and offers append and replace
 * methods that notify the view after changing it. Each bind builds a new picture list and
 * CommentListPicAdapter for the row's MyGridView, fills the list from the review's pic string and
 * then notifies that adapter.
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
import com.meldanix.cst.adapter.MallAdapter.model.EvaluateModel;
import com.meldanix.cst.utils.MyGridView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MallEvaluateAdapter extends BaseAdapter {

    List<EvaluateModel.Evaluate> list;
    Context context;
    LayoutInflater inflater;

    public MallEvaluateAdapter(List<EvaluateModel.Evaluate> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public EvaluateModel.Evaluate getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 添加一个元素
     */
    public void addItem(EvaluateModel.Evaluate data) {
        list.add(data);
        notifyDataSetChanged();
    }

    /**
     * 往后面添加数据
     */
    public void addItemAll(List<EvaluateModel.Evaluate> datas) {
        list.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 清空原有数据再添加
     */
    public void clearAddItemAll(List<EvaluateModel.Evaluate> list) {
        // Passing this adapter's own list clears it before addAll runs, so the result is empty.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.iteam_mall_evaluate, null);
            holder = new ViewHolder();
            holder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
            holder.username_tv = (TextView) convertView.findViewById(R.id.username_tv);
            holder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
            holder.score_tv = (TextView) convertView.findViewById(R.id.score_tv);
            holder.comment = (TextView) convertView.findViewById(R.id.comment);
            holder.mall_name = (TextView) convertView.findViewById(R.id.mall_name);
            holder.merchant_reply_content = (TextView) convertView.findViewById(R.id.merchant_reply_content);
            holder.merchant_reply_line_layout = (LinearLayout) convertView.findViewById(R.id.merchant_reply_line_layout);
            holder.myGridView = (MyGridView) convertView.findViewById(R.id.comment_pic_gv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final EvaluateModel.Evaluate item = getItem(position);// 本地数据
        // Any exception while setting up the avatar load is caught and dropped, so the text fields
        // below are still bound for this row.
        try {
            Picasso
                    .with(context)
                    .load(item.getAvatar())
                    .placeholder(R.drawable.icon)
                    .error(R.drawable.icon)
                    .config(Bitmap.Config.RGB_565)
                    .into(holder.user_img);
        } catch (Exception e) {

        }
        holder.username_tv.setText(item.getNickname());
        holder.date_tv.setText(item.getAdd_time());
        holder.score_tv.setText(item.getScore());
        holder.comment.setText(item.getComment());
        holder.mall_name.setText(item.getGoods());
        // The text is set first either way; the goods name is visible only when it is neither null
        // nor empty.
        if (item.getGoods() != null && !"".equals(item.getGoods())) {
            holder.mall_name.setVisibility(View.VISIBLE);
        } else {
            holder.mall_name.setVisibility(View.GONE);
        }
        holder.merchant_reply_content.setText(item.getMerchant_reply_content());
        // Only a reply time of exactly "0" hides the reply block; null or any other value shows
        // it.
        if ("0".equals(item.getMerchant_reply_time())) {
            holder.merchant_reply_line_layout.setVisibility(View.GONE);
        } else {
            holder.merchant_reply_line_layout.setVisibility(View.VISIBLE);
        }

        // 每行有自己的图片列表和图片适配器
        List<String> pics = new ArrayList<String>();
        // A fresh adapter is built on every bind, so a recycled row's grid is never left holding
        // the previous review's pictures. The list is filled after setAdapter, and the
        // notifyDataSetChanged at the end tells the grid to redraw.
        CommentListPicAdapter commentListPicAdapter = new CommentListPicAdapter(context, pics, R.layout.layout_comment_list_pic);
        holder.myGridView.setAdapter(commentListPicAdapter);
        String picStr = item.getPic();
        if (picStr != null && !"".equals(picStr)) {
            // Example: "a.jpg;b.jpg" gives two entries, each prefixed with the fixed base address,
            // while "a.jpg" with no ';' is added unchanged with no prefix. String.split drops
            // trailing empty strings, so "a.jpg;" gives one entry and ";" alone gives an empty
            // array.
            if (picStr.contains(";")) {
                String[] pic_s = picStr.split(";");
                if (pic_s.length > 0) {
                    for (String array_s : pic_s) {
                        pics.add("http://www.mall.example/" + array_s);
                    }
                }
            } else {
                pics.add(picStr);
            }
        }
        // Hides the grid when parsing added no pictures, for example when the pic string is null,
        // empty or just ";".
        if(pics.size()==0){
            holder.myGridView.setVisibility(View.GONE);
        }else {
            holder.myGridView.setVisibility(View.VISIBLE);
        }
        commentListPicAdapter.notifyDataSetChanged();

        return convertView;
    }

    public class ViewHolder {
        private ImageView user_img;
        private TextView username_tv;
        private TextView date_tv;
        private TextView score_tv;
        private TextView comment;
        private TextView mall_name;
        private MyGridView myGridView;
        private LinearLayout merchant_reply_line_layout;
        private TextView merchant_reply_content;

    }
}
