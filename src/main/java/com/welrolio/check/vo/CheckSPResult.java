/*
 * Wraps a CheckSPInfo under info. Check it for null before reading shop_confirm.
 */
package com.welrolio.check.vo;

public class CheckSPResult {

	private CheckSPInfo info;

	public CheckSPInfo getInfo() {
		return info;
	}
}
