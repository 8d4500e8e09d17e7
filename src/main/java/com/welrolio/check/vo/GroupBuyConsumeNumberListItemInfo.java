/*
 * Holds one list row as four strings (title, vamount, camount and status), which are filled
 * through setters and read back through getters. toString joins all four into a single bracketed
 * line for logging.
 */
package com.welrolio.check.vo;

public class GroupBuyConsumeNumberListItemInfo {
	/**
	 * No value is parsed or checked on the way in. Any field that was never set comes back from
	 * its getter as null.
	 */
	private String title;
	private String vamount;
	private String camount;
	private String status;
	
	
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getVamount() {
		return vamount;
	}
	public void setVamount(String vamount) {
		this.vamount = vamount;
	}
	public String getCamount() {
		return camount;
	}
	public void setCamount(String camount) {
		this.camount = camount;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	@Override
	public String toString() {
		return "GroupbuyQuantityConfirmInfo [title=" + title + ", vamount="
				+ vamount + ", camount=" + camount + ", status=" + status
				+ "]";
	}
}
