/*
 * Gathers a shop's name, id and address, a delivery price string, three Double amounts and an
 * arrival time, and passes them through an Android Parcel.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean;

import android.os.Parcel;
import android.os.Parcelable;

public class SoTemParamBean implements Parcelable {
    public String shopName;
    public String peiSongPrice;
    public Double packPrice;
    public Double diyongPrice;
    public Double sumPrice;
    public String arriveTime;
    public String shopAddress;
    public String shopId;

    /**
     * Reads back in writeToParcel's order, with strings and doubles interleaved; each readDouble
     * yields a primitive that is autoboxed into its Double field.
     */
    protected SoTemParamBean(Parcel in) {
        shopName = in.readString();
        peiSongPrice = in.readString();
        packPrice = in.readDouble();
        diyongPrice = in.readDouble();
        sumPrice = in.readDouble();
        arriveTime = in.readString();
        shopAddress = in.readString();
        shopId = in.readString();
    }

    public SoTemParamBean() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopName);
        dest.writeString(peiSongPrice);
        dest.writeDouble(packPrice);
        dest.writeDouble(diyongPrice);
        dest.writeDouble(sumPrice);
        dest.writeString(arriveTime);
        dest.writeString(shopAddress);
        dest.writeString(shopId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SoTemParamBean> CREATOR = new Creator<SoTemParamBean>() {
        @Override
        public SoTemParamBean createFromParcel(Parcel in) {
            return new SoTemParamBean(in);
        }

        @Override
        public SoTemParamBean[] newArray(int size) {
            return new SoTemParamBean[size];
        }
    };
}
