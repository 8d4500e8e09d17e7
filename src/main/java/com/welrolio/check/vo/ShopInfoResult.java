package com.welrolio.check.vo;

public class ShopInfoResult {

	private String code;
	private String message;
	private Object info;
}
