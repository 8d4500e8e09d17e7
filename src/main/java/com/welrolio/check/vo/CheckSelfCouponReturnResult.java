package com.welrolio.check.vo;

public class CheckSelfCouponReturnResult {

	private String code;
	private String message;
	private Object info;
}
