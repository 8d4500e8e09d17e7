/*
 * Wraps a single list of ShopSimpleInfo entries, which is null until setList is called.
 */
package com.welrolio.check.vo;

import java.util.List;

public class MyShopList {

    private List<ShopSimpleInfo> list;

    public List<ShopSimpleInfo> getList() {
	return list;
    }

    public void setList(List<ShopSimpleInfo> list) {
	this.list = list;
    }

}
