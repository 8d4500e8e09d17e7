package com.welrolio.check.vo;

public class GroupsBuySeachDrawbackResult {

	private String code;
	private String message;
	private GroupsBuySeachDrawbackList info;

	public GroupsBuySeachDrawbackList getInfo() {
		return info;
	}
}
