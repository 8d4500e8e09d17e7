/*
 * Pairs a text status code with one GroupBuyGoodsInfo under info.
 */
package com.welrolio.check.vo;

public class GroupBuyGoodsResult {

	private String code;
	private GroupBuyGoodsInfo info;

	public String getCode() {
		return code;
	}

	public GroupBuyGoodsInfo getInfo() {
		return info;
	}
}
