/*
 * Wraps a list of GroupBuyGoodsShopInfo entries under the single field data. toString prints each
 * entry through that class's own toString.
 */
package com.welrolio.check.vo;

import java.util.List;

public class GroupBuyGoodsShopList {
    private List<GroupBuyGoodsShopInfo> data;

	public List<GroupBuyGoodsShopInfo> getData() {
		return data;
	}

	public void setData(List<GroupBuyGoodsShopInfo> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GroupBuyGoodsShopList [data=" + data + "]";
	}
    
    
}
