/*
 * Wraps one ShopSInfo under info; it may be null.
 */
package com.welrolio.check.vo;

public class ShopSInfoResult {

	private ShopSInfo info;

	public ShopSInfo getInfo() {
		return info;
	}
}
