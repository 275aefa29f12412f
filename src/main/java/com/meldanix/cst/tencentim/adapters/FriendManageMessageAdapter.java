/*
 * Renders friend-request entries with an avatar, name, message and a status label whose text and
 * colour depend on the request type. Incoming requests get a blue clickable label; accepting
 * through FriendshipManagerPresenter switches the item to the decided type and redraws, so the
 * same row then shows the accepted text. Rows are reused through a ViewHolder stored in the view's
 * tag.
 */
package com.meldanix.cst.tencentim.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.tencentim.model.FriendFuture;
import com.squareup.picasso.Picasso;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFutureFriendType;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.ui.CircleImageView;

import java.util.List;

public class FriendManageMessageAdapter extends ArrayAdapter<FriendFuture> {

    private int resourceId;
    /**
     * Overwritten on every getView call, so this and the holder field only describe the row
     * currently being bound.
     */
    private View view;
    private ViewHolder viewHolder;
    Context mContext;

    public FriendManageMessageAdapter(Context context, int textViewResourceId, List<FriendFuture> objects) {
        super(context, textViewResourceId, objects);
        // The id passed as textViewResourceId is used as the whole row layout when inflating.
        resourceId = textViewResourceId;
        mContext = context;
    }

    public class ViewHolder {
        TextView name;
        ImageView avatar;
        TextView status;
        TextView des;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view != null) {
            this.view = view;
            viewHolder = (ViewHolder) this.view.getTag();
        } else {
            this.view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            // The row layout's avatar view must be a CircleImageView or this cast fails.
            viewHolder.avatar = (CircleImageView) this.view.findViewById(R.id.avatar);
            viewHolder.name = (TextView) this.view.findViewById(R.id.name);
            viewHolder.des = (TextView) this.view.findViewById(R.id.description);
            viewHolder.status = (TextView) this.view.findViewById(R.id.status);
            this.view.setTag(viewHolder);
        }
        final Resources res = getContext().getResources();
        final FriendFuture data = getItem(i);
        Picasso.with(mContext)
                .load(data.getAvatarUrl())
                .placeholder(R.drawable.icon)
                .error(R.drawable.icon)
                .config(Bitmap.Config.RGB_565)
                .into(viewHolder.avatar);
        viewHolder.name.setText(data.getName());
        viewHolder.des.setText(data.getMessage());
        // Reset to gray on every bind so a recycled row does not keep the blue of an incoming
        // request.
        viewHolder.status.setTextColor(res.getColor(R.color.text_gray1));
        // a recycled row must not keep the accept action of another request
        viewHolder.status.setOnClickListener(null);
        // Only the incoming type gets a click action; outgoing and decided types keep the gray
        // colour and no listener set above.
        switch (data.getType()) {
            case TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE:
                viewHolder.status.setText(res.getString(R.string.newfri_agree));
                viewHolder.status.setTextColor(res.getColor(R.color.text_blue1));
                viewHolder.status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On error nothing changes, so the item stays pending and the label stays
                        // clickable.
                        FriendshipManagerPresenter.acceptFriendRequest(data.getIdentify(), new TIMValueCallBack<TIMFriendResult>() {
                            @Override
                            public void onError(int i, String s) {

                            }

                            @Override
                            public void onSuccess(TIMFriendResult timFriendResult) {
                                // data is the list item itself, so changing its type makes the
                                // next bind of this row show the accepted label.
                                data.setType(TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE);
                                // Redraws all rows so the new type shows at once.
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
                break;
            case TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE:
                viewHolder.status.setText(res.getString(R.string.newfri_wait));
                break;
            case TIM_FUTURE_FRIEND_DECIDE_TYPE:
                viewHolder.status.setText(res.getString(R.string.newfri_accept));
                break;
            default:
                break;
        }
        return this.view;
    }
}
