package com.welrolio.check.vo;

public class AccountConsumeResult {

	private String code;
	private String message;
	private AccountConsumeResultInfo info;

	public String getCode() {
		return code;
	}

	public AccountConsumeResultInfo getInfo() {
		return info;
	}
}
