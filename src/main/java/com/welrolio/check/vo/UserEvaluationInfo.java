package com.welrolio.check.vo;

public class UserEvaluationInfo {

	private String code;
	private String message;
	private UserEvaluationInfoContent info;

	public UserEvaluationInfoContent getInfo() {
		return info;
	}
}
