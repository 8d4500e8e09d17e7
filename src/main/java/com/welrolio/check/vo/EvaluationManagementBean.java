/*
 * Wraps an EvaluationManagementInfo under info. It is null when the answer carried none.
 */
package com.welrolio.check.vo;

public class EvaluationManagementBean {

	private EvaluationManagementInfo info;

	public EvaluationManagementInfo getInfo() {
		return info;
	}
}
