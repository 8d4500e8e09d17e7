package com.welrolio.check.vo;

public class UnreadMsgResult {

	private String code;
	private String message;
	private UnreadMsgInfo info;

	public UnreadMsgInfo getInfo() {
		return info;
	}
}
