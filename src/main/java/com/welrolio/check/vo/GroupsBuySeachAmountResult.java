package com.welrolio.check.vo;

public class GroupsBuySeachAmountResult {

	private String code;
	private String message;
	private GroupsBuySeachAmountList info;

	public GroupsBuySeachAmountList getInfo() {
		return info;
	}
}
