/*
 * Pairs a status code, kept as text, with the details of one withdrawal.
 */
package com.welrolio.check.vo;

public class AccountWithdrawalExplainResult {

	private String code;
	private AccountWithdrawalExplainResultInfo info;

	public String getCode() {
		return code;
	}

	public AccountWithdrawalExplainResultInfo getInfo() {
		return info;
	}
}
