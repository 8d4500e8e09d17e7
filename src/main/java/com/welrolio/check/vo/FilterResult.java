/*
 * Wraps a single text status in info.data. Both levels may be null.
 */
package com.welrolio.check.vo;

public class FilterResult {

	private Info info;

	public Info getInfo() {
		return info;
	}

	/** The filter status. */
	public static class Info {

		private String data;

		public String getData() {
			return data;
		}
	}
}
