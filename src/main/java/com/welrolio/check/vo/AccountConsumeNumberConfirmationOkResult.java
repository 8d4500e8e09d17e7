/*
 * Wraps the reply to confirming a consume code: a code, a message, and the confirmed details in
 * info. The code is a String, so it matches the constants below only through equals, not through
 * ==.
 */
package com.welrolio.check.vo;

public class AccountConsumeNumberConfirmationOkResult {

	/**
	 * Reply codes are kept as strings to match the type of the code field.
	 */
	public static final String ACCOUNTCONSUMEOK_RESULT_CODE_1001 = "1001";
	public static final String ACCOUNTCONSUMEOK_RESULT_CODE_1002 = "1002";
	public static final String ACCOUNTCONSUMEOK_RESULT_CODE_1003 = "1003";
	public static final String ACCOUNTCONSUMEOK_RESULT_CODE_1004 = "1004";
	public static final String ACCOUNTCONSUMEOK_RESULT_CODE_1005 = "1005";
	public static final String ACCOUNTCONSUMEOK_RESULT_CODE_1007 = "1007";

	private String code;
	private String message;
	
	private AccountConsumeNumberConfirmationInfo info;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public AccountConsumeNumberConfirmationInfo getInfo() {
		return info;
	}

	public void setInfo(AccountConsumeNumberConfirmationInfo info) {
		this.info = info;
	}

	/**
	 * Embeds info's own toString, so the output carries the bank account fields as well; a null
	 * info prints as null.
	 */
	@Override
	public String toString() {
		return "AccountConsumeNumberConfirmationOkResult [code=" + code
				+ ", message=" + message + ", info=" + info + "]";
	}




}
