/*
 * Holds one page of consumed codes.
 */
package com.welrolio.check.vo;

import java.util.List;

public class GroupBuySeachConsumeResult {

	private Info info;

	public Info getInfo() {
		return info;
	}

	/** One page of consumed codes. */
	public static class Info {

		/**
		 * total_records is text and is not derived from the list, so parse it before comparing it
		 * with the list size.
		 */
		private String total_records;
		private List<GroupBuySeachConsumeInfo> list;

		public String getTotal_records() {
			return total_records;
		}

		public List<GroupBuySeachConsumeInfo> getList() {
			return list;
		}
	}
}
