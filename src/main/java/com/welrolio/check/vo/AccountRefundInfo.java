/*
 * Holds one refund request as flat text fields, each private with only a getter, so values reach
 * it only by reflection. Any field never set reads back as null.
 */
package com.welrolio.check.vo;

public class AccountRefundInfo {

	private String id;
	private String code;
	private String password;
	private String product;
	private String reason;
	/**
	 * is_pwd and is_whole are text rather than boolean, so any test of them has to compare
	 * strings.
	 */
	private String is_pwd;
	private String is_whole;
	private String trade_no;
	private String add_time;

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getPassword() {
		return password;
	}

	public String getProduct() {
		return product;
	}

	public String getReason() {
		return reason;
	}

	public String getIs_pwd() {
		return is_pwd;
	}

	public String getIs_whole() {
		return is_whole;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public String getAdd_time() {
		return add_time;
	}
}
