package com.welrolio.check.vo;

public class AccountFlowRecordResult {

	private String code;
	private String message;
	private AccountFlowRecordResultInfo info;

	public AccountFlowRecordResultInfo getInfo() {
		return info;
	}
}
