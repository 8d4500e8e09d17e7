/*
 * One goods choice of id and product name. Unlike most holders here it has setters, so code can
 * build or edit entries directly.
 */
package com.welrolio.check.vo;

public class GroupSelectInfo {

	private String goods_id;
	private String product;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}
}
