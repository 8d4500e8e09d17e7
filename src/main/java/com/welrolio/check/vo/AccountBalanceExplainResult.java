/*
 * Holds a response code and an AccountBalanceExplainResultInfo payload, each readable through a
 * getter and null until populated.
 */
package com.welrolio.check.vo;

public class AccountBalanceExplainResult {

	private String code;
	private AccountBalanceExplainResultInfo info;

	public String getCode() {
		return code;
	}

	public AccountBalanceExplainResultInfo getInfo() {
		return info;
	}
}
