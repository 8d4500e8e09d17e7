/*
 * Holds the goods choices, each a GroupSelectInfo with id and product.
 */
package com.welrolio.check.vo;

import java.util.List;

public class AllGroupBean {

	private List<GroupSelectInfo> info;

	public List<GroupSelectInfo> getInfo() {
		return info;
	}
}
