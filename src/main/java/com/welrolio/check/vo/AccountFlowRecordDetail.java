/*
 * Holds one account flow record as strings: the order state and its description, the order type,
 * the state time, the serial number and the amount. It is the element type of the list inside
 * AccountFlowRecordResultInfo. Nothing is parsed or validated here, so amounts and times keep
 * whatever format the setters received.
 */
package com.welrolio.check.vo;

import java.io.Serializable;

/**
 * 帐户流水记录
 * @file this file name : AccountFlowRecordDetail.java
 * @package com.welrolio.check.vo
 */

public class AccountFlowRecordDetail implements Serializable{

	/**
	 * Set explicitly so serialized copies do not depend on a computed default id.
	 */
	private static final long serialVersionUID = 1L;

	//订单状态
	private String orderState;
	//订单状态描述
	private String orderStateDesc;
	//订单类型
	private String orderType;
	//订单状态时间
	private String orderStateTime;
	//订单流水号
	private String orderSerialNumber;
	//金额
	private String money;
	public String getOrderState() {
		return orderState;
	}
	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}
	public String getOrderStateDesc() {
		return orderStateDesc;
	}
	public void setOrderStateDesc(String orderStateDesc) {
		this.orderStateDesc = orderStateDesc;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public String getOrderStateTime() {
		return orderStateTime;
	}
	public void setOrderStateTime(String orderStateTime) {
		this.orderStateTime = orderStateTime;
	}
	public String getOrderSerialNumber() {
		return orderSerialNumber;
	}
	public void setOrderSerialNumber(String orderSerialNumber) {
		this.orderSerialNumber = orderSerialNumber;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}

	
	
}
