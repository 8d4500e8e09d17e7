/*
 * Holds one page of rated goods with the role info. current_page is text, so paging code must
 * parse it before any arithmetic.
 */
package com.welrolio.check.vo;

import java.util.List;

public class EvaluationManagementInfo {

	private String current_page;
	private EvaluationManagementSpInfo sp_info;
	private List<EvaluationManagementGoodsInfo> goods_list;

	public String getCurrent_page() {
		return current_page;
	}

	public EvaluationManagementSpInfo getSp_info() {
		return sp_info;
	}

	public List<EvaluationManagementGoodsInfo> getGoods_list() {
		return goods_list;
	}
}
