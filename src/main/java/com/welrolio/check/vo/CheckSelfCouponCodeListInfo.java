/*
 * One code in a user's check request, given as its code and password text.
 */
package com.welrolio.check.vo;

public class CheckSelfCouponCodeListInfo {

	private String code;
	private String password;

	public String getCode() {
		return code;
	}

	public String getPassword() {
		return password;
	}
}
