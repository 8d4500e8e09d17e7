/*
 * Keeps an untyped info value, and no accessor is declared for it.
 */
package com.welrolio.check.vo;

public class CheckSelfCouponReturnResult {

	private Object info;
}
