/*
 * Wraps one ShopBranchInfo under info; it may be null.
 */
package com.welrolio.check.vo;

public class ShopBranchInfoResult {

	private ShopBranchInfo info;

	public ShopBranchInfo getInfo() {
		return info;
	}
}
