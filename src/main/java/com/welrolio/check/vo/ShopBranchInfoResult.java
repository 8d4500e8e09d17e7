package com.welrolio.check.vo;

public class ShopBranchInfoResult {

	private String code;
	private String message;
	private ShopBranchInfo info;

	public ShopBranchInfo getInfo() {
		return info;
	}
}
