/*
 * Wraps a code and a message with a nested SoOrderInfoBean, and sends all three through an Android
 * Parcel so the result can travel between components.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean;

import android.os.Parcel;
import android.os.Parcelable;

public class SoOrderBean implements Parcelable {

    public String code;
    public String msg;
    public SoOrderInfoBean order_info;

    protected SoOrderBean(Parcel in) {
        code = in.readString();
        msg = in.readString();
        // Uses SoOrderInfoBean's class loader so that the nested object's CREATOR can be found; a
        // null order_info written by writeParcelable comes back as null.
        order_info = in.readParcelable(SoOrderInfoBean.class.getClassLoader());
    }

    public SoOrderBean() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(msg);
        dest.writeParcelable(order_info, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SoOrderBean> CREATOR = new Creator<SoOrderBean>() {
        @Override
        public SoOrderBean createFromParcel(Parcel in) {
            return new SoOrderBean(in);
        }

        @Override
        public SoOrderBean[] newArray(int size) {
            return new SoOrderBean[size];
        }
    };
}
