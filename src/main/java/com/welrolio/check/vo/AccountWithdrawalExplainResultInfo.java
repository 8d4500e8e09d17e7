/*
 * Gives the details of one withdrawal: the amount, the fee, the bank and the account, the reminder
 * mobile, and the order time and state.
 */
package com.welrolio.check.vo;

public class AccountWithdrawalExplainResultInfo {

	/**
	 * Money and the fee are text. Code that computes with them must parse them and handle null.
	 */
	private String money;
	private String bankName;
	private String bankAccountName;
	private String bankAccountNumber;
	private String bankCity;
	private String bank;
	private String remindMobile;
	private String handlingFee;
	private String orderTime;
	private String orderState;

	public String getMoney() {
		return money;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBankAccountName() {
		return bankAccountName;
	}

	public String getBankAccountNumber() {
		return bankAccountNumber;
	}

	public String getBankCity() {
		return bankCity;
	}

	public String getBank() {
		return bank;
	}

	public String getRemindMobile() {
		return remindMobile;
	}

	public String getHandlingFee() {
		return handlingFee;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getOrderState() {
		return orderState;
	}
}
