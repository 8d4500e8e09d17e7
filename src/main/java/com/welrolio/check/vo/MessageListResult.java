/*
 * Holds a text status code, a message and a MessageList in info.
 */
package com.welrolio.check.vo;

public class MessageListResult {

	private String code;
	private String message;
	private MessageList info;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public MessageList getInfo() {
		return info;
	}
}
