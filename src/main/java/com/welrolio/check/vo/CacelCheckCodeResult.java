/*
 * Keeps one CancelCheckHistory in a private field, and no accessor is declared for it.
 */
package com.welrolio.check.vo;

public class CacelCheckCodeResult {

	private CancelCheckHistory info;
}
