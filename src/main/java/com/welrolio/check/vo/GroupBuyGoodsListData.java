/*
 * Wraps one page of group-buy list results: the item list goods_list plus the strings bnumber,
 * qnumber and total_records. The counts are stored exactly as set and are never checked against
 * the size of goods_list.
 */
package com.welrolio.check.vo;

import java.util.List;

/**
 * 团购list
 * 
 *
 */
public class GroupBuyGoodsListData {
	/**
	 * The list is held by reference; the setter stores the caller's list and the getter hands back
	 * that same object.
	 */
	private List<GroupBuyGoodsListItemInfo> goods_list;
	private String bnumber;
	private String qnumber;
	private String total_records;
		
	public String getBnumber() {
		return bnumber;
	}
	public String getTotal_records() {
		return total_records;
	}
	public void setTotal_records(String total_records) {
		this.total_records = total_records;
	}
	public void setBnumber(String bnumber) {
		this.bnumber = bnumber;
	}
	public String getQnumber() {
		return qnumber;
	}
	public void setQnumber(String qnumber) {
		this.qnumber = qnumber;
	}
	
	
	@Override
	public String toString() {
		return "GroupBuyGoodsListData [goods_list=" + goods_list
				+ ", bnumber=" + bnumber + ", qnumber=" + qnumber
				+ ", total_records=" + total_records + "]";
	}
	
	/**
	 * Returns the stored list itself, so a caller that adds or removes items changes this object's
	 * contents as well.
	 */
	public List<GroupBuyGoodsListItemInfo> getGoods_list() {
		return goods_list;
	}
	public void setGoods_list(List<GroupBuyGoodsListItemInfo> goods_list) {
		this.goods_list = goods_list;
	}
}
