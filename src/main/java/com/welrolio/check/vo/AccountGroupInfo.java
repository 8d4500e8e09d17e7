/*
 * Describes one group entry with goods id, type, product, deletion flag, start time, deadline and
 * preview URL. All of these are kept as raw strings with no parsing, so callers must convert times
 * or flags themselves.
 */
package com.welrolio.check.vo;

public class AccountGroupInfo {

	private String goods_id;
	private String type;
	private String product;
	private String is_del;
	private String start_time;
	private String deadline;
	private String preview_url;

	public String getGoods_id() {
		return goods_id;
	}

	public String getType() {
		return type;
	}

	public String getProduct() {
		return product;
	}

	public String getIs_del() {
		return is_del;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getDeadline() {
		return deadline;
	}

	public String getPreview_url() {
		return preview_url;
	}
}
