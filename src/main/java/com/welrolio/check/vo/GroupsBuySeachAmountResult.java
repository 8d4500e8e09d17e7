/*
 * Wraps a GroupsBuySeachAmountList under info; it may be null.
 */
package com.welrolio.check.vo;

public class GroupsBuySeachAmountResult {

	private GroupsBuySeachAmountList info;

	public GroupsBuySeachAmountList getInfo() {
		return info;
	}
}
