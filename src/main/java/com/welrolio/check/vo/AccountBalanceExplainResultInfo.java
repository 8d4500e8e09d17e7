/*
 * Holds one balance change entry as plain strings: the amount, the order time, the serial number,
 * the business summary and the state description. Values stay exactly as the setters received
 * them, so callers parse amounts and times themselves. Because it implements Serializable, it can
 * be passed wherever a Serializable is accepted, such as a Bundle.
 */
package com.welrolio.check.vo;

import java.io.Serializable;

/**
 * 余额变动说明
 * @file this file name : AccountBalanceExplainResultInfo.java
 * @package com.welrolio.check.vo
 */

public class AccountBalanceExplainResultInfo implements Serializable{

	/**
	 * Fixed at 1, so serialized copies stay readable as long as the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	//金额
	private String money;
	//订单时间
	private String orderTime;
	//订单流水号
	private String orderSerialNumber;
	//业务摘要
	private String businessSummary;
	//订单状态描述
	private String orderStateDesc;
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getOrderSerialNumber() {
		return orderSerialNumber;
	}

	public void setOrderSerialNumber(String orderSerialNumber) {
		this.orderSerialNumber = orderSerialNumber;
	}

	public String getBusinessSummary() {
		return businessSummary;
	}

	public void setBusinessSummary(String businessSummary) {
		this.businessSummary = businessSummary;
	}

	public String getOrderStateDesc() {
		return orderStateDesc;
	}

	public void setOrderStateDesc(String orderStateDesc) {
		this.orderStateDesc = orderStateDesc;
	}
	
	


}
