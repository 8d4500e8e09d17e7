/*
 * Holds a batch of users' check requests. The count is held apart from the list, so it can differ
 * from the list's size.
 */
package com.welrolio.check.vo;

import java.util.List;

public class CheckSelfCouponListResult {

	private Info info;

	public Info getInfo() {
		return info;
	}

	/** Users' check requests. */
	public static class Info {

		private int count;
		private List<CheckSelfCouponListInfo> list;

		public int getCount() {
			return count;
		}

		public List<CheckSelfCouponListInfo> getList() {
			return list;
		}
	}
}
