/*
 * Holds one int count, which reads 0 when absent.
 */
package com.welrolio.check.vo;

public class IndexMessageContent {

	private int num;

	public int getNum() {
		return num;
	}
}
