/*
 * Holds a short shop entry: its id, name and address as text, with is_sp and status as ints that
 * read 0 when absent.
 */
package com.welrolio.check.vo;

public class ShopSimpleInfo {

	private String fd_id;
	private String name;
	private String address;
	private int is_sp;
	private int status;

	public String getFd_id() {
		return fd_id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public int getIs_sp() {
		return is_sp;
	}

	public int getStatus() {
		return status;
	}
}
