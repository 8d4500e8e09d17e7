/*
 * Holds one reimbursable code: its id, product, password and add time. A tag flag can be changed
 * afterwards.
 */
package com.welrolio.check.vo;

public class ReimburseDataList {

	private String id;
	private String product;
	private String password;
	private String add_time;
	/**
	 * tag starts false and has a setter, so callers can toggle a selection on each entry without
	 * touching the rest.
	 */
	private boolean tag;

	public String getId() {
		return id;
	}

	public String getProduct() {
		return product;
	}

	public String getPassword() {
		return password;
	}

	public String getAdd_time() {
		return add_time;
	}

	public boolean isTag() {
		return tag;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}
}
