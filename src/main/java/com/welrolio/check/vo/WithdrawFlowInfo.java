/*
 * Holds one withdrawal's progress: the bank and account details, the state number, the money and
 * the fee, the reminder mobile, the order time, and its OrdersList entries.
 */
package com.welrolio.check.vo;

import java.util.ArrayList;

public class WithdrawFlowInfo {

	private String bankAccountName;
	private String bankAccountNumber;
	private String bankName;
	private String bankCity;
	private String bank;
	/**
	 * The state number is text, so compare it as a string or parse it, and expect null when
	 * absent.
	 */
	private String orderStateNumber;
	/**
	 * Money and the fee are text. Parse them before any sum, since string concatenation would join
	 * them instead.
	 */
	private String money;
	private String handlingFee;
	private String remindMobile;
	private String orderTime;
	/**
	 * The orders are a concrete ArrayList, null rather than empty when absent.
	 */
	private ArrayList<OrdersList> orders;

	public String getBankAccountName() {
		return bankAccountName;
	}

	public String getBankAccountNumber() {
		return bankAccountNumber;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBankCity() {
		return bankCity;
	}

	public String getBank() {
		return bank;
	}

	public String getOrderStateNumber() {
		return orderStateNumber;
	}

	public String getMoney() {
		return money;
	}

	public String getHandlingFee() {
		return handlingFee;
	}

	public String getRemindMobile() {
		return remindMobile;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public ArrayList<OrdersList> getOrders() {
		return orders;
	}
}
