package com.welrolio.check.vo;

public class CheckSPResult {

	private String code;
	private String message;
	private CheckSPInfo info;

	public CheckSPInfo getInfo() {
		return info;
	}
}
