/*
 * Holds one city record as Serializable String fields with plain getters and setters. Every value,
 * including is_open, is_hot and area_sort, stays text, so any parsing or ordering is left to
 * callers. There is no no-argument constructor, so each instance starts from the twelve-argument
 * constructor and setters may replace fields later. Nothing here fills or derives sortLetters or
 * zimu; both hold whatever was passed in.
 */
package com.meldanix.cst.domain;

import java.io.Serializable;

/**
 * 城市信息
 */
public class CityEntity implements Serializable {
	 
	/**
	 * Fields change only through the constructor and setters, and no method checks, trims or
	 * converts them, so null and empty strings pass through unchanged.
	 */
	private String area_id;
	private String area_pid;
	private String area_name;
	private String area_sort;
    private String first_pinyin;
	private String is_open;
	private String area_url;
    private String area_ip_desc;
    private String area_type;
    private String is_hot;


	/**
	 * Kept apart from zimu; the class never computes one from the other, so a caller that needs
	 * both must set both.
	 */
	private String sortLetters;
	/**
	 * 城市索引字母
	 */
	private String zimu;


    public String getZimu() {
		return zimu;
	}



	public void setZimu(String zimu) {
		this.zimu = zimu;
	}



	public String getSortLetters() {
		return sortLetters;
	}



	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}



	public String getArea_id() {
		return area_id;
	}



	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}



	public String getArea_pid() {
		return area_pid;
	}



	public void setArea_pid(String area_pid) {
		this.area_pid = area_pid;
	}



	public String getArea_name() {
		return area_name;
	}



	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}



	public String getArea_sort() {
		return area_sort;
	}



	public void setArea_sort(String area_sort) {
		this.area_sort = area_sort;
	}



	public String getFirst_pinyin() {
		return first_pinyin;
	}



	public void setFirst_pinyin(String first_pinyin) {
		this.first_pinyin = first_pinyin;
	}



	public String getIs_open() {
		return is_open;
	}



	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}



	public String getArea_url() {
		return area_url;
	}



	public void setArea_url(String area_url) {
		this.area_url = area_url;
	}



	public String getArea_ip_desc() {
		return area_ip_desc;
	}



	public void setArea_ip_desc(String area_ip_desc) {
		this.area_ip_desc = area_ip_desc;
	}



	public String getArea_type() {
		return area_type;
	}



	public void setArea_type(String area_type) {
		this.area_type = area_type;
	}



	public String getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}


	/**
	 * Arguments are assigned in field declaration order, and since all twelve are Strings,
	 * swapping two of them still compiles and quietly stores values in the wrong fields.
	 */
	public CityEntity(String area_id, String area_pid, String area_name, String area_sort, String first_pinyin, String is_open, String area_url, String area_ip_desc, String area_type, String is_hot, String sortLetters, String zimu){
		this.area_id = area_id;
		this.area_pid = area_pid;
		this.area_name = area_name;
		this.area_sort = area_sort;
		this.first_pinyin = first_pinyin;
		this.is_open = is_open;
		this.area_url = area_url;
		this.area_ip_desc = area_ip_desc;
		this.area_type = area_type;
		this.is_hot = is_hot;
		this.sortLetters = sortLetters;
		this.zimu = zimu;
	}
}
