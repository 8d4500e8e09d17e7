/*
 * Holds one past check of a code: the product, the price and the times as text, and two states as
 * ints.
 */
package com.welrolio.check.vo;

public class CheckHistory {

	private String id;
	private String password;
	private String product;
	private String check_name;
	private String price;
	private String consume_time;
	/**
	 * These two states are ints, so a missing value reads 0 rather than null.
	 */
	private int coupon_state;
	private int cancel_btn_state;
	private String add_time;

	public String getId() {
		return id;
	}

	public String getPassword() {
		return password;
	}

	public String getProduct() {
		return product;
	}

	public String getCheck_name() {
		return check_name;
	}

	public String getPrice() {
		return price;
	}

	public String getConsume_time() {
		return consume_time;
	}

	public int getCoupon_state() {
		return coupon_state;
	}

	public int getCancel_btn_state() {
		return cancel_btn_state;
	}

	public String getAdd_time() {
		return add_time;
	}
}
