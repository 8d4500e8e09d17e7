/*
 * Wraps a list of refund requests under info.data. Either level may be null when the answer
 * carried none.
 */
package com.welrolio.check.vo;

import java.util.List;

public class AccountRefundResult {

	private Info info;

	public Info getInfo() {
		return info;
	}

	/** The refund requests of the answer. */
	public static class Info {

		private List<AccountRefundInfo> data;

		public List<AccountRefundInfo> getData() {
			return data;
		}
	}
}
