/*
 * Keeps an untyped info value, and no accessor is declared for it.
 */
package com.welrolio.check.vo;

public class ShopInfoResult {

	private Object info;
}
