/*
 * Pairs a text status code with the withdrawal list held as AccountWithdrawalInfoList.
 */
package com.welrolio.check.vo;

public class AccountWithdrawalResult {

	private String code;
	private AccountWithdrawalInfoList info;

	public String getCode() {
		return code;
	}

	public AccountWithdrawalInfoList getInfo() {
		return info;
	}
}
