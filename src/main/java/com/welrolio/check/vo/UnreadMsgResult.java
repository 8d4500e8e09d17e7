/*
 * Wraps an UnreadMsgInfo under info; it may be null.
 */
package com.welrolio.check.vo;

public class UnreadMsgResult {

	private UnreadMsgInfo info;

	public UnreadMsgInfo getInfo() {
		return info;
	}
}
