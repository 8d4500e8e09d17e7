package com.welrolio.check.vo;

public class ContractPreviewResult {

	private String code;
	private String message;
	private Object info;

	public Object getInfo() {
		return info;
	}
}
