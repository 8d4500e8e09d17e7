package com.welrolio.check.vo;

public class WithdrawRecordListItem {

	private String orderSerialNumber;
	private String orderState;
	private String orderStateDesc;

	public String getOrderSerialNumber() {
		return orderSerialNumber;
	}

	public String getOrderState() {
		return orderState;
	}

	public String getOrderStateDesc() {
		return orderStateDesc;
	}
}
