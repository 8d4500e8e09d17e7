/*
 * Holds one withdrawal record: the main order numbers, the amount, a withdrawal sign, and two
 * lists. One list holds per-account bank entries and the other holds refund orders with their
 * numbers and amounts. Both lists are stored by reference and stay null until set. Records are
 * collected in the list of AccountWithdrawalInfoList.
 */
package com.welrolio.check.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 提现记录最外层的
 * 
 * @file this file name : AccountWithdrawalResultInfo.java
 * @package com.welrolio.check.vo
 */

public class AccountWithdrawalResultInfo implements Serializable {

	/**
	 * Set explicitly so this record and its nested lists serialize under a stable version.
	 */
	private static final long serialVersionUID = 1L;
	
	//提现主订单号
	private String htnumber;
	//提现金额
	private String money;
	//退款单（不同第三方账户退现）
	private List<AccountWithdrawalBankInfo> bank_list;
	//退款单 tk号和金额
	private List<AccountWithdrawalOrderInfo> orderData;
	//提现主订单
	private String orderNumber;
	//提现标识
	private String withdraw_sign;
	public String getWithdraw_sign() {
		return withdraw_sign;
	}
	public void setWithdraw_sign(String withdraw_sign) {
		this.withdraw_sign = withdraw_sign;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public String getHtnumber() {
		return htnumber;
	}
	public void setHtnumber(String htnumber) {
		this.htnumber = htnumber;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public List<AccountWithdrawalBankInfo> getBank_list() {
		return bank_list;
	}
	public void setBank_list(List<AccountWithdrawalBankInfo> bank_list) {
		this.bank_list = bank_list;
	}
	public List<AccountWithdrawalOrderInfo> getOrderData() {
		return orderData;
	}
	public void setOrderData(List<AccountWithdrawalOrderInfo> orderData) {
		this.orderData = orderData;
	}
	

}
