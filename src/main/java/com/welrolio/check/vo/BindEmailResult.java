/*
 * Holds the answer to an email binding step. Its info has no getter.
 */
package com.welrolio.check.vo;

public class BindEmailResult {

	/**
	 * This code is text, unlike the int in BindMobileResult, so match it with equals.
	 */
	public static final String successCode = "200";
	public static final String successMsg1 = "验证邮件发送成功";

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
