package com.welrolio.check.vo;

public class AccountHome {

	private String code;
	private String message;
	private AccountInfo info;

	public AccountInfo getInfo() {
		return info;
	}
}
