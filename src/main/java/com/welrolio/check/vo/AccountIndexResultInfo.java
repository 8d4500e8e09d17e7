/*
 * Holds index data: code, message and msg texts, consume, refund and goods-confirm counts kept as
 * strings, and a list of AccountBranchInfo entries. getAccount returns the stored list itself,
 * which is null if never set.
 */
package com.welrolio.check.vo;

import java.util.List;

public class AccountIndexResultInfo {

	private String code;
	private String message;
	private String msg;
	private String consume_num;
	private String refund_num;
	private String goods_confirm;
	private List<AccountBranchInfo> account;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getMsg() {
		return msg;
	}

	public String getConsume_num() {
		return consume_num;
	}

	public String getRefund_num() {
		return refund_num;
	}

	public String getGoods_confirm() {
		return goods_confirm;
	}

	public List<AccountBranchInfo> getAccount() {
		return account;
	}
}
