/*
 * Holds one page of check history. The total is a separate count, not derived from data, so the
 * two need not agree.
 */
package com.welrolio.check.vo;

import java.util.List;

public class CheckHistoryResult {

	private Info info;

	public Info getInfo() {
		return info;
	}

	/** One page of check history. */
	public static class Info {

		private int total;
		private List<CheckHistory> data;

		public int getTotal() {
			return total;
		}

		public List<CheckHistory> getData() {
			return data;
		}
	}
}
