/*
 * Holds one group-buy goods item: its id, product and price, its start and deadline times, and
 * three amount values, all as text.
 */
package com.welrolio.check.vo;

public class GroupBuyGoodsListItemInfo {

	private String goods_id;
	private String product;
	private String price;
	private String start_time;
	private String deadline;
	/**
	 * These three amounts are text. Compute with them only after parsing, and handle null.
	 */
	private String efficient_amount;
	private String cmount;
	private String rmount;

	public String getGoods_id() {
		return goods_id;
	}

	public String getProduct() {
		return product;
	}

	public String getPrice() {
		return price;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getDeadline() {
		return deadline;
	}

	public String getEfficient_amount() {
		return efficient_amount;
	}

	public String getCmount() {
		return cmount;
	}

	public String getRmount() {
		return rmount;
	}
}
