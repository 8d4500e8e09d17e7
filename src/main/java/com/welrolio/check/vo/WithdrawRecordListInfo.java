package com.welrolio.check.vo;

import java.util.List;

/**
 * Holds a page of withdrawal records, with a total and a money sum as text that are not derived
 * from the list.
 */
public class WithdrawRecordListInfo {

	private String total;
	private String money;
	private List<WithdrawRecordListItem> list;

	public String getTotal() {
		return total;
	}

	public String getMoney() {
		return money;
	}

	public List<WithdrawRecordListItem> getList() {
		return list;
	}
}
