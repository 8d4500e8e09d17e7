/*
 * Wraps a UserEvaluationInfoContent under info; it may be null.
 */
package com.welrolio.check.vo;

public class UserEvaluationInfo {

	private UserEvaluationInfoContent info;

	public UserEvaluationInfoContent getInfo() {
		return info;
	}
}
