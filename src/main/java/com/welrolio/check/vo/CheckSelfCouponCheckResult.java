package com.welrolio.check.vo;

public class CheckSelfCouponCheckResult {

	private String code;
	private String message;
	private Object info;
}
