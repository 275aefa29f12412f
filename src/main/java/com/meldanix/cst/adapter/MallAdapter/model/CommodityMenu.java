/*
 * Holds one product entry with its price, quantity, packing price, image and chosen spec
 * parameters. Each of the three constructors adds fields to the one before: first the base data,
 * then the special-price flag, then the spec parameter list and spec string. None of them sets
 * parentId, leftPositon or rightPosition, so those must be assigned afterwards.
 */
package com.meldanix.cst.adapter.MallAdapter.model;

import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoProductParamBean;

import java.util.ArrayList;
import java.util.List;

public class CommodityMenu {
	private String product_id;
	private String name;
	private String parentId;
	private String type;
	/**
	 * Price, deduction, count and box price are boxed, so they stay null under the no-argument
	 * constructor, and unboxing them into primitives would throw.
	 */
	private Double price;
	private Double dikou_money;
	private Integer sum;
	private Double box_price;
	public String imageUri;
	/**
	 * Starts as an empty list, but the full constructor and setProductParam replace it with
	 * whatever is passed, including null.
	 */
	private List<SoProductParamBean> productParam = new ArrayList<SoProductParamBean>();
	/**
	 * Public index fields with no accessor; no constructor sets them, so they start at 0.
	 */
	public int leftPositon;
	public int rightPosition;
	//规格字符串
	private String guigeStr;
	//是否特殊价格
	private boolean isTeshu;

	/**
	 * Leaves every field at its default, with productParam the only non-null reference.
	 */
	public CommodityMenu() {
	}
	
	public CommodityMenu(String product_id, String name, String type,
			Double price, Double dikou_money, Integer sum, Double box_price ,String imageUri) {
		super();
		this.product_id = product_id;
		this.name = name;
		this.type = type;
		this.price = price;
		this.dikou_money = dikou_money;
		this.sum = sum;
		this.box_price = box_price;
		this.imageUri = imageUri;
	}
	
	public CommodityMenu(String product_id, String name, String type,
			Double price, Double dikou_money, Integer sum, Double box_price ,String imageUri,boolean isTeshu) {
		super();
		this.product_id = product_id;
		this.name = name;
		this.type = type;
		this.price = price;
		this.dikou_money = dikou_money;
		this.sum = sum;
		this.box_price = box_price;
		this.imageUri = imageUri;
		this.isTeshu = isTeshu;
	}
	
	/**
	 * Only this overload sets the spec list and spec string; the list is kept by reference.
	 */
	public CommodityMenu(String product_id, String name, String type,
			Double price, Double dikou_money, Integer sum, Double box_price ,String imageUri,List<SoProductParamBean> productParam,String guigeStr,boolean isTeshu) {
		super();
		this.product_id = product_id;
		this.name = name;
		this.type = type;
		this.price = price;
		this.dikou_money = dikou_money;
		this.sum = sum;
		this.box_price = box_price;
		this.imageUri = imageUri;
		this.productParam = productParam;
		this.guigeStr = guigeStr;
		this.isTeshu = isTeshu;
	}
	
	public String getGuigeStr() {
		return guigeStr;
	}

	public void setGuigeStr(String guigeStr) {
		this.guigeStr = guigeStr;
	}

	public boolean isTeshu() {
		return isTeshu;
	}

	public void setTeshu(boolean isTeshu) {
		this.isTeshu = isTeshu;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public List<SoProductParamBean> getProductParam() {
		return productParam;
	}

	public void setProductParam(List<SoProductParamBean> productParam) {
		this.productParam = productParam;
	}

	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public Double getDikou_money() {
		return dikou_money;
	}
	public void setDikou_money(Double dikou_money) {
		this.dikou_money = dikou_money;
	}
	public Integer getSum() {
		return sum;
	}
	public void setSum(Integer sum) {
		this.sum = sum;
	}
	
	public Double getBox_price() {
		return box_price;
	}
	public void setBox_price(Double box_price) {
		this.box_price = box_price;
	}
}
