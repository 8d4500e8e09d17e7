/*
 * Pairs the account balance and the withdrawable balance, both kept as strings, with the list of
 * flow records. The list is held by reference and is null until set.
 */
package com.welrolio.check.vo;

import java.io.Serializable;
import java.util.List;

public class AccountFlowRecordResultInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	//账户余额
	private String cmoney;
	//可提现余额
	private String wmoney;
	
	//帐户流水对象
	private List<AccountFlowRecordDetail> list;

	public String getCmoney() {
		return cmoney;
	}

	public void setCmoney(String cmoney) {
		this.cmoney = cmoney;
	}

	public String getWmoney() {
		return wmoney;
	}

	public void setWmoney(String wmoney) {
		this.wmoney = wmoney;
	}

	public List<AccountFlowRecordDetail> getList() {
		return list;
	}

	public void setList(List<AccountFlowRecordDetail> list) {
		this.list = list;
	}


	
}
