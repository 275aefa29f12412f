/*
 * Carries one contact entry, optionally merged with a call record, as a Serializable value object.
 * Contact data (addressBookId, number, name) and call data (callhistoryId, time, type, duration)
 * share one instance, along with sortLetters, zimu and the isCstUser flag. Every accessor returns
 * its field directly except getNumber, which routes the stored number through
 * StringUtils.backNotEempty. Instances come from the empty constructor plus setters or from the
 * ten-argument constructor.
 */
package com.meldanix.cst.domain;

import com.meldanix.cst.utils.StringUtils;

import java.io.Serializable;

/**
 * 联系人及通话记录信息
 */
public class CstAddressBook implements Serializable {

    private long addressBookId;//id
    private String number;     //手机号
    private String name;       //姓名
    private String sortLetters;
    /**
     * 索引字母
     */
    private String zimu;
    /***
     * 拨打时间
     */
    private String time;
    /**
     * 通话类型
     */
    private String type;
    /**
     * 通话时长
     */
    private String duration;
    /**
     * 判断用户是否在使用(默认是false为不是丑丝，true为是丑丝用户)
     */
    private boolean isCstUser;

    private long callhistoryId;  //通话记录id

    public long getCallhistoryId() {
        return callhistoryId;
    }

    public void setCallhistoryId(long callhistoryId) {
        this.callhistoryId = callhistoryId;
    }

    public String getZimu() {
        return zimu;
    }

    public void setZimu(String zimu) {
        this.zimu = zimu;
    }

    public long getAddressBookId() {
        return addressBookId;
    }

    public void setAddressBookId(long addressBookId) {
        this.addressBookId = addressBookId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Unlike the other getters, this returns the result of StringUtils.backNotEempty rather than
     * the raw field, so its value can differ from what setNumber stored.
     */
    public String getNumber() {
        return StringUtils.backNotEempty(number);
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Leaves both ids at 0, isCstUser false and every String null until setters run.
     */
    public CstAddressBook() {
    }


    /**
     * With the accessor pair named isCstUser and setCstUser, JavaBeans-style tools see this
     * property as cstUser.
     */
    public boolean isCstUser() {
        return isCstUser;
    }

    public void setCstUser(boolean isCstUser) {
        this.isCstUser = isCstUser;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Parameter order differs from field declaration order: callhistoryId comes ninth and zimu
     * last, after isCstUser.
     */
    public CstAddressBook(long addressBookId, String number, String name, String sortLetters, String time, String type, String duration, boolean isCstUser, long callhistoryId, String zimu) {
        this.addressBookId = addressBookId;
        this.number = number;
        this.name = name;
        this.sortLetters = sortLetters;
        this.time = time;
        this.type = type;
        this.duration = duration;
        this.isCstUser = isCstUser;
        this.callhistoryId = callhistoryId;
        this.zimu = zimu;
    }

    /**
     * Lists every field except callhistoryId and zimu, and prints number as stored, not through
     * getNumber.
     */
    @Override
    public String toString() {
        return "CstAddressBook{" +
                "addressBookId=" + addressBookId +
                ", number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", sortLetters='" + sortLetters + '\'' +
                ", time='" + time + '\'' +
                ", type='" + type + '\'' +
                ", duration='" + duration + '\'' +
                ", isCstUser=" + isCstUser +
                '}';
    }
}
