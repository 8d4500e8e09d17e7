/*
 * Holds a response code, a message and an AccountIndexResultInfo payload, each exposed through a
 * getter.
 */
package com.welrolio.check.vo;

public class AccountIndexResult {

	private String code;
	private String message;
	private AccountIndexResultInfo info;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public AccountIndexResultInfo getInfo() {
		return info;
	}
}
