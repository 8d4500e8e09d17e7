/*
 * One consumed code: its password, its consume time and its fd_name, all as text.
 */
package com.welrolio.check.vo;

public class GroupBuySeachConsumeInfo {

	private String password;
	private String consume_time;
	private String fd_name;

	public String getPassword() {
		return password;
	}

	public String getConsume_time() {
		return consume_time;
	}

	public String getFd_name() {
		return fd_name;
	}
}
