package com.welrolio.check.vo;

public class WithdrawFlow {

	private String code;
	private String message;
	private WithdrawFlowInfo info;

	public WithdrawFlowInfo getInfo() {
		return info;
	}
}
