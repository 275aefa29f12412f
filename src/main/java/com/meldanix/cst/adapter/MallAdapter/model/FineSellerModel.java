/*
 * Carries one featured goods listing: store and goods ids, merchant name, prices, description,
 * name, goods link, shop logo and a nested picture record. Every value, prices included, is a
 * String, so any arithmetic or comparison needs parsing first.
 */
package com.meldanix.cst.adapter.MallAdapter.model;

public class FineSellerModel {
	private String store_id,goods_id,mer_name,price, dikou_price, pay_money, content, name, goods_url,shop_log;
	/**
	 * Null until setPic_url is called, so reading its image through getPic_url needs a null check.
	 */
	private PicUrl pic_url;

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getMer_name() {
		return mer_name;
	}

	public void setMer_name(String mer_name) {
		this.mer_name = mer_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDikou_price() {
		return dikou_price;
	}

	public void setDikou_price(String dikou_price) {
		this.dikou_price = dikou_price;
	}

	public String getPay_money() {
		return pay_money;
	}

	public void setPay_money(String pay_money) {
		this.pay_money = pay_money;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public PicUrl getPic_url() {
		return pic_url;
	}

	public void setPic_url(PicUrl pic_url) {
		this.pic_url = pic_url;
	}

	public String getGoods_url() {
		return goods_url;
	}

	public void setGoods_url(String goods_url) {
		this.goods_url = goods_url;
	}

	
	public String getShop_log() {
		return shop_log;
	}

	public void setShop_log(String shop_log) {
		this.shop_log = shop_log;
	}

	/**
	 * Non-static inner class: creating one in code needs an enclosing FineSellerModel instance, as
	 * in seller.new PicUrl().
	 */
	public class PicUrl {
		/**
		 * The three image strings have no logic tying them together; each is read and written on
		 * its own.
		 */
		private String image;
		private String m_image;
		private String s_image;

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getM_image() {
			return m_image;
		}

		public void setM_image(String m_image) {
			this.m_image = m_image;
		}

		public String getS_image() {
			return s_image;
		}

		public void setS_image(String s_image) {
			this.s_image = s_image;
		}

	}

}
