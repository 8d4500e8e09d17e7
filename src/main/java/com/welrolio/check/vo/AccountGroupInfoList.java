/*
 * Bundles a group-buy project list with its total count and its unchecked count. Both counts are
 * strings and must be parsed before any arithmetic. The counts are stored independently of data,
 * so they can differ from data.size().
 */
package com.welrolio.check.vo;

import java.util.List;

/**
 * 团购项目集合
 * 
 * @file this file name : AccountGroupInfoList.java
 * @package com.welrolio.check.vo
 */

public class AccountGroupInfoList {
	//团购项目数量
	private String count;
	
	//未核对项目数量
	private String uncheck_count;
	
	//团购项目数据
	private List<AccountGroupInfo> data;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getUncheck_count() {
		return uncheck_count;
	}

	public void setUncheck_count(String uncheck_count) {
		this.uncheck_count = uncheck_count;
	}

	public List<AccountGroupInfo> getData() {
		return data;
	}

	public void setData(List<AccountGroupInfo> data) {
		this.data = data;
	}

}
