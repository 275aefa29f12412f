/*
 * Shows each comment tag as a tappable name whose background follows the bean's isSelected flag,
 * and toggles that flag on tap. The new state is kept in the bean itself, so rebinding a row draws
 * it the same way again, and each change goes to the registered listener as a plus or a minus.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder.SOAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.adapter.basicAdapter.SuperAdapter;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.CommentGvBean;

import java.util.List;

public class CommentGvAdapter extends SuperAdapter<CommentGvBean> {

    private mItemClickListener mItemClickListener;

     public CommentGvAdapter(Context context, List<CommentGvBean> username, int itemLayoutId) {
        super(context, username, itemLayoutId);
    }

    /**
     * Must be set before the first tap, because the click handler calls the listener without a
     * null check.
     */
    public  void setmItemClickListener(mItemClickListener mItemClickListener){
        this.mItemClickListener=mItemClickListener;
    }

    @Override
    protected void setData(int position, View convertView, CommentGvBean itemData) {
        TextView nameTv=getViewFromHolder(convertView,R.id.comment_gv_name);
        nameTv.setText(itemData.name);
        nameTv.setBackgroundResource(itemData.isSelected ? R.drawable.gui_ge_bg_selected : R.drawable.gui_ge_bg_normal);
        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The flag is flipped and the background swapped directly, without refreshing the
              // adapter, and then the listener is told which bean was added or removed.
              if (itemData.isSelected){
                  //设为未选中状态
                  nameTv.setBackgroundResource(R.drawable.gui_ge_bg_normal);
                  itemData.isSelected=false;
                  mItemClickListener.minusClick(itemData);
              }else {
                  //设为选中状态
                  nameTv.setBackgroundResource(R.drawable.gui_ge_bg_selected);
                  itemData.isSelected=true;
                  mItemClickListener.plusClick(itemData);
              }
            }
        });
    }
    public interface mItemClickListener{
         void plusClick(CommentGvBean commentGvBean);
         void minusClick(CommentGvBean commentGvBean);
    }
}
