/*
 * Wraps a single AccountInfo payload, exposed through getInfo.
 */
package com.welrolio.check.vo;

public class AccountHome {

	private AccountInfo info;

	public AccountInfo getInfo() {
		return info;
	}
}
