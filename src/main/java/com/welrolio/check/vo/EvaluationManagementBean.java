package com.welrolio.check.vo;

public class EvaluationManagementBean {

	private String code;
	private String message;
	private EvaluationManagementInfo info;

	public EvaluationManagementInfo getInfo() {
		return info;
	}
}
