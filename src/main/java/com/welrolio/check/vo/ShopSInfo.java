/*
 * Holds a shop's id, name, address, phone and coordinates, plus a shop_confirm flag that callers
 * can change. It is serializable with a fixed version of 1.
 */
package com.welrolio.check.vo;

import java.io.Serializable;

public class ShopSInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fd_id;
	private String fd_name;
	private String address;
	private String telephone;
	/**
	 * The coordinates are doubles, so a missing value reads 0.0. That is a real point, so it
	 * cannot be told apart from absent.
	 */
	private double lat;
	private double lng;
	private int shop_confirm;

	public String getFd_id() {
		return fd_id;
	}

	public String getFd_name() {
		return fd_name;
	}

	public String getAddress() {
		return address;
	}

	public String getTelephone() {
		return telephone;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public int getShop_confirm() {
		return shop_confirm;
	}

	/**
	 * The only setter, so shop_confirm can be updated in place after a confirm while the rest
	 * stays as read.
	 */
	public void setShop_confirm(int shop_confirm) {
		this.shop_confirm = shop_confirm;
	}
}
