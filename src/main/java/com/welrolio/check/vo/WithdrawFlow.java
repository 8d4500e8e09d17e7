/*
 * Wraps a WithdrawFlowInfo under info; it may be null.
 */
package com.welrolio.check.vo;

public class WithdrawFlow {

	private WithdrawFlowInfo info;

	public WithdrawFlowInfo getInfo() {
		return info;
	}
}
