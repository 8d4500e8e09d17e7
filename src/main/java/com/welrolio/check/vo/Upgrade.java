/*
 * Wraps an UpgradeInfo under info; it may be null.
 */
package com.welrolio.check.vo;

public class Upgrade {

	private UpgradeInfo info;

	public UpgradeInfo getInfo() {
		return info;
	}
}
