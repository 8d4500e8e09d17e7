/*
 * Holds one user's check request: the product, the price, the mobile, the time, and its codes as a
 * list. Only the checked mark can be changed after it is filled.
 */
package com.welrolio.check.vo;

import java.util.List;

public class CheckSelfCouponListInfo {

	private String id;
	/**
	 * codeCount is text and is kept apart from codeList, so it need not match the list size.
	 */
	private String codeCount;
	private String add_time;
	private String product;
	private String mobile;
	private String price;
	private List<CheckSelfCouponCodeListInfo> codeList;
	/**
	 * This is the only field with a setter, so code can mark a request as checked without touching
	 * the rest.
	 */
	private String isChecked;

	public String getId() {
		return id;
	}

	public String getCodeCount() {
		return codeCount;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getProduct() {
		return product;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPrice() {
		return price;
	}

	public List<CheckSelfCouponCodeListInfo> getCodeList() {
		return codeList;
	}

	public String getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}
}
