/*
 * Keeps a message and an untyped info. Only the message has a getter.
 */
package com.welrolio.check.vo;

public class EvaluationRepay {

	private String message;
	private Object info;

	public String getMessage() {
		return message;
	}
}
