/*
 * Carries nine order values as strings: ids, buyer name and phone, prices and time. It flattens
 * them into an Android Parcel so that SoOrderBean can nest it.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean;

import android.os.Parcel;
import android.os.Parcelable;

public class SoOrderInfoBean implements Parcelable {
    public String order_id;
    public String orderid;
    public String store_id;
    public String username;
    public String userphone;
    public String total_price;
    public String goods_price;
    public String create_time;
    public String dikou_get;

    /**
     * Must read the nine strings in the same order writeToParcel writes them. Because every field
     * is a string, a mismatch would not fail; it would quietly put values into the wrong fields,
     * for example swapping order_id and orderid.
     */
    protected SoOrderInfoBean(Parcel in) {
        order_id = in.readString();
        orderid = in.readString();
        store_id = in.readString();
        username = in.readString();
        userphone = in.readString();
        total_price = in.readString();
        goods_price = in.readString();
        create_time = in.readString();
        dikou_get = in.readString();
    }

    public SoOrderInfoBean() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order_id);
        dest.writeString(orderid);
        dest.writeString(store_id);
        dest.writeString(username);
        dest.writeString(userphone);
        dest.writeString(total_price);
        dest.writeString(goods_price);
        dest.writeString(create_time);
        dest.writeString(dikou_get);
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    public static final Creator<SoOrderInfoBean> CREATOR = new Creator<SoOrderInfoBean>() {
        @Override
        public SoOrderInfoBean createFromParcel(Parcel in) {
            return new SoOrderInfoBean(in);
        }

        @Override
        public SoOrderInfoBean[] newArray(int size) {
            return new SoOrderInfoBean[size];
        }
    };
}
