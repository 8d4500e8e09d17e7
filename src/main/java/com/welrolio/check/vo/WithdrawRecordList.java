/*
 * Pairs a text status code with a page of withdrawal records.
 */
package com.welrolio.check.vo;

public class WithdrawRecordList {

	private String code;
	private WithdrawRecordListInfo info;

	public String getCode() {
		return code;
	}

	public WithdrawRecordListInfo getInfo() {
		return info;
	}
}
