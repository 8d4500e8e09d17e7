package com.welrolio.check.vo;

/**
 * A server answer whose info is plain text.
 */
public class ResponseStringMessage {

	private String code;
	private String message;
	private String info;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getInfo() {
		return info;
	}
}
