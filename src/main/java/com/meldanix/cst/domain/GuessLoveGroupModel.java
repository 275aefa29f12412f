/*
 * Holds one store entry as String fields plus a list of GuessLoveGroupItemModel offers that belong
 * to it. The list is the only non-String field, and the nine-argument constructor leaves it null,
 * so readers of group_list must allow for null. The class is Serializable; whether a given list
 * serializes depends on its runtime class and elements.
 */
package com.meldanix.cst.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 首页猜你喜欢里面数据
 */
public class GuessLoveGroupModel implements Serializable {
    private String store_id;
    private String store_name;
    private String pic_info;
    private String mer_id;
    private String juli;
    private String url;
    private String range_txt;
    /**
     * group_count is a String and is not kept in step with the size of group_list.
     */
    private String group_count;
    private String store_type;
    /**
     * Holds the list reference given to the constructor or setter as is, so later changes to that
     * list show through this object.
     */
    private List<GuessLoveGroupItemModel> group_list;

    /**
     * Declared as a raw List, so callers get elements typed as Object and must cast to
     * GuessLoveGroupItemModel, while the setter accepts only List<GuessLoveGroupItemModel>.
     */
    public List getGroup_list() {
        return group_list;
    }

    public void setGroup_list(List<GuessLoveGroupItemModel> group_list) {
        this.group_list = group_list;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getPic_info() {
        return pic_info;
    }

    public void setPic_info(String pic_info) {
        this.pic_info = pic_info;
    }

    public String getMer_id() {
        return mer_id;
    }

    public void setMer_id(String mer_id) {
        this.mer_id = mer_id;
    }

    public String getJuli() {
        return juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRange_txt() {
        return range_txt;
    }

    public void setRange_txt(String range_txt) {
        this.range_txt = range_txt;
    }

    public String getGroup_count() {
        return group_count;
    }

    public void setGroup_count(String group_count) {
        this.group_count = group_count;
    }

    public String getStore_type() {
        return store_type;
    }

    public void setStore_type(String store_type) {
        this.store_type = store_type;
    }

    public GuessLoveGroupModel() {
    }

    /**
     * Sets all ten fields, including group_list.
     */
    public GuessLoveGroupModel(String store_id, String store_name, String pic_info, String mer_id, String juli, String url, String range_txt, String group_count, String store_type, List<GuessLoveGroupItemModel> group_list) {
        this.store_id = store_id;
        this.store_name = store_name;
        this.pic_info = pic_info;
        this.mer_id = mer_id;
        this.juli = juli;
        this.url = url;
        this.range_txt = range_txt;
        this.group_count = group_count;
        this.store_type = store_type;
        this.group_list = group_list;
    }

    /**
     * Same as the ten-argument form but leaves group_list null, so getGroup_list returns null
     * until setGroup_list is called.
     */
    public GuessLoveGroupModel(String store_id, String store_name, String pic_info, String mer_id, String juli, String url, String range_txt, String group_count, String store_type) {
        this.store_id = store_id;
        this.store_name = store_name;
        this.pic_info = pic_info;
        this.mer_id = mer_id;
        this.juli = juli;
        this.url = url;
        this.range_txt = range_txt;
        this.group_count = group_count;
        this.store_type = store_type;
    }
}
