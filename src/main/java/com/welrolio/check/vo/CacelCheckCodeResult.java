package com.welrolio.check.vo;

public class CacelCheckCodeResult {

	private String code;
	private String message;
	private CancelCheckHistory info;
}
