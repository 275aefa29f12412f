/*
 * Mutable holder for one car-wash site, with a getter and setter per field and its devices nested
 * as SmartWashCarDeviceModel entries. Every scalar, coordinates and distance included, is a
 * string, so map and distance code must parse it first.
 */
package com.meldanix.cst.domain;

import java.util.List;

/** A car-wash site of site_list. */
public class SmartWashCarModel {
    private String pic;
    private String name;
    /**
     * Shown as received; nothing here works it out from lat and lng.
     */
    private String juli;
    private String address;
    private String contact_name;
    private String contact_phone;
    private String desc;
    /**
     * Parse before use, e.g. Double.parseDouble("30.5") gives 30.5; blank or non-numeric text
     * throws NumberFormatException.
     */
    private String lat;
    private String lng;
    /**
     * Site status text, separate from each device's own status.
     */
    private String status;
    /**
     * Has no initializer, so getDevice_list returns null until set; setDevice_list stores the
     * caller's list itself, not a copy.
     */
    private List<SmartWashCarDeviceModel> device_list;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJuli() {
        return juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<SmartWashCarDeviceModel> getDevice_list() {
        return device_list;
    }

    public void setDevice_list(List<SmartWashCarDeviceModel> device_list) {
        this.device_list = device_list;
    }
}
