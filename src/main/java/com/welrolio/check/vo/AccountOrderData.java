/*
 * Holds one refund slip: its serial number, the third-party voucher number and the refunded
 * amount, all kept as strings. It implements Serializable and does nothing beyond storing and
 * returning values.
 */
package com.welrolio.check.vo;

import java.io.Serializable;

/**
 * 退款单
 * 
 * @file this file name : AccountOrderData.java
 * @package com.welrolio.check.vo
 */

public class AccountOrderData implements Serializable {

	private static final long serialVersionUID = 1L;
	// 退款tk编号
	private String orderSerialNumber;
	// 第三方退款凭证号
	private String itemNumber;
	// 退款金额
	private String amountOfCredit;

	public String getOrderSerialNumber() {
		return orderSerialNumber;
	}

	public void setOrderSerialNumber(String orderSerialNumber) {
		this.orderSerialNumber = orderSerialNumber;
	}

	public String getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}

	public String getAmountOfCredit() {
		return amountOfCredit;
	}

	public void setAmountOfCredit(String amountOfCredit) {
		this.amountOfCredit = amountOfCredit;
	}

}
