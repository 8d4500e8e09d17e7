/*
 * One refunded code: its password, success time and status, all as text, so status checks compare
 * strings.
 */
package com.welrolio.check.vo;

public class GroupsBuySeachDrawbackInfo {

	private String password;
	private String success_time;
	private String status;

	public String getPassword() {
		return password;
	}

	public String getSuccess_time() {
		return success_time;
	}

	public String getStatus() {
		return status;
	}
}
