/*
 * Holds one group offer with its category ids, name, prices, pictures, sale count, begin and end
 * times, link and is_start value, all as Strings in a Serializable object. GuessLoveGroupModel
 * keeps a list of these in its group_list field, so an item travels inside its parent store entry.
 * Values pass through the constructors and setters unchecked.
 */
package com.meldanix.cst.domain;

import java.io.Serializable;

/**
 * 首页猜你喜欢里面数据
 */
public class GuessLoveGroupItemModel implements Serializable {
    /**
     * Every field is a String, including prices, counts and times, so the class imposes no format
     * and callers parse as needed.
     */
    private String group_id;
    private String cat_id;
    private String cat_fid;
    private String group_name;
    private String price;
    /**
     * pic and list_pic are separate fields with no link between them.
     */
    private String pic;
    private String old_price;
    private String wx_cheap;
    private String sale_count;
    /**
     * end_time is declared, and passed to the constructor, before begin_time; mixing up the two
     * String arguments still compiles.
     */
    private String end_time;
    private String begin_time;
    private String list_pic;
    private String url;
    /**
     * is_start is text, not a boolean, and nothing here interprets it.
     */
    private String is_start;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_fid() {
        return cat_fid;
    }

    public void setCat_fid(String cat_fid) {
        this.cat_fid = cat_fid;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getOld_price() {
        return old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public String getWx_cheap() {
        return wx_cheap;
    }

    public void setWx_cheap(String wx_cheap) {
        this.wx_cheap = wx_cheap;
    }

    public String getSale_count() {
        return sale_count;
    }

    public void setSale_count(String sale_count) {
        this.sale_count = sale_count;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getList_pic() {
        return list_pic;
    }

    public void setList_pic(String list_pic) {
        this.list_pic = list_pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIs_start() {
        return is_start;
    }

    public void setIs_start(String is_start) {
        this.is_start = is_start;
    }

    /**
     * Leaves every field null for setter-based filling.
     */
    public GuessLoveGroupItemModel() {
    }

    /**
     * Takes all fourteen fields in declaration order; because every parameter is a String, the
     * compiler cannot catch arguments given in the wrong position.
     */
    public GuessLoveGroupItemModel(String group_id, String cat_id, String cat_fid, String group_name, String price, String pic, String old_price, String wx_cheap, String sale_count, String end_time, String begin_time, String list_pic, String url, String is_start) {
        this.group_id = group_id;
        this.cat_id = cat_id;
        this.cat_fid = cat_fid;
        this.group_name = group_name;
        this.price = price;
        this.pic = pic;
        this.old_price = old_price;
        this.wx_cheap = wx_cheap;
        this.sale_count = sale_count;
        this.end_time = end_time;
        this.begin_time = begin_time;
        this.list_pic = list_pic;
        this.url = url;
        this.is_start = is_start;
    }
}
