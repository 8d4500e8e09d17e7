package com.welrolio.check.vo;

public class MyAccountBranch {

	private Branch info;

	public Branch getInfo() {
		return info;
	}

	/** The branch account: its status and balance. */
	public static class Branch {

		private String status;
		private String money;

		public String getStatus() {
			return status;
		}

		public String getMoney() {
			return money;
		}
	}
}
