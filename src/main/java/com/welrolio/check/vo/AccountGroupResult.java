package com.welrolio.check.vo;

public class AccountGroupResult {

	private String code;
	private String message;
	private AccountGroupInfoList info;

	public AccountGroupInfoList getInfo() {
		return info;
	}
}
