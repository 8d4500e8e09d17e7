package com.welrolio.check.vo;

public class GroupBuyConsumeNumberConfirmationResult {

	private String code;
	private String message;
	private GroupBuyConsumeNumberConfirmationInfo info;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public GroupBuyConsumeNumberConfirmationInfo getInfo() {
		return info;
	}
}
