/*
 * Pairs a text status code with a GroupBuyGoodsListData held under info.
 */
package com.welrolio.check.vo;

public class GroupBuyGoodsListResult {

	private String code;
	private GroupBuyGoodsListData info;

	public String getCode() {
		return code;
	}

	public GroupBuyGoodsListData getInfo() {
		return info;
	}
}
