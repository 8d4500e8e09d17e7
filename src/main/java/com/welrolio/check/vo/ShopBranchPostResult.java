/*
 * Holds a text status code. Its info has no getter.
 */
package com.welrolio.check.vo;

public class ShopBranchPostResult {

	private String code;
	private Object info;

	public String getCode() {
		return code;
	}
}
