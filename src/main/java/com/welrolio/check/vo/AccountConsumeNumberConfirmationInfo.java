/*
 * Holds the details for a consume code being confirmed: the merchant, the group-buy title, the
 * goods id, the deadline and validity, the receiving bank account and the payment method. Values
 * are stored as given, with no checks, and unset fields stay null. Both confirmation result
 * classes hold an instance of it in their info field.
 */
package com.welrolio.check.vo;

/**
 * Unlike many of its neighbours, it does not implement Serializable, so as written it cannot go
 * into a Bundle as a Serializable.
 */
public class AccountConsumeNumberConfirmationInfo {
	//商家名称
	private String shopname;
	//团购项目名称
	private String short_title;
	//商品单号
	private String goods_id;
	//截止日期
	private String deadline;
	//有效期
	private String expire;
	//开户名
	private String bankAccountName;
	//银行
	private String bankName;
	//收款账号
	private String bankAccountNumber;
	//付款方式
	private String pay_manner;
	
	
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public String getShort_title() {
		return short_title;
	}
	public void setShort_title(String short_title) {
		this.short_title = short_title;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getDeadline() {
		return deadline;
	}
	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}
	public String getExpire() {
		return expire;
	}
	public void setExpire(String expire) {
		this.expire = expire;
	}
	public String getBankAccountName() {
		return bankAccountName;
	}
	public void setBankAccountName(String bankAccountName) {
		this.bankAccountName = bankAccountName;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getBankAccountNumber() {
		return bankAccountNumber;
	}
	public void setBankAccountNumber(String bankAccountNumber) {
		this.bankAccountNumber = bankAccountNumber;
	}
	public String getPay_manner() {
		return pay_manner;
	}
	public void setPay_manner(String pay_manner) {
		this.pay_manner = pay_manner;
	}
	/**
	 * Prints every field in declaration order, with unset fields shown as null. The bank account
	 * name and number are included, so anything that logs this string also records the receiving
	 * account.
	 */
	@Override
	public String toString() {
		return "AccountConsumeNumberConfirmationInfo [shopname=" + shopname
				+ ", short_title=" + short_title + ", goods_id=" + goods_id
				+ ", deadline=" + deadline + ", expire=" + expire
				+ ", bankAccountName=" + bankAccountName + ", bankName="
				+ bankName + ", bankAccountNumber=" + bankAccountNumber
				+ ", pay_manner=" + pay_manner + "]";
	}
	

}
