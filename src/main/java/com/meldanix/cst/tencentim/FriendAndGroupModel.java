/*
 * Serializable holder that pairs a person's id, picture and name with a group id and name, plus
 * the boolean p_falg; it has a no-argument constructor, a full constructor and a getter and setter
 * per field, with no checks on any value.
 */
package com.meldanix.cst.tencentim;

import java.io.Serializable;

public class FriendAndGroupModel implements Serializable {
    private String p_id;
    private String p_pic;
    private String p_name;
    private String g_id;//公会群id
    private String g_name;//公会群名称
    /**
     * Kept as a boolean, so the 1 and 0 in the note above map to true and false.
     */
    private boolean p_falg;//1:好友 0：陌生人

    /**
     * Leaves every String field null and p_falg false until the setters are called.
     */
    public FriendAndGroupModel(){}

    /**
     * Stores each argument as given, with no null or empty checks.
     */
    public FriendAndGroupModel(String p_id, String p_pic, String p_name, String g_id, String g_name, boolean p_falg) {
        this.p_id = p_id;
        this.p_pic = p_pic;
        this.p_name = p_name;
        this.g_id = g_id;
        this.g_name = g_name;
        this.p_falg = p_falg;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getP_pic() {
        return p_pic;
    }

    public void setP_pic(String p_pic) {
        this.p_pic = p_pic;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getG_name() {
        return g_name;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }

    public boolean isP_falg() {
        return p_falg;
    }

    public void setP_falg(boolean p_falg) {
        this.p_falg = p_falg;
    }
}
