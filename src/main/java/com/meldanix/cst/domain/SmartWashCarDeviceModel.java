/*
 * Mutable holder for one device with a setter per field; status is text, so compare it with "1"
 * rather than 1.
 */
package com.meldanix.cst.domain;

/** One washing device of a site; status 1 = free. */
public class SmartWashCarDeviceModel {
    private String devid;
    private String status;
    private String name;

    public String getDevid() {
        return devid;
    }

    /**
     * Setters store any value, null included.
     */
    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
