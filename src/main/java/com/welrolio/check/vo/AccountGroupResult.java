/*
 * Wraps a single AccountGroupInfoList payload, exposed through getInfo.
 */
package com.welrolio.check.vo;

public class AccountGroupResult {

	private AccountGroupInfoList info;

	public AccountGroupInfoList getInfo() {
		return info;
	}
}
