package com.welrolio.check.vo;

public class GroupBuyConsumeNumberConfirmationInfo {

	private String bankName;
	private String bankAccountName;
	private String bankAccountNumber;
	private String shopname;
	private String short_title;
	private String goods_id;
	private String pay_manner;
	private String deadline;
	private String expire;

	public String getBankName() {
		return bankName;
	}

	public String getBankAccountName() {
		return bankAccountName;
	}

	public String getBankAccountNumber() {
		return bankAccountNumber;
	}

	public String getShopname() {
		return shopname;
	}

	public String getShort_title() {
		return short_title;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getPay_manner() {
		return pay_manner;
	}

	public String getDeadline() {
		return deadline;
	}

	public String getExpire() {
		return expire;
	}
}
