/*
 * Carries the detail record for one group-buy item as thirteen string fields, each with a getter
 * and setter. The fields include product, goods_id, value, price and the count fields comment_num,
 * amount, camount, ramount and unconsumed_amount. Numeric-looking values stay as strings, so
 * callers must parse them and handle null or non-numeric text themselves. toString lists every
 * field in one line, which is useful for logging a whole record at once.
 */
package com.welrolio.check.vo;

/**
 * 团购详情
 */
public class GroupBuyGoodsInfo {
	private String  product;
	private String  goods_id;
	private String  value;
	private String  price;
	/**
	 * This single field sits behind two accessor pairs, getCost_price/setCost_price and
	 * getCost_pirce/setCost_pirce. A value written through either setter is returned by both
	 * getters.
	 */
	private String  cost_pirce;
	private String  comment_num;
	private String  total_avg;
	private String  status;
	private String  amount;
	private String  camount;
	private String  ramount;
	private String  collection;
	private String  unconsumed_amount;
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	/**
	 * Reads and writes the same cost_pirce field as getCost_pirce/setCost_pirce below. Changing
	 * one pair's backing field without the other would make the two names return different values.
	 */
	public String getCost_price() {
		return cost_pirce;
	}
	public void setCost_price(String cost_price) {
		this.cost_pirce = cost_price;
	}
	public String getComment_num() {
		return comment_num;
	}
	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}
	public String getTotal_avg() {
		return total_avg;
	}
	public void setTotal_avg(String total_avg) {
		this.total_avg = total_avg;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getCamount() {
		return camount;
	}
	public void setCamount(String camount) {
		this.camount = camount;
	}
	public String getRamount() {
		return ramount;
	}
	public void setRamount(String ramount) {
		this.ramount = ramount;
	}
	public String getCollection() {
		return collection;
	}
	public void setCollection(String collection) {
		this.collection = collection;
	}
	/**
	 * Returns whatever string was last given to setUnconsumed_amount, or null if it was never
	 * called. No arithmetic against amount or camount is done here.
	 */
	public String getUnconsumed_amount() {
		return unconsumed_amount;
	}
	public String getProduct() {
		return product;
	}
	public void setProduct(String product) {
		this.product = product;
	}
	public String getCost_pirce() {
		return cost_pirce;
	}
	public void setCost_pirce(String cost_pirce) {
		this.cost_pirce = cost_pirce;
	}
	public void setUnconsumed_amount(String unconsumed_amount) {
		this.unconsumed_amount = unconsumed_amount;
	}
	
	/**
	 * Prints the cost_pirce field under the label cost_price, the same spelling as the
	 * getCost_price accessor. Each null field appears as the text "null".
	 */
	@Override
	public String toString() {
		return "GroupBuyGoodsInfo [product=" + product + ", goods_id="
				+ goods_id + ", value=" + value + ", price=" + price
				+ ", cost_price=" + cost_pirce + ", comment_num=" + comment_num
				+ ", total_avg=" + total_avg + ", status=" + status
				+ ", amount=" + amount + ", camount=" + camount + ", ramount="
				+ ramount + ", collection=" + collection
				+ ", unconsumed_amount=" + unconsumed_amount + "]";
	}
	
	
	
}
