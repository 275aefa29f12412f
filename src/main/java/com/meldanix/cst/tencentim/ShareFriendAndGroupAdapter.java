/*
 * Binds a mixed list of friend and group entries to list rows, each showing an avatar and a name.
 * Rows are reused through a ViewHolder kept in the view's tag, so views are looked up only once
 * per inflated row. Friend entries (P_falg true) load a head image built from their id and may
 * show a masked name, while group entries set only the group name.
 */
package com.meldanix.cst.tencentim;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.utils.CstUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShareFriendAndGroupAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so items the owner appends appear once it calls notifyDataSetChanged.
     */
    private List<FriendAndGroupModel> lists;

    public ShareFriendAndGroupAdapter(Context context, List<FriendAndGroupModel> list) {
        this.context = context;
        this.lists = list;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are only stable while the list order is.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendAndGroupModel friendAndGroupModel = lists.get(position);
        ViewHolder viewHolder;
        // Inflate and look up child views only when the list view has no row to recycle; otherwise
        // reuse the holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sharefrendandgroup_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imghead);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.nametext);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (friendAndGroupModel.isP_falg()) {
            Picasso.with(context)
                    .load("http://www.app-server.example/upload/authentication/rz_pic/" + friendAndGroupModel.getP_id() + "_5.jpg")
                    .placeholder(R.drawable.icon)
                    .error(R.drawable.icon)
                    .config(Bitmap.Config.RGB_565)
                    .into(viewHolder.imageView);

            // When CstUtils treats the name as a phone number, characters 3 to 7 are replaced by
            // five asterisks, e.g. "12345678901" has substring "45678" and becomes "123*****901";
            // this needs a name of at least 8 characters.
            viewHolder.nameText.setText(CstUtils.isTelPhoneNumber(friendAndGroupModel.getP_name())?friendAndGroupModel.getP_name().replace(friendAndGroupModel.getP_name().substring(3, 8), "*****"):friendAndGroupModel.getP_name());
        } else {
            // Group entries have no avatar loaded here, only their name.
            viewHolder.nameText.setText(friendAndGroupModel.getG_name());
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameText;
    }
}
