/*
 * Wraps a GroupsBuySeachDrawbackList under info; it may be null.
 */
package com.welrolio.check.vo;

public class GroupsBuySeachDrawbackResult {

	private GroupsBuySeachDrawbackList info;

	public GroupsBuySeachDrawbackList getInfo() {
		return info;
	}
}
