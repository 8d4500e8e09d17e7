/*
 * Gives the details of one check: the trade number, the product, the price and the time. It also
 * gives how many codes were checked or failed, the codes that passed, and the remaining count of
 * their order.
 */
package com.welrolio.check.vo;

import java.io.Serializable;
import java.util.List;

public class CheckResultInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String trade_no;
	private String certification;
	private String product;
	private String price;
	private String name;
	private String consume_time;
	/**
	 * Both counts are ints and read 0 when absent, so 0 cannot be told apart from missing.
	 */
	private int check_num;
	private int code_failed_count;
	/**
	 * Each entry holds the password of a code that passed. The list is null, not empty, when
	 * nothing was set.
	 */
	private List<CheckResultSuccess> code_success;
	private OrderInfo order_info;

	public String getTrade_no() {
		return trade_no;
	}

	public String getCertification() {
		return certification;
	}

	public String getProduct() {
		return product;
	}

	public String getPrice() {
		return price;
	}

	public String getName() {
		return name;
	}

	public String getConsume_time() {
		return consume_time;
	}

	public int getCheck_num() {
		return check_num;
	}

	public int getCode_failed_count() {
		return code_failed_count;
	}

	public List<CheckResultSuccess> getCode_success() {
		return code_success;
	}

	public OrderInfo getOrder_info() {
		return order_info;
	}

	/** The order the checked code belongs to. */
	public static class OrderInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * An int counting the order's codes not yet consumed. It reads 0 if unset.
		 */
		private int unconsume_code_count;

		public int getUnconsume_code_count() {
			return unconsume_code_count;
		}
	}
}
