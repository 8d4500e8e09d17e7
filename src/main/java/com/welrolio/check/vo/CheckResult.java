/*
 * Holds the answer to checking a code: a text status code, a message and the details. Each nested
 * type implements Serializable too, so the whole tree can be written as one stream.
 */
package com.welrolio.check.vo;

import java.io.Serializable;

public class CheckResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private CheckResultInfo info;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public CheckResultInfo getInfo() {
		return info;
	}
}
