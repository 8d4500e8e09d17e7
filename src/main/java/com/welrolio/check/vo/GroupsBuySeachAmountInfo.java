/*
 * One amount entry with its add time, both kept as text.
 */
package com.welrolio.check.vo;

public class GroupsBuySeachAmountInfo {

	private String amount;
	private String add_time;

	public String getAmount() {
		return amount;
	}

	public String getAdd_time() {
		return add_time;
	}
}
