/*
 * Keeps an untyped info value, and no accessor is declared for it.
 */
package com.welrolio.check.vo;

public class GroupBuyConsumeResult {

	private Object info;
}
