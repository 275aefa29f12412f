/*
 * Describes a food category with its id, parent id, name, sort key, picture and count, plus a list
 * of subcategories. SubCat repeats the same six fields but has no list of its own, so the tree
 * stops two levels deep.
 */
package com.meldanix.cst.adapter.MallAdapter.model;

import java.util.List;

public class GourmetTakeAwayModel {
	/**
	 * Sort key and count are Strings; compared as text, "10" sorts before "9", so parse them
	 * before ordering numerically.
	 */
	private String cat_id,cat_fid,cat_name,cat_sort,cat_pic,count;
	/**
	 * Stays null unless set, so iterate only after a null check.
	 */
	private List<SubCat> sub_cat_list;
	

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

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public String getCat_sort() {
		return cat_sort;
	}

	public void setCat_sort(String cat_sort) {
		this.cat_sort = cat_sort;
	}

	public List<SubCat> getSub_cat_list() {
		return sub_cat_list;
	}

	public void setSub_cat_list(List<SubCat> sub_cat_list) {
		this.sub_cat_list = sub_cat_list;
	}

	public String getCat_pic() {
		return cat_pic;
	}

	public void setCat_pic(String cat_pic) {
		this.cat_pic = cat_pic;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}


	/**
	 * Inner, non-static class: creating one directly needs a GourmetTakeAwayModel instance.
	 */
	public class SubCat{
		private String cat_id,cat_fid,cat_name,cat_sort,cat_pic,count;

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

		public String getCat_name() {
			return cat_name;
		}

		public void setCat_name(String cat_name) {
			this.cat_name = cat_name;
		}

		public String getCat_sort() {
			return cat_sort;
		}

		public void setCat_sort(String cat_sort) {
			this.cat_sort = cat_sort;
		}

		public String getCat_pic() {
			return cat_pic;
		}

		public void setCat_pic(String cat_pic) {
			this.cat_pic = cat_pic;
		}

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}
		
	}
}
