/*
 * Holds three counters as strings (refund_num, consume_num and goods_confirm), each with a getter
 * and setter.
 */
package com.welrolio.check.vo;

/**
 * 未读信息数
 * 
 *
 */
public class UnreadMsgInfo {
	/**
	 * The counters stay strings, so code that sums or compares them must parse each one and handle
	 * null first.
	 */
	private String refund_num;
	private String consume_num;
	private String goods_confirm;
	
	public String getRefund_num() {
		return refund_num;
	}
	public void setRefund_num(String refund_num) {
		this.refund_num = refund_num;
	}
	public String getConsume_num() {
		return consume_num;
	}
	public void setConsume_num(String consume_num) {
		this.consume_num = consume_num;
	}
	public String getGoods_confirm() {
		return goods_confirm;
	}
	public void setGoods_confirm(String goods_confirm) {
		this.goods_confirm = goods_confirm;
	}
	
	
}
