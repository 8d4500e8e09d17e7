package com.welrolio.check.vo;

public class MyShopListResult {

	private String code;
	private String message;
	private MyShopList info;

	public MyShopList getInfo() {
		return info;
	}
}
