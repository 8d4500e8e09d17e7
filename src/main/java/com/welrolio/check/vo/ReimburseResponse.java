/*
 * Wraps an InfoData under info; it may be null.
 */
package com.welrolio.check.vo;

public class ReimburseResponse {

	private InfoData info;

	public InfoData getInfo() {
		return info;
	}
}
