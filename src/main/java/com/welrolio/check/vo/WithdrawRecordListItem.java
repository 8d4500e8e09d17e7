/*
 * Holds one withdrawal record: its serial number, state and state description, money and time, all
 * as text.
 */
package com.welrolio.check.vo;

public class WithdrawRecordListItem {

	private String orderSerialNumber;
	/**
	 * orderState is held apart from orderStateDesc, so the two need not agree.
	 */
	private String orderState;
	private String orderStateDesc;
	private String money;
	private String orderTime;

	public String getOrderSerialNumber() {
		return orderSerialNumber;
	}

	public String getOrderState() {
		return orderState;
	}

	public String getOrderStateDesc() {
		return orderStateDesc;
	}

	public String getMoney() {
		return money;
	}

	public String getOrderTime() {
		return orderTime;
	}
}
