/*
 * Wraps a single AccountFlowRecordResultInfo payload, exposed through getInfo.
 */
package com.welrolio.check.vo;

public class AccountFlowRecordResult {

	private AccountFlowRecordResultInfo info;

	public AccountFlowRecordResultInfo getInfo() {
		return info;
	}
}
