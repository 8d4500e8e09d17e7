/*
 * Holds one daily point, a date and a number, both as text.
 */
package com.welrolio.check.vo;

public class OpInfo {

	private String date;
	private String num;

	public String getDate() {
		return date;
	}

	public String getNum() {
		return num;
	}
}
