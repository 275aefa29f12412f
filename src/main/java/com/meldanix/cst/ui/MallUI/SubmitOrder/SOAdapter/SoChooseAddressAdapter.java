/*
 * Binds address rows and keeps one selection made by taps. Tapping a row resets the button and
 * bean flag of the row tapped before, marks the new bean and button as selected, and reports it to
 * the listener. Rows also report long presses and taps on the edit icon. The two tem fields are
 * shared by every row's click handler, and each row first takes its look from the bean's
 * isSelected flag.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder.SOAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.adapter.basicAdapter.SuperAdapter;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoAddressBean;

import java.util.List;

public class SoChooseAddressAdapter extends SuperAdapter<SoAddressBean> {

    //选中按钮 为空则为全部为未选中状态
    private ImageView temSelectBtn;
    //当期选中的数据
    private SoAddressBean temItemData;

    /**
     * Receives tap, long-press and edit events, and must be set before any row is touched, since
     * every handler calls it without a null check.
     */
    private mOnclickLisetner mOnclickListner;

    public SoChooseAddressAdapter(Context context, List<SoAddressBean> username, int itemLayoutId) {
        super(context, username, itemLayoutId);
    }

    @Override
    protected void setData(int position, View convertView, SoAddressBean itemData) {

        ImageView selectBtn = getViewFromHolder(convertView, R.id.so_choose_address_image_btn);
        TextView address_name_tv = getViewFromHolder(convertView, R.id.so_choose_address_name);
        TextView address_type_tv = getViewFromHolder(convertView, R.id.so_choose_address_type);
        TextView address_contact_name_tv = getViewFromHolder(convertView, R.id.so_choose_address_contact_name);
        TextView address_contact_phone_tv = getViewFromHolder(convertView, R.id.so_choose_address_contact_phone);
        ImageView edit_btn = getViewFromHolder(convertView, R.id.so_choose_address_edit_btn);
        //根据数据判断 当前选中 状态
        if (itemData.isSelected){
            //此状态为选中
            selectBtn.setBackgroundResource(R.drawable.choose_address_selected);
           //此状态 地址名称为红色
            address_name_tv.setTextColor(getContext().getResources().getColor(R.color.mallRede62129));
        }else {
            // Unselected rows get the normal button and a black name, so a reused view loses any
            // earlier selected look.
            selectBtn.setBackgroundResource(R.drawable.choose_address_normal);
            //此状态 地址名称为黑色
            address_name_tv.setTextColor(getContext().getResources().getColor(R.color.black));
        }
        //选择地址名
        address_name_tv.setText(itemData.adress);
        //选择地址类型 1 家 2 公司 3 学校
        switch (itemData.addressType) {
            // Types 1, 2 and 3 show a label. Any other value, such as 0, hides it with INVISIBLE,
            // which keeps its space so the row layout does not shift.
            case 1:
                address_type_tv.setText("家");
                address_type_tv.setVisibility(View.VISIBLE);
                break;
            case 2:
                address_type_tv.setText("公司");
                address_type_tv.setVisibility(View.VISIBLE);
                break;
            case 3:
                address_type_tv.setText("学校");
                address_type_tv.setVisibility(View.VISIBLE);
                break;
            default:
                address_type_tv.setVisibility(View.INVISIBLE);
                break;
        }

        //联系人信息
        address_contact_name_tv.setText(itemData.name);
        //联系号码
        address_contact_phone_tv.setText(itemData.phone);
        RelativeLayout onclick_layout = getViewFromHolder(convertView, R.id.so_choose_address_click_layout);
        //返回 item 数据
        //选择按钮
        onclick_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //此处需要判断当前 并更改状态
                if (temSelectBtn != null || temItemData != null) {
                    //当前已有一个按钮 被选择 需要 将这个设为非选中状态
                    temSelectBtn.setBackgroundResource(R.drawable.choose_address_normal);
                    temItemData.isSelected = false;
                }
                //更改当前选中的对象
                temSelectBtn = selectBtn;
                // Example: tapping row A and then row B clears A's flag and button, stores B, and
                // marks B as selected.
                temItemData = itemData;
                //选中更新当前选择对象 为选中状态
                temItemData.isSelected = true;
                temSelectBtn.setBackgroundResource(R.drawable.choose_address_selected);
                // The listener is called after the flags change, so it already sees the new bean
                // as selected.
                mOnclickListner.mOnclick(itemData);
            }
        });
        //选择按钮长按
        onclick_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mOnclickListner.mOnLongLClick(itemData);
                // Returning true consumes the long press, so the ordinary click handler does not
                // also fire.
                return true;
            }
        });
        //地址编辑
        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnclickListner.editClick(itemData);
            }
        });
    }

    public void setmOnclickLisetner(mOnclickLisetner onclickListner) {
        mOnclickListner = onclickListner;
    }

    public interface mOnclickLisetner {
        void mOnclick(SoAddressBean soAddressBean);

        void mOnLongLClick(SoAddressBean soAddressBean);

        void editClick(SoAddressBean soAddressBean);
    }
}
