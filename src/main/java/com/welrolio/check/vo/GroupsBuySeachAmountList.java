/*
 * Holds one page of order results: a list of GroupsBuySeachAmountInfo plus the string counts
 * total_records and count. toString includes all three fields.
 */
package com.welrolio.check.vo;

import java.util.List;

/**
 * 全部订单list
 * 
 *
 */
public class GroupsBuySeachAmountList {
	private List<GroupsBuySeachAmountInfo> list;
	/**
	 * Both counts are kept as strings and are set independently of the list, so neither is kept
	 * equal to list.size().
	 */
	private String total_records;//数量
	private String count;

	public List<GroupsBuySeachAmountInfo> getList() {
		return list;
	}

	public void setList(List<GroupsBuySeachAmountInfo> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "GroupsBuySeachAmountList [list=" + list + ", total_records="
				+ total_records + ", count=" + count + "]";
	}

	public String getTotal_records() {
		return total_records;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setTotal_records(String total_records) {
		this.total_records = total_records;
	}

	

	
}
