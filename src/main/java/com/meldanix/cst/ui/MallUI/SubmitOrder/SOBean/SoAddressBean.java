/*
 * Holds one address, with its ids, place names and coordinates as strings plus three UI state
 * values. It implements Parcelable so it can pass through an Android Parcel, for example as an
 * Intent extra. writeToParcel and the Parcel constructor must visit the fields in exactly the same
 * order and with the same types, and CREATOR ties them together for the framework.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean;

import android.os.Parcel;
import android.os.Parcelable;

public class SoAddressBean implements Parcelable {

    public String adress_id;
    public String name;
    public String phone;
    public String province;
    public String city;
    public String area;
    public String adress;
    public String zipcode;
    public String longitude = "";
    public String latitude = "";
    public String detail;
    public String province_txt;
    public String city_txt;
    public String area_txt;
    public String app_default;
    public boolean isSelected;
    public int addressType;
    public boolean isOverRange;


    public SoAddressBean() {
    }

    /**
     * Reads in the order writeToParcel wrote: the two booleans as single bytes with the int
     * between them, then the fifteen strings. Adding a field means adding it at the same spot in
     * both methods, or every later value shifts.
     */
    protected SoAddressBean(Parcel in) {
        isSelected = in.readByte() != 0;
        addressType = in.readInt();
        isOverRange = in.readByte() != 0;
        adress_id = in.readString();
        name = in.readString();
        phone = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        adress = in.readString();
        zipcode = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        detail = in.readString();
        province_txt = in.readString();
        city_txt = in.readString();
        area_txt = in.readString();
        app_default = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is stored as byte 1 for true or 0 for false, and the reader maps any nonzero
        // byte back to true.
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(addressType);
        dest.writeByte((byte) (isOverRange ? 1 : 0));
        dest.writeString(adress_id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(adress);
        dest.writeString(zipcode);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(detail);
        dest.writeString(province_txt);
        dest.writeString(city_txt);
        dest.writeString(area_txt);
        dest.writeString(app_default);
    }

    public static final Creator<SoAddressBean> CREATOR = new Creator<SoAddressBean>() {
        @Override
        public SoAddressBean createFromParcel(Parcel in) {
            return new SoAddressBean(in);
        }

        @Override
        public SoAddressBean[] newArray(int size) {
            return new SoAddressBean[size];
        }
    };
}
