/*
 * Holds a response code and an AccountConsumeResultInfo payload, each exposed through a getter.
 */
package com.welrolio.check.vo;

public class AccountConsumeResult {

	private String code;
	private AccountConsumeResultInfo info;

	public String getCode() {
		return code;
	}

	public AccountConsumeResultInfo getInfo() {
		return info;
	}
}
