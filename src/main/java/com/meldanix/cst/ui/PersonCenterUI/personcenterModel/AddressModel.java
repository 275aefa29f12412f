/*
 * Holds one address row as four strings set once in the constructor; this class never reads them
 * back or changes them.
 */
package com.meldanix.cst.ui.PersonCenterUI.personcenterModel;

/**
 * 地址列表的一行：姓名、电话、地区、详细地址
 */
public class AddressModel {
    private String name;
    private String phone;
    private String area;
    private String address;

    public AddressModel(String name, String phone, String area, String address) {
        this.name = name;
        this.phone = phone;
        this.area = area;
        this.address = address;
    }
}
