package com.welrolio.check.vo;

public class ShopSInfoResult {

	private String code;
	private String message;
	private ShopSInfo info;

	public ShopSInfo getInfo() {
		return info;
	}
}
