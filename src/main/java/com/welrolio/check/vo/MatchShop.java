/*
 * Wraps a MatchShopInfo under info; it may be null.
 */
package com.welrolio.check.vo;

public class MatchShop {

	private MatchShopInfo info;

	public MatchShopInfo getInfo() {
		return info;
	}
}
