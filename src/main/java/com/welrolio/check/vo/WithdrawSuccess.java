/*
 * Holds a text code and a message for a withdrawal answer. Its info has no getter.
 */
package com.welrolio.check.vo;

public class WithdrawSuccess {

	private String code;
	private String message;
	private Object info;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
