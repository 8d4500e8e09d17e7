/*
 * Describes one record entry with nine string fields, covering serial number, state description
 * and time, code_time, goods_info, amountOfCredit, code_number, reduceAccountFlag and pay_type.
 * Every field is set and read through its own getter and setter. No value is validated, parsed or
 * derived from another.
 */
package com.welrolio.check.vo;

public class RecordedRecordItem {
    /**
     * Time and amount values are kept as plain strings, so any date or number handling is left to
     * the code that reads them.
     */
    private String orderSerialNumber;
    private String orderStateDesc;
    private String code_time;
    private String goods_info;
    private String amountOfCredit;
    private String code_number;
    /**
     * This flag is a string rather than a boolean, so callers compare its text. It is null when
     * never set.
     */
    private String reduceAccountFlag;
    private String pay_type;
    private String orderStateTime;

    public String getOrderStateTime() {
        return orderStateTime;
    }

    public void setOrderStateTime(String orderStateTime) {
        this.orderStateTime = orderStateTime;
    }

    public String getAmountOfCredit() {
	return amountOfCredit;
    }

    public void setAmountOfCredit(String amountOfCredit) {
	this.amountOfCredit = amountOfCredit;
    }

    public String getGoods_info() {
	return goods_info;
    }

    public void setGoods_info(String goods_info) {
	this.goods_info = goods_info;
    }

    public String getCode_number() {
	return code_number;
    }

    public void setCode_number(String code_number) {
	this.code_number = code_number;
    }

    public String getOrderSerialNumber() {
	return orderSerialNumber;
    }

    public void setOrderSerialNumber(String orderSerialNumber) {
	this.orderSerialNumber = orderSerialNumber;
    }

    public String getOrderStateDesc() {
	return orderStateDesc;
    }

    public void setOrderStateDesc(String orderStateDesc) {
	this.orderStateDesc = orderStateDesc;
    }

    public String getCode_time() {
	return code_time;
    }

    public void setCode_time(String code_time) {
	this.code_time = code_time;
    }

    public String getReduceAccountFlag() {
	return reduceAccountFlag;
    }

    public void setReduceAccountFlag(String reduceAccountFlag) {
	this.reduceAccountFlag = reduceAccountFlag;
    }

    /**
     * Accessors for pay_type and orderStateTime sit before and after the older fields but behave
     * the same way.
     */
    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

}
