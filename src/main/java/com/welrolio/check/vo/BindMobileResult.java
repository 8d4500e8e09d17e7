/*
 * Holds the answer to a mobile binding step. Its code is an int, which reads 0 when absent.
 */
package com.welrolio.check.vo;

public class BindMobileResult {

	public static final int successCode = 200;
	/**
	 * The two messages tell the first step from the second, because both steps share the same
	 * code.
	 */
	public static final String successMsg0 = "验证码发送成功";
	public static final String successMsg1 = "验证成功";

	private int code;
	private String message;
	private Object info;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
