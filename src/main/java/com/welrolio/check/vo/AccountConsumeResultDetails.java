/*
 * Describes one consume-code entry for a detail screen. It holds the goods id, the short title,
 * the deadline and validity, status and id strings, a newly added code alongside the existing
 * consume code, and, for a child feed, the parent goods id and its status. Every field is a
 * string, stored without checks. Instances are collected in the list of AccountConsumeResultInfo
 * and serialize together with it.
 */
package com.welrolio.check.vo;

import java.io.Serializable;

/**
 * 消费码详细页面
 * @file this file name : AccountConsumeResultDetails.java
 * @package com.welrolio.check.vo
 */

public class AccountConsumeResultDetails implements Serializable {

	/**
	 * The id is set to 1 explicitly, so adding a field does not by itself make older serialized
	 * copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	//订单编号
	private String goods_id;
	//标题
	private String short_title;
	//截止日期
	private String deadline;
	//有效期
	private String expire;
	//info_status
	private String info_status;
	//info_id
	private String info_id;
	//添加的消费码
	private String addNumber;
	//消费码
	private String consumeNumber;
    //子feed 订单编号
	private String father_goods_id;
	//子feed 的状态
	private String fdata_status;
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getShort_title() {
		return short_title;
	}
	public void setShort_title(String short_title) {
		this.short_title = short_title;
	}
	public String getDeadline() {
		return deadline;
	}
	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}
	public String getExpire() {
		return expire;
	}
	public void setExpire(String expire) {
		this.expire = expire;
	}
	public String getInfo_status() {
		return info_status;
	}
	public void setInfo_status(String info_status) {
		this.info_status = info_status;
	}
	public String getInfo_id() {
		return info_id;
	}
	public void setInfo_id(String info_id) {
		this.info_id = info_id;
	}
	public String getAddNumber() {
		return addNumber;
	}
	public void setAddNumber(String addNumber) {
		this.addNumber = addNumber;
	}
	public String getConsumeNumber() {
		return consumeNumber;
	}
	public void setConsumeNumber(String consumeNumber) {
		this.consumeNumber = consumeNumber;
	}
	public String getFather_goods_id() {
		return father_goods_id;
	}
	public void setFather_goods_id(String father_goods_id) {
		this.father_goods_id = father_goods_id;
	}
	public String getFdata_status() {
		return fdata_status;
	}
	public void setFdata_status(String fdata_status) {
		this.fdata_status = fdata_status;
	}
	

}
