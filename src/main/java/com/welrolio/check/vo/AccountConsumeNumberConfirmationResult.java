/*
 * Wraps a consume-code confirmation reply: a string code, a message, and an info object of the
 * same type as the one AccountConsumeNumberConfirmationOkResult uses. All fields start null and
 * are filled through the setters.
 */
package com.welrolio.check.vo;

public class AccountConsumeNumberConfirmationResult {

	/**
	 * Reply codes are kept as strings. Compare them to the code field with equals, since == on
	 * strings only tests identity.
	 */
	public static final String ACCOUNTCONSUMENUM_RESULT_CODE_1001 = "1001";
	public static final String ACCOUNTCONSUMENUM_RESULT_CODE_1002 = "1002";
	public static final String ACCOUNTCONSUMENUM_RESULT_CODE_1003 = "1003";
	public static final String ACCOUNTCONSUMENUM_RESULT_CODE_1004 = "1004";
	public static final String ACCOUNTCONSUMENUM_RESULT_CODE_1005 = "1005";
	public static final String ACCOUNTCONSUMENUM_RESULT_CODE_1006 = "1006";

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
	 * Nests info.toString, so the output includes the bank account fields too; a null info prints
	 * as null.
	 */
	@Override
	public String toString() {
		return "AccountConsumeNumberConfirmationResult [code=" + code
				+ ", message=" + message + ", info=" + info + "]";
	}

}
