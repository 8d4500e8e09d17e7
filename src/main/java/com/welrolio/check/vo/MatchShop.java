package com.welrolio.check.vo;

public class MatchShop {

	private String code;
	private String message;
	private MatchShopInfo info;

	public MatchShopInfo getInfo() {
		return info;
	}
}
