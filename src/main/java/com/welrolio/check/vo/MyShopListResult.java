/*
 * Wraps a MyShopList under info; it may be null.
 */
package com.welrolio.check.vo;

public class MyShopListResult {

	private MyShopList info;

	public MyShopList getInfo() {
		return info;
	}
}
