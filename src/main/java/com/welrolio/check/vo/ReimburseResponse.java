package com.welrolio.check.vo;

public class ReimburseResponse {

	private String code;
	private String message;
	private InfoData info;

	public InfoData getInfo() {
		return info;
	}
}
