/*
 * Holds a response message, exposed through getMessage, alongside an untyped info value.
 */
package com.welrolio.check.vo;

public class AccountConfirmContractResult {

	private String message;
	private Object info;

	public String getMessage() {
		return message;
	}
}
