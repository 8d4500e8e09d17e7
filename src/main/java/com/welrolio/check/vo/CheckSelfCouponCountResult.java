package com.welrolio.check.vo;

public class CheckSelfCouponCountResult {

	private Info info;

	public Info getInfo() {
		return info;
	}

	/** The number of users' check requests. */
	public static class Info {

		private int couponCount;

		public int getCouponCount() {
			return couponCount;
		}
	}
}
