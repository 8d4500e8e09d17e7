/*
 * Holds one page of refund results as a list of GroupsBuySeachDrawbackInfo plus a total_records
 * string. toString shows both.
 */
package com.welrolio.check.vo;

import java.util.List;

/**
 * 团购退款list
 * 
 *
 */
public class GroupsBuySeachDrawbackList {
	private List<GroupsBuySeachDrawbackInfo> list;
	/**
	 * This value is stored exactly as given and is not derived from the list's length.
	 */
	private String total_records;

	public String getTotal_records() {
		return total_records;
	}

	public void setTotal_records(String total_records) {
		this.total_records = total_records;
	}

	public List<GroupsBuySeachDrawbackInfo> getList() {
		return list;
	}

	public void setList(List<GroupsBuySeachDrawbackInfo> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "GroupsBuySeachDrawbackList [list=" + list + ", total_records="
				+ total_records + "]";
	}
	
	
}
