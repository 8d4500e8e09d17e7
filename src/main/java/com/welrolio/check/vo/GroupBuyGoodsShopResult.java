/*
 * Pairs a text status code with a GroupBuyGoodsShopList held under info.
 */
package com.welrolio.check.vo;

public class GroupBuyGoodsShopResult {

	private String code;
	private GroupBuyGoodsShopList info;

	public String getCode() {
		return code;
	}

	public GroupBuyGoodsShopList getInfo() {
		return info;
	}
}
