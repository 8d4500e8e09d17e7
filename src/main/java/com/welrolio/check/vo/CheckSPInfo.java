/*
 * Holds one shop_confirm flag as an int, which reads 0 when absent.
 */
package com.welrolio.check.vo;

public class CheckSPInfo {

	private int shop_confirm;

	public int getShop_confirm() {
		return shop_confirm;
	}
}
