package com.welrolio.check.vo;

public class GroupBuyConsumeResult {

	private String code;
	private String message;
	private Object info;
}
