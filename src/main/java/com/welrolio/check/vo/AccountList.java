/*
 * Holds one money value as a string, exposed through getMoney.
 */
package com.welrolio.check.vo;

public class AccountList {

	private String money;

	public String getMoney() {
		return money;
	}
}
