/*
 * Holds a response code, a message and an AccountManager payload, each exposed through a getter.
 */
package com.welrolio.check.vo;

public class AccountManagerResult {

	private String code;
	private String message;
	private AccountManager info;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public AccountManager getInfo() {
		return info;
	}
}
